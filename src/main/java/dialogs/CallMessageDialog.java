/*
 * Shows a single-button message dialog from the shared dialog_message layout. The title and
 * negative button are hidden and the positive button is labeled OK. Tapping it calls only
 * onConfirmClick, which subclasses implement, so dismissing the dialog is left to that method.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.driven.driver.R;

public abstract class CallMessageDialog extends Dialog {

    public CallMessageDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        findViewById(R.id.tvDialogTitle).setVisibility(View.GONE);
        findViewById(R.id.btnDialogNegative).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(message);
        TextView confirmButton = findViewById(R.id.btnDialogPositive);
        confirmButton.setText(context.getResources().getString(R.string.text_ok));
        confirmButton.setOnClickListener(view -> onConfirmClick());
        // Widens the window to full width; the null check skips sizing when no window is attached.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract void onConfirmClick();
}
