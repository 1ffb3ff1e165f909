/*
 * Starts the driver app by checking for internet, then posting the session and app version to the
 * settings endpoint and saving the returned settings. The installed version is compared with the
 * version the server reports, which leads to an update dialog, the login screen or the existing
 * session. Network and GPS callbacks from the base activity call the same settings request, and
 * the settingsRequested counter keeps them from sending duplicates. Without a connection only the
 * disconnected state is shown until a connectivity callback reports the network is back.
 */
package com.jalnoria.eber.driver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.AdminSettings;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;

import dialogs.CustomAlertDialog;
import api.ApiClient;
import api.ApiService;
import utils.AppLog;
import utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Zero means a settings request may be sent; it is raised before the request is queued and
     * reset only by a network failure.
     */
    int settingsRequested;

    private void startApp() {
        // Without a connection nothing is requested here; onSocketConnectionChanged later calls
        // fetchSettings when the network returns.
        if (DialogUtils.isInternetConnected(this)) {
            handleGpsEnabled();
            handleSocketConnected();
            fetchSettings();
        } else {
            handleSocketDisconnected();
        }
    }

    /**
     * Returns true when the given version is newer than the installed one,
     * or when both versions have a different number of parts.
     */
    private boolean isUpdateRequired(String newVersion) {

        String[] newVer = newVersion.split("\\.");
        String[] oldVer = getAppVersion().split("\\.");
        // Parts are compared left to right and the first unequal part decides, e.g. new "1.2.0"
        // against installed "1.1.9" returns true at the second part, while "1.0" against "1.1"
        // breaks there and returns false.
        if (newVer.length == oldVer.length) {
            for (int i = 0, j = newVer.length; i < j; i++) {
                if (Double.valueOf(newVer[i]) > Double.valueOf(oldVer[i])) {
                    return true;
                } else if (Integer.parseInt(newVer[i]) != Integer.parseInt(oldVer[i])) {
                    break;
                }
            }
            return false;
        }
        return true;
    }

    private void fetchSettings() {
        // The settings are requested only once, unless that request fails.
        if (settingsRequested == 0) {
            // Network and location callbacks also call this method. The counter lets only the
            // first call send a request. The failure callback sets it back to 0, so the next
            // callback asks again.
            settingsRequested++;
            JSONObject jsonParams = new JSONObject();
            try {
                // The provider id is sent only for a logged-in session; putting null into a
                // JSONObject removes the key, so anonymous requests omit it.
                jsonParams.put("provider_id", !TextUtils.isEmpty(preferenceHelper.getSessionToken())
                        ? preferenceHelper.getProviderId() : null);
                jsonParams.put("token", preferenceHelper.getSessionToken());
                jsonParams.put("app_version", getAppVersion());
                jsonParams.put("device_type", "android");
                Call<SettingsDetailsResponse> getSettingsCall = ApiClient.getClient().create(ApiService.class)
                        .getSettingDetails(ApiClient.makeJsonRequestBody(jsonParams));
                getSettingsCall.enqueue(new Callback<SettingsDetailsResponse>() {

                    @Override
                    public void onFailure(Call<SettingsDetailsResponse> call, Throwable t) {
                        // Resetting lets the next connectivity or GPS callback send the request
                        // again.
                        settingsRequested = 0;
                        AppLog.handleThrowable(BaseActivity.class.getSimpleName(), t);
                    }

                    @Override
                    public void onResponse(Call<SettingsDetailsResponse> call, Response<SettingsDetailsResponse> response) {
                        // A response that is not successful leaves the counter at 1, so later
                        // callbacks send no new request.
                        if (parseContent.isSuccessful(response)) {
                            // The settings are saved before any navigation, so the next screen can
                            // read them.
                            parseContent.saveSettings(response.body());
                            AdminSettings adminSettings = response.body().getAdminSettings();
                            // The update check runs before the session check, so an outdated app
                            // never reaches login or home without passing the dialog.
                            if (isUpdateRequired(adminSettings.getAndroidProviderAppVersionCode())) {
                                final boolean force = adminSettings.isAndroidProviderAppForceUpdate();
                                showUpdateDialog(force);
                            } else if (TextUtils.isEmpty(preferenceHelper.getSessionToken())) {
                                goToLoginScreen();
                            } else {
                                continueWithSession();
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showUpdateDialog(final boolean force) {
        // A forced update labels the negative button as exit instead of "not now", matching what
        // onNegativeClick does.
        String text = force ? getResources().getString(R.string.text_exit_caps)
                : getResources().getString(R.string.text_not_now);
        final CustomAlertDialog updateAppDialog = new CustomAlertDialog(this, getResources()
                .getString(R.string.text_update_app), getResources().getString(
                R.string.meg_update_app), getResources().getString(
                R.string.text_update), text) {
            @Override
            public void onNegativeClick() {
                dismiss();
                if (force) {
                    // Closes every activity in the task, so a forced update leaves no way into the
                    // app.
                    SplashScreenActivity.this.finishAffinity();
                } else {
                    // Declining an optional update follows the same session rule as the no-update
                    // path: home with a token, login without.
                    if (!TextUtils.isEmpty(preferenceHelper.getSessionToken())) {
                        openHomeScreen();
                    } else {
                        goToLoginScreen();
                    }
                }
            }

            @Override
            public void onPositiveClick() {
                String appPackageName = getPackageName();
                try {
                    // The store app is tried first; if no activity handles the market scheme, the
                    // web store page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + appPackageName)));
                }
                dismiss();
                // The app closes after sending the user to the store, so the old version does not
                // keep running.
                finishAffinity();
            }
        };
        // The response can arrive after the activity started finishing, so the dialog is only
        // shown while it is still active.
        if (!isFinishing()) {
            updateAppDialog.show();
        }
    }

    @Override
    public void onBackArrowPressed() {
    }

    @Override
    public void onSocketConnectionChanged(boolean isNetworkIsAvailable) {
        // Each time the network returns, the settings request is tried again, subject to the
        // counter.
        if (isNetworkIsAvailable) {
            handleSocketConnected();
            fetchSettings();
        } else {
            handleSocketDisconnected();
        }
    }

    @Override
    public void onAccountApproved() {
        handleAccountApproved();
    }

    @Override
    public void onGpsStateChanged(boolean isLocationEnable) {
        // Enabling location also retries the settings request, subject to the same counter.
        if (isLocationEnable) {
            handleGpsEnabled();
            fetchSettings();
        } else {
            handleGpsDisabled();
        }
    }

    @Override
    public void onAccountDeclined() {
        handleAccountDeclined();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        startApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered on every resume, so network and GPS changes seen after
        // returning to this screen still reach the callbacks above.
        setConnectivityListener(this);
        setGpsListener(this);
    }
}
