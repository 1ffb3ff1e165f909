/*
 * Shows the driver's settings screen and keeps it in step with local preferences and the server.
 * onCreate binds the views and loads the sound and heat-map switches from preferenceHelper; each
 * toggle is written straight back. It then starts two independent asynchronous requests. One fills
 * the spoken-language list, pre-selecting the languages in CurrentTrip. The other fills the
 * service-type list, and picking an entry immediately posts that type. Spoken languages are sent
 * only when the toolbar save button is pressed. Choosing a different app language stores the new
 * code, closes the task's activities and calls restartApp.
 */
package com.jalnoria.eber.driver;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Language;
import com.jalnoria.eber.driver.models.datamodels.TypeList;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.LanguageResponse;
import com.jalnoria.eber.driver.models.responsemodels.ServiceTypesResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;

import app.adapters.ServiceTypeAdapter;
import app.adapters.LanguageSelectAdapter;

import dialog.LanguageSelectionDialog;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import parse.ApiResponseHelper;
import api.ApiService;

import utils.AppLog;
import utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onCheckedChanged serves all four switches by dispatching on view id. onClick handles the
 * toolbar save button and the current-language label, both registered with this as listener.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private MyFontTextView versionText;
    private MyFontTextView languageText;
    private LanguageSelectionDialog languageDialog;
    /**
     * Appended to once per successful loadLanguages response. The selected flags on these objects
     * are what saveLanguages turns into the request's id array.
     */
    private ArrayList<Language> languageList;
    private RecyclerView speakingLanguageList;
    private RecyclerView serviceTypeList;
    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;
    private LinearLayout notificationLayout;
    private LinearLayout languageLayout;
    private LinearLayout serviceTypeLayout;
    private ServiceTypeAdapter serviceTypeAdapter;
    /**
     * Shared by reference with the ServiceTypeAdapter built in loadServiceTypes. Positions
     * reported by the adapter therefore index straight into this list in updateServiceType.
     */
    private ArrayList<TypeList> typeList;
    SwitchCompat requestSoundSwitch, pickUpSoundSwitch, pushSoundSwitch, heatMapSwitch;
    /**
     * Cleared and refilled together with typeList on every loadServiceTypes response, and handed
     * to the adapter alongside it.
     */
    private ArrayList<String> typeIds;
    /**
     * Creating the lists here guarantees they are non-null before any network callback, or
     * saveLanguages, touches them.
     */
    public SettingActivity() {
        this.languageList = new ArrayList<>();
        this.typeList = new ArrayList<>();
        this.typeIds = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar();
        setToolbarTitle(getResources().getString(R.string.text_settings));
        versionText = findViewById(R.id.tvVersion);
        requestSoundSwitch = findViewById(R.id.switchRequestSound);
        pickUpSoundSwitch = findViewById(R.id.switchPickUpSound);
        pushSoundSwitch = findViewById(R.id.switchPushNotificationSound);
        languageText = findViewById(R.id.tvLanguage);
        heatMapSwitch=findViewById(R.id.switchHeatMap);
        speakingLanguageList = findViewById(R.id.rcvSpeakingLanguage);
        notificationLayout = findViewById(R.id.llNotification);
        // The per-notification sound setting is hidden from Android 8.0 onwards. For example, SDK
        // 28 gives GONE and SDK 25 gives VISIBLE.
        notificationLayout.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? View.GONE : View.VISIBLE);
        pushSoundSwitch.setOnCheckedChangeListener(this);
        requestSoundSwitch.setOnCheckedChangeListener(this);
        pickUpSoundSwitch.setOnCheckedChangeListener(this);
        heatMapSwitch.setOnCheckedChangeListener(this);
        languageText.setOnClickListener(this);
        // The listeners are attached above, so these setChecked calls may fire onCheckedChanged.
        // That only writes back the value just read from the same preference.
        pushSoundSwitch.setChecked(this.preferenceHelper.isPushNotificationSoundOn());
        requestSoundSwitch.setChecked(this.preferenceHelper.isRequestSoundOn());
        pickUpSoundSwitch.setChecked(this.preferenceHelper.isPickUpSoundOn());
        heatMapSwitch.setChecked(this.preferenceHelper.isHeatMapOn());
        versionText.setText(getAppVersion());
        maleCheckBox = findViewById(R.id.cbMale);
        femaleCheckBox = findViewById(R.id.cbFemale);
        languageLayout = findViewById(R.id.llLanguage);
        serviceTypeLayout = findViewById(R.id.llServiceType);
        serviceTypeList = findViewById(R.id.rcvServiceTypeList);
        serviceTypeList.setLayoutManager(new LinearLayoutManager(this));
        // The label is filled from local resources first. The two network loads then run in
        // parallel, and each reveals its own section only when it returns entries.
        setCurrentLanguageText();
        loadLanguages();
        // Passing this routes the button's click to onClick, where R.id.btnToolBar triggers
        // saveLanguages.
        setToolbarRightSideButton(getResources().getString(R.string.text_save), this);
        loadServiceTypes();
    }

    /**
     * Posts the chosen type immediately, with no save step. On a failed call or an unsuccessful
     * body, only the progress dialog is hidden, plus a log or an error toast; no local list is
     * changed.
     */
    private void updateServiceType(int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", this.preferenceHelper.getProviderId());
            object.put("token", this.preferenceHelper.getSessionToken());
            // position must be a valid index into typeList, which holds as long as the adapter
            // reports positions from the same list it was built with.
            object.put("typeid", this.typeList.get(position).getTypeDetail().getId());
            DialogUtils.showCustomProgressDialog(this,
                    "", false, null);
            ApiClient.getClient().create(ApiService.class)
                    .updateProviderServiceType(ApiClient.makeJsonRequestBody(object))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                            DialogUtils.hideCustomProgressDialog();
                            AppLog.handleThrowable(SettingActivity.class.getSimpleName(), t);
                        }

                        @Override
                        public void onResponse(Call<IsSuccessResponse> call,
                                      Response<IsSuccessResponse> response) {
                            DialogUtils.hideCustomProgressDialog();
                            // A response that ApiResponseHelper rejects returns here silently,
                            // after the dialog was already hidden above.
                            if (!ApiResponseHelper.getInstance().isSuccessful(response)) {
                                return;
                            }
                            if (!response.body().isSuccess()) {
                                DialogUtils.showErrorToast(response.body().getErrorCode(),
                                        SettingActivity.this);
                            }
                        }
                    });

        } catch (JSONException e) {
            AppLog.handleException(SettingActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Requests the provider's service types with a blocking progress dialog. On success it
     * rebuilds the adapter so that selecting a row calls updateServiceType with that row's
     * position.
     */
    private void loadServiceTypes() {
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", this.preferenceHelper.getProviderId());
            object.put("token", this.preferenceHelper.getSessionToken());
            DialogUtils.showCustomProgressDialog(this,
                    "", false, null);
            ApiClient.getClient().create(ApiService.class)
                    .getProviderServiceTypes(ApiClient.makeJsonRequestBody(object))
                    .enqueue(new Callback<ServiceTypesResponse>() {
                        @Override
                        public void onFailure(Call<ServiceTypesResponse> call, Throwable t) {
                            DialogUtils.hideCustomProgressDialog();
                            AppLog.handleThrowable(SettingActivity.class.getSimpleName(), t);
                        }

                        @Override
                        public void onResponse(Call<ServiceTypesResponse> call,
                                      Response<ServiceTypesResponse> response) {
                            DialogUtils.hideCustomProgressDialog();
                            if (!ApiResponseHelper.getInstance().isSuccessful(response)) {
                                return;
                            }
                            // Both lists are emptied before the success flag is checked, so an
                            // unsuccessful body leaves them empty.
                            typeList.clear();
                            typeIds.clear();
                            if (response.body().isSuccess()) {
                                typeList.addAll(response.body().getTypeList());
                                typeIds.addAll(response.body().getTypeIds());
                                // The whole section stays hidden when the server returns zero
                                // types, for example an empty list gives GONE.
                                serviceTypeLayout.setVisibility(typeList.size() > 0 ? View.VISIBLE
                                        : View.GONE);
                                // A fresh anonymous adapter is created on each successful load.
                                // Its onServiceTypeSelected override is the only path from a row
                                // tap to the server.
                                serviceTypeAdapter = new ServiceTypeAdapter(SettingActivity.this,
                                        typeList, typeIds) {
                                    @Override
                                    public void onServiceTypeSelected(int position) {
                                        updateServiceType(position);
                                    }
                                };

                                serviceTypeList.setAdapter(serviceTypeAdapter);
                            } else {
                                DialogUtils.showErrorToast(response.body().getErrorCode(),
                                        SettingActivity.this);
                            }
                        }
                    });

        } catch (JSONException e) {
            AppLog.handleException(SettingActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Sends an empty JSON body, since no credentials are needed. No progress dialog is shown, so a
     * failure here is only logged and the language section keeps its layout visibility.
     */
    private void loadLanguages() {
        JSONObject object = new JSONObject();
        ApiClient.getClient().create(ApiService.class)
                .getLanguages(ApiClient.makeJsonRequestBody(object))
                .enqueue(new Callback<LanguageResponse>() {
                    @Override
                    public void onFailure(Call<LanguageResponse> call, Throwable t) {
                        AppLog.handleThrowable(SettingActivity.class.getSimpleName(), t);
                    }

                    @Override
                    public void onResponse(Call<LanguageResponse> call,
                                  Response<LanguageResponse> response) {
                        if (!ApiResponseHelper.getInstance().isSuccessful(response)) {
                            return;
                        }
                        if (response.body().isSuccess()) {
                            // Mark the languages the driver already speaks as selected
                            for (int i = 0; i < CurrentTrip.getInstance().getSpeakingLanguages()
                                    .size(); i++) {
                                List<Language> languages = response.body().getLanguages();
                                for (int j = 0; j < languages.size(); j++) {
                                    // TextUtils.equals treats two nulls as equal and one null as
                                    // unequal, so ids are compared without a null check. Each
                                    // spoken id may mark several response entries if ids repeat.
                                    if (TextUtils.equals(CurrentTrip.getInstance()
                                            .getSpeakingLanguages().get(i), languages.get(j)
                                            .getId())) {
                                        languages.get(j).setSelected(true);
                                    }
                                }
                            }
                            // The selection flags were set on the response's objects above, so the
                            // adapter shows those rows as already chosen.
                            languageList.addAll(response.body().getLanguages());
                            languageLayout.setVisibility(languageList.size() > 0 ? View.VISIBLE
                                    : View.GONE);
                            speakingLanguageList
                                    .setLayoutManager(new LinearLayoutManager(SettingActivity.this));
                            speakingLanguageList
                                    .setAdapter(new LanguageSelectAdapter(SettingActivity.this,
                                            languageList));
                            // Nested scrolling is turned off so the list scrolls with the
                            // enclosing screen rather than on its own.
                            speakingLanguageList.setNestedScrollingEnabled(false);
                        } else {
                            languageLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The guard stops a second dialog from stacking on top of one that is already showing.
     */
    private void showLanguageDialog() {
        if (languageDialog != null && languageDialog.isShowing()) {
            return;
        }
        languageDialog = new LanguageSelectionDialog(SettingActivity.this) {
            @Override
            public void onLanguageSelected(String languageName, String languageCode) {
                languageText.setText(languageName);
                // Picking the current language only updates the label and dismisses. A different
                // code is saved first, so the restarted app reads the new value.
                if (!TextUtils.equals(SettingActivity.this.preferenceHelper.getLanguageCode(), languageCode)) {
                    SettingActivity.this.preferenceHelper.putLanguageCode(languageCode);
                    // Closing every activity in the task before restartApp means no screen built
                    // with the old language survives.
                    finishAffinity();
                    SettingActivity.this.restartApp();
                }
                dismiss();
            }
        };
        languageDialog.show();
    }

    /**
     * Finds the display name for the stored language code. R.array.language_code and
     * R.array.language_name are read as parallel arrays, where index i of one pairs with index i
     * of the other, and the first match wins. If no code matches, the label keeps whatever text it
     * had.
     */
    private void setCurrentLanguageText() {
        TypedArray languageCode = getResources().obtainTypedArray(R.array.language_code);
        TypedArray languageName = getResources().obtainTypedArray(R.array.language_name);
        int languageSize = languageCode.length();
        for (int i = 0; i < languageSize; i++) {
            if (TextUtils.equals(preferenceHelper.getLanguageCode(), languageCode.getString(i))) {
                languageText.setText(languageName.getString(i));
                break;
            }
        }
        // Both TypedArrays are recycled after the loop on every path, including the early break.
        languageCode.recycle();
        languageName.recycle();
    }

    @Override
    public void onBackArrowPressed() {
        onBackPressed();
    }

    /**
     * These lifecycle callbacks all delegate to the shared BaseActivity handlers; this screen adds
     * no behaviour of its own.
     */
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
        // Replaces the default exit animation with a slide to the right. It applies to every way
        // of leaving, including after a successful save.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Collects the ids of selected languages and posts them. On success it mirrors them into
     * CurrentTrip and leaves the screen. For example, with three loaded languages of which two are
     * selected, the array holds those two ids in list order.
     */
    private void saveLanguages() {
        JSONObject object = new JSONObject();
        JSONArray languages = new JSONArray();
        try {
            for (Language language : languageList) {
                if (language.isSelected()) {
                    languages.put(language.getId());
                }
            }
            // At least one language is required. With zero selected, a toast is shown and no
            // request or progress dialog is started.
            if (languages.length() == 0) {
                DialogUtils.showToast(getResources().getString(R.string.msg_plz_select_at_one_language),
                        this);
                return;
            }
            object.put("provider_id", this.preferenceHelper.getProviderId());
            object.put("token", this.preferenceHelper.getSessionToken());
            object.put("languages", languages);
            DialogUtils.showCustomProgressDialog(this,
                    getResources().getString(R.string.msg_waiting_for_update_profile),
                    false, null);
            ApiClient.getClient().create(ApiService.class)
                    .updateProviderLanguages(ApiClient.makeJsonRequestBody(object))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                            DialogUtils.hideCustomProgressDialog();
                            AppLog.handleThrowable(SettingActivity.class.getSimpleName(), t);
                        }

                        @Override
                        public void onResponse(Call<IsSuccessResponse> call,
                                      Response<IsSuccessResponse> response) {
                            DialogUtils.hideCustomProgressDialog();
                            if (!ApiResponseHelper.getInstance().isSuccessful(response)) {
                                return;
                            }
                            if (response.body().isSuccess()) {
                                // The sent JSONArray is converted back to strings so CurrentTrip
                                // holds exactly what the server accepted. A later loadLanguages
                                // pre-selects from this.
                                List<String> ids = new ArrayList<>();
                                for (int i = 0; i < languages.length(); i++) {
                                    ids.add(languages.optString(i));
                                }
                                CurrentTrip.getInstance().setSpeakingLanguages(ids);
                                // Leaving happens only on a successful save. On failure the screen
                                // stays open with the user's selections intact.
                                onBackPressed();
                            } else {
                                DialogUtils.showErrorToast(response.body().getErrorCode(),
                                        SettingActivity.this);
                            }
                        }
                    });

        } catch (Exception e) {
            AppLog.handleException(SettingActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Each case stores isChecked into the matching preference, so a preference always equals its
     * switch's current state. Ids outside the four switches are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switchPushNotificationSound:
                if (isChecked) {
                    preferenceHelper.setPushNotificationSoundOn(true);
                } else {
                    preferenceHelper.setPushNotificationSoundOn(false);
                }
                break;

            case R.id.switchRequestSound:
                if (isChecked) {
                    preferenceHelper.setRequestSoundOn(true);
                } else {
                    preferenceHelper.setRequestSoundOn(false);
                }
                break;
            case R.id.switchPickUpSound:
                if (isChecked) {
                    preferenceHelper.setPickUpSoundOn(true);
                } else {
                    preferenceHelper.setPickUpSoundOn(false);
                }
                break;
            case R.id.switchHeatMap:
                if (isChecked) {
                    preferenceHelper.setHeatMapOn(true);
                } else {
                    preferenceHelper.setHeatMapOn(false);
                }
            default:
                break;
        }
    }

    /**
     * Both the toolbar save button and the language label were registered with this listener in
     * onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnToolBar:
                saveLanguages();
                break;
            case R.id.tvLanguage:
                showLanguageDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Listeners are registered again on every resume, so this screen receives connectivity and GPS
     * changes while it is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setConnectivityListener(this);
        setGpsListener(this);
    }
}
