/*
 * Collects a new provider's name, email, password, phone, country and city, then sends them to the
 * register endpoint. Country and city are chosen in searchable dialogs filled by asynchronous API
 * calls. A city can be picked only after a country, and picking a country clears any earlier city
 * so the two stay consistent. Validation runs field by field when the register button is tapped.
 * The response is handled by SignInActivity.SessionCallback, so a successful sign-up continues the
 * session just as a sign-in does.
 */
package com.jalnoria.eber.driver;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.City;
import com.jalnoria.eber.driver.models.datamodels.Country;
import com.jalnoria.eber.driver.models.responsemodels.CitiesResponse;
import com.jalnoria.eber.driver.models.responsemodels.CountriesResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.IntConsumer;

import app.adapters.CityAdapter;
import app.adapters.CountryAdapter;
import api.ApiClient;
import api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppLog;
import utils.DialogUtils;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private EditText etFirstName, etLastName, etEmail, etPassword, etPhone;
    private TextView tvCountryCode, tvCountry, tvCity;
    /**
     * Null until the user picks a country. loadCities and register read its id, and both are
     * reached only after it is set.
     */
    private Country country;
    /**
     * Reset to null whenever the country changes, so a non-null city was always picked under the
     * current country.
     */
    private City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupToolbar();
        setToolbarTitle(getString(R.string.text_register));
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etRegisterEmail);
        etPassword = findViewById(R.id.etRegisterPassword);
        etPhone = findViewById(R.id.etPhone);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        tvCountry = findViewById(R.id.tvCountry);
        tvCity = findViewById(R.id.tvCity);
        tvCountryCode.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume rather than once in onCreate, so the listener is registered again
        // each time the screen returns.
        setConnectivityListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The phone-code label and the country label open the same picker, because one pick fills
        // both labels.
        if (id == R.id.tvCountryCode || id == R.id.tvCountry) {
            loadCountries();
        } else if (id == R.id.tvCity) {
            // With no country there is no country_id to send, so tapping the city field flags the
            // country field instead of loading cities.
            if (country == null) {
                tvCountry.setError(getString(R.string.msg_select_country_first));
            } else {
                loadCities();
            }
        } else if (id == R.id.btnRegister && isFormFilled()) {
            register();
        }
    }

    /**
     * Checks the fields in screen order and stops at the first gap, so only one error appears at a
     * time. Text fields get their error and focus from SignInActivity.isFilled, while the country
     * and city labels get an error set here. A true result guarantees that country and city are
     * non-null for register.
     */
    private boolean isFormFilled() {
        if (!SignInActivity.isFilled(etFirstName) || !SignInActivity.isFilled(etLastName)
                || !SignInActivity.isFilled(etEmail) || !SignInActivity.isFilled(etPassword)) {
            return false;
        }
        if (country == null) {
            tvCountryCode.setError(getString(R.string.msg_field_required));
            return false;
        }
        if (!SignInActivity.isFilled(etPhone)) {
            return false;
        }
        if (city == null) {
            tvCity.setError(getString(R.string.msg_field_required));
            return false;
        }
        return true;
    }

    /**
     * Shows a blocking progress dialog and fetches all countries with an empty body. On success it
     * opens the picker. The dialog is hidden in both onResponse and onFailure, so it never stays
     * up. If the body reports failure, no picker opens.
     */
    private void loadCountries() {
        DialogUtils.showCustomProgressDialog(this, "", false, null);
        ApiClient.getClient().create(ApiService.class)
                .getCountries(ApiClient.makeJsonRequestBody(new JSONObject()))
                .enqueue(new Callback<CountriesResponse>() {
                    @Override
                    public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                        DialogUtils.hideCustomProgressDialog();
                        if (parseContent.isSuccessful(response) && response.body().isSuccess()) {
                            final CountryAdapter adapter = new CountryAdapter(response.body().getCountries());
                            // The picker reports an adapter position, which is mapped back to a
                            // Country through the adapter's own list.
                            showPicker(adapter, position -> setCountry(adapter.getCountries().get(position)));
                        }
                    }

                    @Override
                    public void onFailure(Call<CountriesResponse> call, Throwable t) {
                        DialogUtils.hideCustomProgressDialog();
                        AppLog.handleThrowable(TAG, t);
                    }
                });
    }

    /**
     * Fills both labels and clears their errors. The city is cleared because it may belong to the
     * previous country.
     */
    private void setCountry(Country picked) {
        country = picked;
        tvCountryCode.setText(picked.getCountryphonecode());
        tvCountryCode.setError(null);
        tvCountry.setText(picked.getCountryname());
        tvCountry.setError(null);
        city = null;
        tvCity.setText("");
    }

    /**
     * Sends the chosen country's id. A JSONException is logged and returns before the progress
     * dialog is shown, so no dialog is left open.
     */
    private void loadCities() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("country_id", country.getId());
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
            return;
        }
        DialogUtils.showCustomProgressDialog(this, "", false, null);
        ApiClient.getClient().create(ApiService.class)
                .getCities(ApiClient.makeJsonRequestBody(jsonObject))
                .enqueue(new Callback<CitiesResponse>() {
                    @Override
                    public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                        DialogUtils.hideCustomProgressDialog();
                        if (parseContent.isSuccessful(response) && response.body().isSuccess()) {
                            final CityAdapter adapter = new CityAdapter(response.body().getCities());
                            // Stores the picked City and clears any error that isFormFilled set on
                            // the city label.
                            showPicker(adapter, position -> {
                                city = adapter.getCities().get(position);
                                tvCity.setText(city.getFullCityName());
                                tvCity.setError(null);
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<CitiesResponse> call, Throwable t) {
                        DialogUtils.hideCustomProgressDialog();
                        AppLog.handleThrowable(TAG, t);
                    }
                });
    }

    /**
     * Opens one picker dialog for both countries and cities. A must be both a RecyclerView adapter
     * and Filterable. Click listeners are added as rows attach and removed as they detach, so
     * recycled rows never keep a stale listener. A tap dismisses the dialog and then passes the
     * row's adapter position to the listener.
     */
    private <A extends RecyclerView.Adapter<?> & Filterable> void showPicker(final A adapter,
                                                                              final IntConsumer listener) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_picker);
        final RecyclerView recyclerView = dialog.findViewById(R.id.rcvPicker);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(row -> {
                    // The position is read at click time rather than bind time, so it matches the
                    // adapter's current data.
                    int position = recyclerView.getChildAdapterPosition(row);
                    // NO_POSITION (-1) means the row is leaving or the data just changed. The tap
                    // is ignored instead of indexing with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        dialog.dismiss();
                        listener.accept(position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        ((EditText) dialog.findViewById(R.id.etPickerSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change refilters the adapter with the whole current text. Android's Filter
                // does its filtering off the main thread and then publishes the results.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    /**
     * Sends the form as JSON. The text fields are trimmed except the password, which is sent as
     * typed. Calling country and city here cannot throw, because isFormFilled already returned
     * true.
     */
    private void register() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("first_name", etFirstName.getText().toString().trim());
            jsonObject.put("last_name", etLastName.getText().toString().trim());
            jsonObject.put("email", etEmail.getText().toString().trim());
            jsonObject.put("password", etPassword.getText().toString());
            jsonObject.put("phone", etPhone.getText().toString().trim());
            jsonObject.put("country_phone_code", country.getCountryphonecode());
            jsonObject.put("country", country.getCountryname());
            jsonObject.put("country_id", country.getId());
            jsonObject.put("city", city.getCityname());
            jsonObject.put("city_id", city.getId());
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
            return;
        }
        DialogUtils.showCustomProgressDialog(this, "", false, null);
        // SessionCallback hides the progress dialog shown just above. On success it saves the
        // provider data and continues the session.
        ApiClient.getClient().create(ApiService.class).register(ApiClient.makeJsonRequestBody(jsonObject))
                .enqueue(new SignInActivity.SessionCallback(this));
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
