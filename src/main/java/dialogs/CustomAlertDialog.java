/*
 * Shows a two-button alert from the shared dialog_message layout that cannot be canceled,
 * forwarding taps to the abstract onPositiveClick and onNegativeClick. The title and the negative
 * button are hidden when their text is null or empty, so passing null for negativeText gives a
 * single-button alert.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.driven.driver.R;

public abstract class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context, String title, String message, String positiveText,
                             String negativeText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        TextView titleView = findViewById(R.id.tvDialogTitle);
        TextView messageView = findViewById(R.id.tvDialogMessage);
        TextView positiveButton = findViewById(R.id.btnDialogPositive);
        TextView negativeButton = findViewById(R.id.btnDialogNegative);
        titleView.setText(title);
        // TextUtils.isEmpty is true for both null and an empty string, so either value hides the
        // title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(view -> onPositiveClick());
        negativeButton.setText(negativeText);
        negativeButton.setVisibility(TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
        negativeButton.setOnClickListener(view -> onNegativeClick());
        // Back presses and taps outside the window do nothing, so closing is left to the click
        // callbacks or to other code calling dismiss.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract void onPositiveClick();

    public abstract void onNegativeClick();
}
