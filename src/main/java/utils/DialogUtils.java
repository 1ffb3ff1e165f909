/*
 * Static helpers for UI feedback and formatting: toasts, error messages looked up by resource
 * name, one shared progress dialog, a connectivity check, ordinal days, distance text and
 * drawable-to-bitmap conversion. The progress dialog lives in a single static field, so at most
 * one is tracked at a time. Each showCustomProgressDialog needs a matching
 * hideCustomProgressDialog.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.driven.driver.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DialogUtils {

    private static final String TAG = "DialogUtils";

    /**
     * The one tracked progress dialog, or null. It holds its activity's context until it is
     * hidden.
     */
    private static Dialog progressDialog;

    public static void showToast(String message, Context context) {
        // A null context or empty text is dropped silently rather than showing an empty toast.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(int errorCode, Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        // Looks up a string named after the code at run time, so code 420 reads error_code_420. A
        // code with no such string gets the generic text_error message, or the literal Error, with
        // the code appended, as in Error (999).
        int messageId = context.getResources().getIdentifier("error_code_" + errorCode, "string",
                packageName);
        String message;
        if (messageId != 0) {
            message = context.getResources().getString(messageId);
        } else {
            int genericId = context.getResources().getIdentifier("text_error", "string", packageName);
            message = (genericId != 0 ? context.getResources().getString(genericId) : "Error")
                    + " (" + errorCode + ")";
        }
        AppLog.log(TAG, "error_code " + errorCode + ": " + message);
        showToast(message, context);
    }

    public static void showCustomProgressDialog(Context context, String message, boolean isCancelable,
                                                DialogInterface.OnCancelListener cancelListener) {
        // Nothing is shown for a null context or for an activity that is already finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // When the tracked dialog is already showing for the same context, only its text,
        // cancelability and listener change, so repeated calls never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()
                && progressDialog.getContext() != null && isSameContext(progressDialog.getContext(), context)) {
            setProgressMessage(progressDialog, message);
            progressDialog.setCancelable(isCancelable);
            progressDialog.setOnCancelListener(cancelListener);
            return;
        }
        // Any dialog held for another context is dismissed first, because the field can track only
        // one.
        hideCustomProgressDialog();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        setProgressMessage(dialog, message);
        dialog.setCancelable(isCancelable);
        // Touches outside never cancel it, even when isCancelable lets the back key do so.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        progressDialog = dialog;
        dialog.show();
    }

    public static void hideCustomProgressDialog() {
        // The field is cleared before dismissing, so a failing dismiss cannot leave a stale
        // reference behind.
        Dialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of a destroyed activity is already gone.
                AppLog.handleException(TAG, e);
            }
        }
    }

    private static void setProgressMessage(Dialog dialog, String message) {
        TextView messageView = dialog.findViewById(R.id.tvProgressMessage);
        if (messageView != null) {
            messageView.setText(message);
            // An empty message hides the text view instead of showing a blank line.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Walks the dialog context's wrapper chain, because Dialog wraps the activity in its own
     * themed context. Returns true if any layer, or the innermost base, is the given context.
     */
    private static boolean isSameContext(Context dialogContext, Context context) {
        Context base = dialogContext;
        while (base instanceof ContextWrapper) {
            if (base == context) {
                return true;
            }
            base = ((ContextWrapper) base).getBaseContext();
        }
        return base == context;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected. A missing service
        // counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getDistanceUnit(Context context, int unit) {
        // 0 selects unit_code_0; every other value, negatives included, selects unit_code_1.
        return context.getResources().getString(unit == 0 ? R.string.unit_code_0 : R.string.unit_code_1);
    }

    public static String getDayWithSuffix(int day) {
        // Numbers ending in 11 to 13 take th whatever their last digit, so 11, 12 and 113 give
        // 11th, 12th and 113th. By contrast, 21, 22 and 103 give 21st, 22nd and 103rd.
        if (day % 100 >= 11 && day % 100 <= 13) {
            return day + "th";
        }
        switch (day % 10) {
            case 1:
                return day + "st";
            case 2:
                return day + "nd";
            case 3:
                return day + "rd";
            default:
                return day + "th";
        }
    }

    public static String formatDistance(Double distance, String unit) {
        if (distance == null) {
            return "";
        }
        // US symbols keep the decimal point a dot in every locale. At most two decimals are kept,
        // and none when the value is whole. So 2.5 with km gives " (2.5 km)", and 3.0 with no unit
        // gives " (3)".
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return " (" + format.format(distance) + (TextUtils.isEmpty(unit) ? "" : " " + unit) + ")";
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap drawable's own bitmap is returned as is, without a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so each side is clamped to at least 1 pixel,
        // which keeps createBitmap from rejecting the size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
