/*
 * Declares the Retrofit endpoints used by the driver screens. Every call except the distance
 * matrix one is a POST whose body is a JSON object wrapped by ApiClient.makeJsonRequestBody, and
 * Gson turns its reply into the named response model. Callers run these with enqueue, so results
 * arrive on the main thread through the executor ApiClient sets.
 */
package api;

import com.jalnoria.eber.driver.models.responsemodels.CardsResponse;
import com.jalnoria.eber.driver.models.responsemodels.CitiesResponse;
import com.jalnoria.eber.driver.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.driver.models.responsemodels.DocumentResponse;
import com.jalnoria.eber.driver.models.responsemodels.InvoiceResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.LanguageResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaymentGatewayResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaymentResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderTripResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;
import com.jalnoria.eber.driver.models.responsemodels.ReservationPoolResponse;
import com.jalnoria.eber.driver.models.responsemodels.SchedulesTripResponse;
import com.jalnoria.eber.driver.models.responsemodels.ServiceTypesResponse;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths carry no leading slash, so Retrofit resolves them relative to the base URL, which must end
 * in a slash as both ApiClient constants do; the same interface therefore works against whichever
 * base URL its Retrofit instance was built with.
 */
public interface ApiService {

    @POST("api/login")
    Call<ProviderDataResponse> login(@Body RequestBody requestBody);

    @POST("api/register")
    Call<ProviderDataResponse> register(@Body RequestBody requestBody);

    /**
     * Lookup calls return their own list models, while calls that only report an outcome share
     * IsSuccessResponse.
     */
    @POST("api/getCountries")
    Call<CountriesResponse> getCountries(@Body RequestBody requestBody);

    @POST("api/getCities")
    Call<CitiesResponse> getCities(@Body RequestBody requestBody);

    @POST("api/applyReferralCode")
    Call<IsSuccessResponse> applyReferralCode(@Body RequestBody requestBody);

    @POST("api/getReferralStatus")
    Call<IsSuccessResponse> getReferralStatus(@Body RequestBody requestBody);

    @POST("api/getSettingDetails")
    Call<SettingsDetailsResponse> getSettingDetails(@Body RequestBody requestBody);

    @POST("api/requestCall")
    Call<IsSuccessResponse> requestCall(@Body RequestBody requestBody);

    @POST("api/getScheduledTrips")
    Call<SchedulesTripResponse> getScheduledTrips(@Body RequestBody requestBody);

    @POST("api/startTrip")
    Call<IsSuccessResponse> startTrip(@Body RequestBody requestBody);

    /**
     * MainDrawerActivity reads this reply's trip status to choose which trip screen to show.
     */
    @POST("api/getProviderTrip")
    Call<ProviderTripResponse> getProviderTrip(@Body RequestBody requestBody);

    @POST("api/respondTrip")
    Call<IsSuccessResponse> respondTrip(@Body RequestBody requestBody);

    @POST("api/updateProviderServiceType")
    Call<IsSuccessResponse> updateProviderServiceType(@Body RequestBody requestBody);

    @POST("api/getProviderServiceTypes")
    Call<ServiceTypesResponse> getProviderServiceTypes(@Body RequestBody requestBody);

    @POST("api/getLanguages")
    Call<LanguageResponse> getLanguages(@Body RequestBody requestBody);

    @POST("api/updateProviderLanguages")
    Call<IsSuccessResponse> updateProviderLanguages(@Body RequestBody requestBody);

    @POST("api/getReservationPool")
    Call<ReservationPoolResponse> getReservationPool(@Body RequestBody requestBody);

    @POST("api/assignReservationTrip")
    Call<IsSuccessResponse> assignReservationTrip(@Body RequestBody requestBody);

    /**
     * This call and getCards, deleteCard and selectCard all reply with CardsResponse, so their
     * handlers read the same fields.
     */
    @POST("api/getPaymentIntent")
    Call<CardsResponse> getPaymentIntent(@Body RequestBody requestBody);

    /**
     * The payment request, trip payment and status check share PaymentResponse.
     */
    @POST("api/requestPayment")
    Call<PaymentResponse> requestPayment(@Body RequestBody requestBody);

    @POST("api/getInvoice")
    Call<InvoiceResponse> getInvoice(@Body RequestBody requestBody);

    @POST("api/payTripPayment")
    Call<PaymentResponse> payTripPayment(@Body RequestBody requestBody);

    @POST("api/checkPaymentStatus")
    Call<PaymentResponse> checkPaymentStatus(@Body RequestBody requestBody);

    @POST("api/submitInvoice")
    Call<IsSuccessResponse> submitInvoice(@Body RequestBody requestBody);

    /**
     * DocumentActivity sends provider_id and token with this call and lists the documents it
     * returns.
     */
    @POST("api/getDocuments")
    Call<DocumentResponse> getDocuments(@Body RequestBody requestBody);

    @POST("api/getCards")
    Call<CardsResponse> getCards(@Body RequestBody requestBody);

    @POST("api/deleteCard")
    Call<CardsResponse> deleteCard(@Body RequestBody requestBody);

    @POST("api/selectCard")
    Call<CardsResponse> selectCard(@Body RequestBody requestBody);

    @POST("api/getPaymentGateways")
    Call<PaymentGatewayResponse> getPaymentGateways(@Body RequestBody requestBody);

    /**
     * The only GET. Each map entry becomes one query-string pair, and the raw ResponseBody comes
     * back unparsed, so the caller must read and close it. With a Retrofit from
     * getClientWithBaseUrl(GOOGLE_MAPS_URL), the path is appended to the maps base URL.
     */
    @GET("api/distancematrix/json")
    Call<ResponseBody> getGoogleDistanceMatrix(@QueryMap Map<String, String> params);
}
