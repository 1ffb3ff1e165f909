/*
 * Shared base for the driver screens. It applies the saved language, wires the shared helpers, and
 * watches connectivity and location-provider broadcasts while resumed. Each broadcast is forwarded
 * to the listener a subclass registers, usually itself, whose callback then calls the matching
 * handle method to show or dismiss one reusable alert dialog per condition. It also holds toolbar
 * helpers and the navigation steps between the sign-in, referral and home screens.
 */
package com.jalnoria.eber.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;

import java.util.Locale;

import dialogs.CustomAlertDialog;
import parse.ApiResponseHelper;
import utils.AppLog;
import utils.AppPreferences;
import utils.CurrencyHelper;
import utils.DialogUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = BaseActivity.class.getSimpleName();

    public AppPreferences preferenceHelper;
    public ApiResponseHelper parseContent;
    public CurrencyHelper currencyHelper;
    public CurrentTrip currentTrip;

    /**
     * Listeners are activities rather than interfaces; while a listener is null, broadcasts are
     * only logged and status checks are skipped.
     */
    private BaseActivity connectivityListener;
    private BaseActivity gpsListener;
    private BaseActivity statusListener;

    private Dialog noInternetDialog;
    private Dialog gpsDialog;
    private Dialog accountDeclinedDialog;

    /**
     * Tracks whether both receivers are registered, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean receiversRegistered;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver ignores the intent's extras and re-queries the current state, so any
            // connectivity broadcast yields a fresh answer.
            boolean isConnected = DialogUtils.isInternetConnected(BaseActivity.this);
            AppLog.log(TAG, "network connected: " + isConnected);
            if (connectivityListener != null) {
                connectivityListener.onSocketConnectionChanged(isConnected);
            }
        }
    };

    private final BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isEnabled = isLocationEnabled();
            AppLog.log(TAG, "location enabled: " + isEnabled);
            if (gpsListener != null) {
                gpsListener.onGpsStateChanged(isEnabled);
            }
        }
    };

    public abstract void onBackArrowPressed();

    public abstract void onSocketConnectionChanged(boolean isConnected);

    public abstract void onGpsStateChanged(boolean isEnabled);

    public abstract void onAccountApproved();

    public abstract void onAccountDeclined();

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so every resource of this activity, including the dialog
        // strings, resolves in the saved language rather than the device one.
        Locale locale = new Locale(AppPreferences.getInstance(newBase).getLanguageCode());
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers are set before super.onCreate, so anything the superclass restores during
        // that call, such as fragments, already finds them.
        preferenceHelper = AppPreferences.getInstance(this);
        parseContent = ApiResponseHelper.getInstance();
        parseContent.setContext(this);
        currencyHelper = CurrencyHelper.getInstance(this);
        currentTrip = CurrentTrip.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on each resume so the helper's context is this activity again if another screen
        // called setContext on it in the meantime.
        parseContent.setContext(this);
        if (!receiversRegistered) {
            // Registration is tied to the resumed state: it starts here and ends in onPause, so no
            // broadcast reaches a paused screen.
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            receiversRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        if (receiversRegistered) {
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(gpsReceiver);
            receiversRegistered = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Any dialog still showing is dismissed so that none stays attached to a destroyed window.
        dismissDialog(noInternetDialog);
        dismissDialog(gpsDialog);
        dismissDialog(accountDeclinedDialog);
        super.onDestroy();
    }

    public void setConnectivityListener(BaseActivity activity) {
        connectivityListener = activity;
    }

    public void setGpsListener(BaseActivity activity) {
        gpsListener = activity;
    }

    public void setStatusListener(BaseActivity activity) {
        statusListener = activity;
        // Registering a status listener reports the stored approval at once instead of waiting for
        // a later check.
        checkApprovalStatus();
    }

    public void checkApprovalStatus() {
        // Nothing is reported without a listener or before a session token exists; otherwise the
        // stored approval flag alone picks approved or declined.
        if (statusListener == null || TextUtils.isEmpty(preferenceHelper.getSessionToken())) {
            return;
        }
        if (preferenceHelper.getIsApproved()) {
            statusListener.onAccountApproved();
        } else {
            statusListener.onAccountDeclined();
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location counts as enabled when either the GPS or the network provider is on; a missing
        // LocationManager counts as off.
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void handleSocketConnected() {
        dismissDialog(noInternetDialog);
        // Nulling the field lets the next disconnection build a new dialog.
        noInternetDialog = null;
    }

    public void handleSocketDisconnected() {
        // No dialog is shown on a finishing activity, and a dialog that is already showing is kept
        // rather than stacked.
        if (isFinishing() || (noInternetDialog != null && noInternetDialog.isShowing())) {
            return;
        }
        noInternetDialog = new CustomAlertDialog(this, "", getString(R.string.text_no_internet),
                getString(R.string.text_settings), getString(R.string.text_retry)) {
            @Override
            public void onPositiveClick() {
                dismiss();
                openSettings(Settings.ACTION_WIRELESS_SETTINGS);
            }

            @Override
            public void onNegativeClick() {
                // Retry dismisses first, so isShowing is false. It then re-checks the network:
                // with a listener, the result goes through its callback, which may show the dialog
                // again; without one, a still-offline device reopens this dialog directly.
                dismiss();
                boolean isConnected = DialogUtils.isInternetConnected(BaseActivity.this);
                if (connectivityListener != null) {
                    connectivityListener.onSocketConnectionChanged(isConnected);
                } else if (!isConnected) {
                    handleSocketDisconnected();
                }
            }
        };
        noInternetDialog.show();
    }

    public void handleGpsEnabled() {
        dismissDialog(gpsDialog);
        gpsDialog = null;
    }

    public void handleGpsDisabled() {
        // This uses the same guard as the network dialog. Cancel only dismisses, so the dialog
        // reappears only on a later disabled report.
        if (isFinishing() || (gpsDialog != null && gpsDialog.isShowing())) {
            return;
        }
        gpsDialog = new CustomAlertDialog(this, "", getString(R.string.text_location_off),
                getString(R.string.text_settings), getString(R.string.text_cancel)) {
            @Override
            public void onPositiveClick() {
                dismiss();
                openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            }

            @Override
            public void onNegativeClick() {
                dismiss();
            }
        };
        gpsDialog.show();
    }

    public void handleAccountApproved() {
        dismissDialog(accountDeclinedDialog);
        accountDeclinedDialog = null;
    }

    public void handleAccountDeclined() {
        if (isFinishing() || (accountDeclinedDialog != null && accountDeclinedDialog.isShowing())) {
            return;
        }
        // The second button text is empty and both buttons only dismiss, so the dialog just
        // informs.
        accountDeclinedDialog = new CustomAlertDialog(this, "", getString(R.string.text_account_not_approved),
                getString(R.string.text_ok), "") {
            @Override
            public void onPositiveClick() {
                dismiss();
            }

            @Override
            public void onNegativeClick() {
                dismiss();
            }
        };
        accountDeclinedDialog.show();
    }

    private void openSettings(String action) {
        // Some devices have no screen for a given settings action; the failure is logged and the
        // user stays on this screen.
        try {
            startActivity(new Intent(action));
        } catch (ActivityNotFoundException e) {
            AppLog.handleException(TAG, e);
        }
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // a theme with its own action bar keeps it
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar's own title is hidden because titles go into tvToolbarTitle; the home
            // arrow it enables is routed to onBackArrowPressed.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackArrowPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbarTitle(String title) {
        TextView titleView = findViewById(R.id.tvToolbarTitle);
        // Layouts without tvToolbarTitle fall back to the action bar title, re-enabling the title
        // display that setupToolbar turned off.
        if (titleView != null) {
            titleView.setText(title);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    public void setToolbarRightSideButton(String text, View.OnClickListener onClickListener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        TextView button = toolbar.findViewById(R.id.btnToolBar);
        // The button is created only on the first call and found by id afterwards, so repeated
        // calls update one button instead of adding more.
        if (button == null) {
            button = new AppCompatButton(this, null, android.R.attr.borderlessButtonStyle);
            button.setId(R.id.btnToolBar);
            toolbar.addView(button, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        button.setText(text);
        button.setOnClickListener(onClickListener);
        button.setVisibility(View.VISIBLE);
    }

    public String getAppVersion() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.handleException(TAG, e);
        }
        // Missing package info and an empty version name both yield 1.0.
        return "1.0";
    }

    public void restartApp() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving the splash screen
        // as the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void goToSignInActivity() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    public void goToRegisterActivity() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void goToLoginScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void continueWithSession() {
        // A referral value of 0 opens RefferralApplyActivity and finishes this screen; any other
        // value opens the home screen.
        if (preferenceHelper.getIsReferral() == 0) {
            startActivity(new Intent(this, RefferralApplyActivity.class));
            finish();
        } else {
            openHomeScreen();
        }
    }

    public void openHomeScreen() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        // Clearing the task makes MainDrawerActivity the root, so back from home leaves the app
        // instead of returning to the sign-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * openMainScreen and moveToNextScreen are aliases of openHomeScreen.
     */
    public void openMainScreen() {
        openHomeScreen();
    }

    public void moveToNextScreen() {
        openHomeScreen();
    }

    public void onPoolTripAssigned() {
        startActivity(new Intent(this, BookingActivity.class));
    }

    public void handleBackPress(Activity activity) {
        // Finishes the given activity and every activity below it in the task that has the same
        // affinity.
        activity.finishAffinity();
    }
}
