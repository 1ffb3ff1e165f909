/*
 * Signs a provider in with email and password. It also holds two helpers the registration screen
 * reuses: isFilled for required-field checks, and SessionCallback for the response that carries
 * provider data. On success SessionCallback saves that data and lets BaseActivity continue into
 * the session. Otherwise it shows the server's message.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppLog;
import utils.DialogUtils;

public class SignInActivity extends BaseActivity {

    private static final String TAG = SignInActivity.class.getSimpleName();

    private EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setupToolbar();
        setToolbarTitle(getString(R.string.text_sign_in));
        etEmail = findViewById(R.id.etSignInEmail);
        etPassword = findViewById(R.id.etSignInPassword);
        findViewById(R.id.btnSignIn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setConnectivityListener(this);
    }

    @Override
    public void onClick(View view) {
        // isFilled(etEmail) runs first and && short-circuits, so an empty email is flagged and
        // focused before the password is checked.
        if (view.getId() == R.id.btnSignIn && isFilled(etEmail) && isFilled(etPassword)) {
            signIn();
        }
    }

    /**
     * Treats whitespace-only text as empty: "  " trims to "" and fails. On failure it sets the
     * required-field error and moves focus to the field. It is static and package-private so
     * RegisterActivity can call it.
     */
    static boolean isFilled(EditText field) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(field.getContext().getString(R.string.msg_field_required));
            field.requestFocus();
            return false;
        }
        return true;
    }

    private void signIn() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", etEmail.getText().toString().trim());
            // The password is not trimmed, so any leading or trailing spaces the user typed are
            // sent.
            jsonObject.put("password", etPassword.getText().toString());
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
            return;
        }
        DialogUtils.showCustomProgressDialog(this, "", false, null);
        ApiClient.getClient().create(ApiService.class).login(ApiClient.makeJsonRequestBody(jsonObject))
                .enqueue(new SessionCallback(this));
    }

    /**
     * Used by both sign-in and register. It keeps the activity so it can reach that activity's
     * parseContent and continueWithSession. Both callbacks hide the progress dialog first, because
     * every caller shows one before enqueuing.
     */
    static class SessionCallback implements Callback<ProviderDataResponse> {
        private final BaseActivity activity;

        SessionCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
            DialogUtils.hideCustomProgressDialog();
            // body() is read only after parseContent.isSuccessful accepts the response.
            if (activity.parseContent.isSuccessful(response)) {
                if (response.body().isSuccess()) {
                    activity.parseContent.saveProviderData(response.body().getProviderData());
                    activity.continueWithSession();
                } else {
                    DialogUtils.showToast(response.body().getMessage(), activity);
                }
            }
        }

        @Override
        public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
            DialogUtils.hideCustomProgressDialog();
            // Logs under SignInActivity's TAG even when the call came from RegisterActivity.
            AppLog.handleThrowable(TAG, t);
        }
    }

    @Override
    public void onBackArrowPressed() {
        onBackPressed();
    }

    @Override
    public void onSocketConnectionChanged(boolean isConnected) {
        if (isConnected) {
            handleSocketConnected();
        } else {
            handleSocketDisconnected();
        }
    }

    @Override
    public void onGpsStateChanged(boolean isEnabled) {
        if (isEnabled) {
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
    public void onAccountDeclined() {
        handleAccountDeclined();
    }
}
