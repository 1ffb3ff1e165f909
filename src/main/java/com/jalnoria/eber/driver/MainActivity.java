/*
 * Runs the driver app's start screen. onCreate wires the sign-in, register and change-language
 * views to the shared onClick, checks Google Play services and shows the app version. onClick
 * routes each view id either to navigation or to a language dialog. Picking a different language
 * stores its code, closes the task's activities and restarts the app. Account, socket and GPS
 * callbacks forward to handle methods from the base class.
 */
package com.jalnoria.eber.driver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontTextView;

import dialog.LanguageSelectionDialog;

import utils.AppLog;

public class MainActivity extends BaseActivity {

    private MyFontTextView versionText;
    private MyFontTextView signInButton, registerButton;

    private LanguageSelectionDialog languageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        versionText = findViewById(R.id.tvVersion);
        signInButton = findViewById(R.id.tvSingIn);
        registerButton = findViewById(R.id.tvRegister);
        registerButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        findViewById(R.id.tvChangeLanguage).setOnClickListener(this);
        // If the check calls finish(), onCreate still runs to its end, because finish only
        // schedules the close.
        checkPlayServices();
        versionText.setText(getResources().getString(R.string.text_version)
                + " " + getAppVersion());
    }

    /**
     * Checks that Google Play services are available, offering a resolution dialog when possible.
     **/
    private void checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability
                .getInstance();
        int resultCode = googleApiAvailability
                .isGooglePlayServicesAvailable(this);
        // Any code but SUCCESS is treated as services being unavailable.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // The dialog lets the user resolve the error, and 12 is the request code passed
                // with it.
                googleApiAvailability.getErrorDialog(this, resultCode, 12).show();
            } else {
                AppLog
                        .log("Google Play Service", "This device is not supported.");
                // An error the user cannot resolve closes this screen.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These registrations sit in onResume, not onCreate, so they run again each time the
        // screen returns to the foreground.
        setConnectivityListener(this);
        setGpsListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onAccountDeclined() {
        handleAccountDeclined();
    }

    @Override
    public void onSocketConnectionChanged(boolean hasInternet) {
        if (hasInternet) {
            handleSocketConnected();
        } else {
            handleSocketDisconnected();
        }
    }

    @Override
    public void onGpsStateChanged(boolean hasLocation) {
        if (hasLocation) {
            handleGpsEnabled();
        } else {
            handleGpsDisabled();
        }
    }

    @Override
    public void onAccountApproved() {
        handleAccountApproved();
    }

    @Override
    public void onBackArrowPressed() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An unmatched id, from any other view using this listener, falls through and does
        // nothing.
        if (id == R.id.tvRegister) {
            goToRegisterActivity();
        } else if (id == R.id.tvSingIn) {
            goToSignInActivity();
        } else if (id == R.id.tvChangeLanguage) {
            showLanguageDialog();
        }

    }

    private void showLanguageDialog() {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated taps don't stack dialogs.
        if (languageDialog == null || !languageDialog.isShowing()) {
            languageDialog = new LanguageSelectionDialog(this) {
                @Override
                public void onLanguageSelected(String languageName, String languageCode) {

                    // If the chosen code equals the stored one, the restart is skipped and the
                    // dialog just closes. TextUtils.equals also counts two nulls as equal.
                    if (!TextUtils.equals(MainActivity.this.preferenceHelper.getLanguageCode(), languageCode)) {
                        MainActivity.this.preferenceHelper.putLanguageCode(languageCode);
                        // finishAffinity closes this activity and those below it in the task
                        // before the restart, so no open screen keeps the old language.
                        MainActivity.this.finishAffinity();
                        MainActivity.this.restartApp();
                    }
                    dismiss();
                }
            };
            languageDialog.show();
        }
    }
}
