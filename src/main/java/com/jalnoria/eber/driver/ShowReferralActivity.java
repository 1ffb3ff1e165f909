package com.jalnoria.eber.driver;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import cl.Call;
import cl.Callback;
import cl.Response;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;

import m5.ApiClient;
import m5.ApiService;

import n5.AppLog;
import n5.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the driver's referral code and lets it be edited. readOnly tracks whether the edit icon
 * will next enable editing or submit.
 */
public class ShowReferralActivity extends BaseActivity {
    private boolean readOnly = true;
    private MyFontEdittextView referralCodeField;
    private MyFontButton shareButton;
    private ImageView editIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_referral);
        initToolBar();
        setTitleOnToolbar(getResources().getString(R.string.text_referral));
        referralCodeField = (MyFontEdittextView) findViewById(R.id.tvUserReferralCode);
        shareButton = (MyFontButton) findViewById(R.id.btnShareReferralCode);
        editIcon = (ImageView) findViewById(R.id.ivEditReferral);
        shareButton.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        // The stored code is set before the length filter is installed. Filters only act on later
        // edits, so a stored code longer than 8 characters is still shown in full.
        referralCodeField.setText(preferences.getReferralCode());
        // Only reports an error code. The reply is not otherwise used to change the screen.
        checkReferralStatus();
        InputFilter[] filterArray = new InputFilter[1];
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
                    String spaceCount = s.toString().replace(" ", "");
                    referralCodeField.setText(spaceCount);
                    // setText moves the cursor to the start, so it is put back at the end.
                    referralCodeField.setSelection(referralCodeField.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void refreshContent() {
        reloadContent();
    }

    @Override
    public void setProgressVisible(boolean isLoading) {
        if (isLoading) {
            showProgressView();
        } else {
            hideProgressView();
        }
    }

    @Override
    public void hideProgress() {
        dismissProgress();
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
                if (readOnly) {
                    readOnly = false;
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_black_24dp));
                    referralCodeField.setEnabled(true);
                    referralCodeField.setSelection(referralCodeField.getText().toString().length());
                } else {
                    readOnly = true;

                    // A code is accepted only at exactly 8 characters. Anything shorter shows the
                    // error, and the field stays enabled for correction.
                    if (TextUtils.isEmpty(referralCodeField.getText().toString()) || referralCodeField.getText().toString().length() != 8) {
                        referralCodeField.requestFocus();
                        referralCodeField.setError(getResources().getString(R.string.msg_enter_maximum_character));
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
     * Shares the code stored in preferences, not the field's text, so an unsaved edit is never
     * shared.
     */
    private void shareReferralCode() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)
                + " " + getResources().getString(R.string.msg_my_referral_code_is) + " " + preferences.getReferralCode());
        startActivity(Intent.createChooser(
                intent, getResources().getString(R.string.text_referral_share_with_)));
    }

    /**
     * The stored code and the read-only look change only after the server accepts the new code. A
     * rejected code stays in the field, still enabled.
     */
    private void updateReferralCode() {
        DialogUtils.showProgressDialog(this,
                "", false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", this.preferences.getProviderId());
            object.put("token", this.preferences.getSessionToken());
            object.put("referral_code", this.referralCodeField.getText().toString());
            ApiClient.getClient().b(ApiService.class)
                    .applyReferralCode(ApiClient.toRequestBody(object))
                    .w(new Callback<IsSuccessResponse>() {
                        @Override
                        public void a(Call<IsSuccessResponse> call, Throwable t) {
                        }

                        @Override
                        public void b(Call<IsSuccessResponse> call,
                                      Response<IsSuccessResponse> response) {
                            // The progress dialog is hidden only when the shared response helper
                            // accepts the reply.
                            if (responseHelper.isSuccessful(response)) {
                                DialogUtils.hideProgressDialog();
                                if (response.a().isSuccess()) {
                                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mode_edit_black_24dp));
                                    referralCodeField.setEnabled(false);
                                    preferences.setReferralCode(referralCodeField.getText().toString());

                                } else {
                                    DialogUtils.showErrorToast(response.a().getErrorCode(),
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
        registerProgressListener(this);
        registerContentListener(this);
    }

    private void checkReferralStatus() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", this.preferences.getSessionToken());
            object.put("provider_id", this.preferences.getProviderId());
            ApiClient.getClient().b(ApiService.class)
                    .getReferralStatus(ApiClient.toRequestBody(object))
                    .w(new Callback<IsSuccessResponse>() {
                        @Override
                        public void a(Call<IsSuccessResponse> call, Throwable t) {
                            AppLog.handleThrowable(BankDetailActivity.class.getSimpleName(), t);
                        }

                        @Override
                        public void b(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                            if (responseHelper.isSuccessful(response)) {
                                if (!response.a().isSuccess()) {
                                    DialogUtils.showErrorToast(response.a().getErrorCode(),
                                            ShowReferralActivity.this);
                                }
                            }
                        }
                    });

        } catch (JSONException e) {
            AppLog.handleException("BankDetailActivity", e);
        }
    }
}
