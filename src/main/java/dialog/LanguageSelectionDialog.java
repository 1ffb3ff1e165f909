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

/**
 * Lists the app's languages (arrays language_name and language_code, read at the same index) in
 * the layout dialog_language; a tap on a row reports that language's name and code.
 */
public abstract class LanguageSelectionDialog extends Dialog {

    private final String[] languageNames;
    private final String[] languageCodes;

    public LanguageSelectionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);
        languageNames = readArray(context, R.array.language_name);
        languageCodes = readArray(context, R.array.language_code);
        final RecyclerView languageList = (RecyclerView) findViewById(R.id.rcvLanguage);
        languageList.setLayoutManager(new LinearLayoutManager(context));
        languageList.setAdapter(new LanguageNameAdapter(context));
        // The adapter has no click callback of its own: each row gets one when it is attached.
        languageList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        int position = languageList.getChildAdapterPosition(row);
                        if (position != RecyclerView.NO_POSITION && position < languageNames.length
                                && position < languageCodes.length) {
                            onLanguageSelected(languageNames[position], languageCodes[position]);
                        }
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
        typedArray.recycle();
        return values;
    }

    public abstract void onLanguageSelected(String languageName, String languageCode);
}
