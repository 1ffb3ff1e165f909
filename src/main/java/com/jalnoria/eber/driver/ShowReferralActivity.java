/*
 * Lets the driver view, share and change their referral code. The field starts locked with the
 * code stored in preferences, and the server's referral status is checked once on open. The edit
 * icon toggles between unlocking the field and submitting it. A submit is accepted only at exactly
 * eight characters. A successful update re-locks the field and stores the new code locally, which
 * is what sharing then sends.
 */
package com.jalnoria.eber.driver;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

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

public class ShowReferralActivity extends BaseActivity {
    /**
     * True while the field is locked. The edit icon's next press unlocks the field when this is
     * true and submits it when false.
     */
    private boolean readOnly = true;
    private MyFontEdittextView referralCodeField;
    private MyFontButton shareButton;
    private ImageView editIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_referral);
        setupToolbar();
        setToolbarTitle(getResources().getString(R.string.text_referral));
        referralCodeField = findViewById(R.id.tvUserReferralCode);
        shareButton = findViewById(R.id.btnShareReferralCode);
        editIcon = findViewById(R.id.ivEditReferral);
        shareButton.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        // The stored code is shown before the length filter is installed, so the filter only
        // limits later edits.
        referralCodeField.setText(preferenceHelper.getReferralCode());
        checkReferralStatus();
        InputFilter[] filterArray = new InputFilter[1];
        // Caps typed or pasted input at eight characters, which matches the exact length required
        // on submit.
        filterArray[0] = new InputFilter.LengthFilter(8);
        referralCodeField.setFilters(filterArray);
        referralCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Referral codes must not contain spaces
                if (s.toString().contains(" ")) {
                    // For example, "AB C12" becomes "ABC12". The setText call re-enters this
                    // watcher once, finds no spaces, and stops.
                    String codeWithoutSpaces = s.toString().replace(" ", "");
                    referralCodeField.setText(codeWithoutSpaces);
                    // setText puts the cursor back at the start, so it is moved to the end, which
                    // is 5 in the example.
                    referralCodeField.setSelection(referralCodeField.getText().toString().length());
                }
            }
        });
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
    public void onAccountApproved() {
        handleAccountApproved();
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
    public void onAccountDeclined() {
        handleAccountDeclined();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShareReferralCode:
                shareReferralCode();
                break;
            case R.id.ivEditReferral:
                // First press: unlock, switch the icon to a tick, enable the field and put the
                // cursor at the end of the current code.
                if (readOnly) {
                    readOnly = false;
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_black_24dp));
                    referralCodeField.setEnabled(true);
                    referralCodeField.setSelection(referralCodeField.getText().toString().length());
                } else {
                    readOnly = true;

                    // Exactly eight characters are required. For example, "ABC12" has length 5, so
                    // it shows the error and keeps the field editable instead of sending.
                    if (TextUtils.isEmpty(referralCodeField.getText().toString()) || referralCodeField.getText().toString().length() != 8) {
                        referralCodeField.requestFocus();
                        referralCodeField.setError(getResources().getString(R.string.msg_enter_maximum_character));
                        // readOnly was set to true just above, and is reset here so the next press
                        // tries to submit again.
                        readOnly = false;
                    } else {

                        updateReferralCode();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The shared text uses the code stored in preferences, not the field. An edit that has not
     * been accepted by the server is therefore not shared.
     */
    private void shareReferralCode() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)
                + " " + getResources().getString(R.string.msg_my_referral_code_is) + " " + preferenceHelper.getReferralCode());
        startActivity(Intent.createChooser(
                intent, getResources().getString(R.string.text_referral_share_with_)));
    }

    /**
     * Sends the field's current text as the new code. Only a successful body re-locks the field
     * and saves the code to preferences. Between the request and its reply, readOnly is already
     * true.
     */
    private void updateReferralCode() {
        DialogUtils.showCustomProgressDialog(this,
                "", false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", this.preferenceHelper.getProviderId());
            object.put("token", this.preferenceHelper.getSessionToken());
            object.put("referral_code", this.referralCodeField.getText().toString());
            ApiClient.getClient().create(ApiService.class)
                    .applyReferralCode(ApiClient.makeJsonRequestBody(object))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                            DialogUtils.hideCustomProgressDialog();
                            // After a network failure the next icon press submits again, because
                            // the field was never disabled.
                            readOnly = false;
                        }

                        @Override
                        public void onResponse(Call<IsSuccessResponse> call,
                                      Response<IsSuccessResponse> response) {
                            DialogUtils.hideCustomProgressDialog();
                            // If parseContent rejects the response, nothing is changed besides
                            // hiding the progress dialog.
                            if (parseContent.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mode_edit_black_24dp));
                                    referralCodeField.setEnabled(false);
                                    // Saving here keeps shareReferralCode and the next opening of
                                    // this screen in line with the accepted code.
                                    preferenceHelper.setReferralCode(referralCodeField.getText().toString());

                                } else {
                                    // The field stays open for a corrected code.
                                    readOnly = false;
                                    DialogUtils.showErrorToast(response.body().getErrorCode(),
                                            ShowReferralActivity.this);
                                }
                            }
                        }
                    });

        } catch (JSONException e) {
            AppLog.handleException(ShowReferralActivity.class.getSimpleName(), e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        setGpsListener(this);
        setConnectivityListener(this);
    }

    /**
     * Runs once from onCreate with no progress dialog. It changes no state and only reports an
     * unsuccessful status as an error toast.
     */
    private void checkReferralStatus() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", this.preferenceHelper.getSessionToken());
            object.put("provider_id", this.preferenceHelper.getProviderId());
            ApiClient.getClient().create(ApiService.class)
                    .getReferralStatus(ApiClient.makeJsonRequestBody(object))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                            AppLog.handleThrowable(ShowReferralActivity.class.getSimpleName(), t);
                        }

                        @Override
                        public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                            if (parseContent.isSuccessful(response)) {
                                if (!response.body().isSuccess()) {
                                    DialogUtils.showErrorToast(response.body().getErrorCode(),
                                            ShowReferralActivity.this);
                                }
                            }
                        }
                    });

        } catch (JSONException e) {
            AppLog.handleException(ShowReferralActivity.class.getSimpleName(), e);
        }
    }
}
