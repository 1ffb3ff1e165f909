/*
 * Shows a full-width dialog without a title that lists languages in a RecyclerView and reports a
 * tap as a name and code pair. Names and codes come from two parallel resource arrays read once in
 * the constructor, and the tapped row's adapter position indexes both. Subclasses implement
 * onLanguageSelected to act on the choice.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;

import app.adapters.LanguageNameAdapter;

public abstract class LanguageSelectionDialog extends Dialog {

    private final String[] languageNames;
    private final String[] languageCodes;

    public LanguageSelectionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);
        // The two arrays are matched by index, so entry i of language_name must pair with entry i
        // of language_code.
        languageNames = readArray(context, R.array.language_name);
        languageCodes = readArray(context, R.array.language_code);
        final RecyclerView languageList = findViewById(R.id.rcvLanguage);
        languageList.setLayoutManager(new LinearLayoutManager(context));
        languageList.setAdapter(new LanguageNameAdapter(context));
        // Click handlers attach as rows come on screen and are cleared as rows leave. The position
        // is looked up at click time, so a recycled view always reports its current row.
        languageList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(row -> {
                    int position = languageList.getChildAdapterPosition(row);
                    // Ignores taps on rows with no adapter position and rows beyond either array;
                    // for example, position 5 is dropped when only 5 codes exist.
                    if (position != RecyclerView.NO_POSITION && position < languageNames.length
                            && position < languageCodes.length) {
                        onLanguageSelected(languageNames[position], languageCodes[position]);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static String[] readArray(Context context, int arrayId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        String[] values = new String[typedArray.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = typedArray.getString(i);
        }
        // Releases the TypedArray after all strings are copied out; it must not be read after this
        // call.
        typedArray.recycle();
        return values;
    }

    public abstract void onLanguageSelected(String languageName, String languageCode);
}
