/*
 * Collects an optional referral code from the provider and posts it to the server. Tapping submit
 * checks only that the field is non-empty, showing the inline error row otherwise, and then calls
 * applyReferral with is_skip 0. Tapping skip calls it with is_skip 1 and the code already held in
 * preferences. A successful reply records the referral flag and the referrer in preferences, shows
 * the server message and advances with moveToNextScreen, while a rejected reply shows an error
 * toast and keeps the provider on this screen.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;

import api.ApiClient;
import api.ApiService;

import utils.AppLog;
import utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the provider enter a referral code or skip it.
 */
public class RefferralApplyActivity extends BaseActivity {

    private MyFontButton btnSkip, btnSubmit;
    private LinearLayout llInvalidReferral;
    private MyFontEdittextView etReferral;

    @Override
    public void onGpsStateChanged(boolean isEnabled) {
        if (isEnabled) {
            handleGpsEnabled();
        } else {
            handleGpsDisabled();
        }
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
    public void onAccountApproved() {
        handleAccountApproved();
    }

    @Override
    public void onAccountDeclined() {
        handleAccountDeclined();

    }

    @Override
    public void onBackArrowPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffral_apply);
        llInvalidReferral=findViewById(R.id.llInvalidReferral);
        etReferral=findViewById(R.id.etReferralCode);
        btnSkip=findViewById(R.id.btnReferralSkip);
        btnSubmit=findViewById(R.id.btnReferralSubmit);

        // The activity itself is the click listener, and onClick tells the two buttons apart by
        // view id.
        btnSkip.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Starts with the error row gone so it appears only after a submit with an empty field.
        setInvalidReferralVisible(false);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered again on every resume so GPS and connectivity changes reach the
        // overrides above.
        setGpsListener(RefferralApplyActivity.this);
        setConnectivityListener(RefferralApplyActivity.this);

    }


    @Override
    public void onBackPressed() {
        handleBackPress(RefferralApplyActivity.this);
    }





    /**
     * Only emptiness is checked, so any non-empty text, whitespace included, passes and hides the
     * error row; empty text shows the row and returns false.
     */
    protected boolean isReferralCodeValid() {
        if (!TextUtils.isEmpty(etReferral.getText().toString())) {
            setInvalidReferralVisible(false);
            return true;
        }
        setInvalidReferralVisible(true);
        return false;
    }
    private void setInvalidReferralVisible(boolean isVisible) {
        llInvalidReferral.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // Holds 0 for submit and 1 for skip, and is sent to the server unchanged as is_skip.
        int is_skip;
        switch (resId) {
            case R.id.btnReferralSubmit:
                /*Validate There*/
                if(!isReferralCodeValid())
                    return;
                is_skip=0;
                break;

            case R.id.btnReferralSkip:
                is_skip=1;
                break;
            default:

                // Clicks from any other view send nothing.
                return;
        }
        applyReferral(is_skip);
    }
    /**
     * Sends the entered referral code to the server, or skips it.
     *
     */
    private void applyReferral(final int is_skip) {
        // The progress dialog cannot be cancelled by the user and is hidden in the failure,
        // success and rejection branches below.
        DialogUtils.showCustomProgressDialog(RefferralApplyActivity.this, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            // Skipping sends the code stored in preferences rather than the field's text; for
            // example, is_skip 1 with the field holding ABC still sends the stored code.
            jsonObject.put("referral_code", is_skip==1?preferenceHelper.getReferralCode():etReferral.getText().toString());
            jsonObject.put("is_skip", is_skip);

            Call<IsSuccessResponse> responseCall = ApiClient.getClient()
                    .create(ApiService.class).applyReferralCode(ApiClient.makeJsonRequestBody(jsonObject));
            // enqueue runs the request off the calling thread, and Retrofit on Android delivers
            // these callbacks on the main thread, so they can update views and show toasts.
            responseCall.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(RefferralApplyActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call,
                              Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            // Marks the referral step as done with 1 and stores the referrer
                            // returned by the server before leaving the screen.
                            preferenceHelper.putIsReferral(1);
                            preferenceHelper.putReferredBy(response.body().getReferredBy());
                            DialogUtils.hideCustomProgressDialog();
                            DialogUtils.showToast(response.body().getMessage(), RefferralApplyActivity.this);
                            moveToNextScreen();
                        } else {
                            DialogUtils.hideCustomProgressDialog();
                            // A rejection shows the message mapped from the server's error code
                            // and leaves the provider here to retry or skip.
                            DialogUtils.showErrorToast(response.body().getErrorCode(), RefferralApplyActivity.this);
                        }

                    }

                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, the request is never sent.
            AppLog.handleException(RefferralApplyActivity.class.getSimpleName(), e);
        }

    }

}
