/*
 * Builds the Retrofit clients used to reach the app's server and the maps service, plus JSON
 * request bodies for them. getClient caches one Retrofit for the server and rebuilds it only when
 * the driver.server.url system property changes. Every Retrofit built here shares one lazily
 * created OkHttpClient.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/";
    public static final String GOOGLE_MAPS_URL = "https://maps.googleapis.com/maps/";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;
    private static OkHttpClient okHttpClient;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("driver.server.url", DEFAULT_SERVER_URL);
        // Comparing against the URL the cached instance was built with lets a changed property
        // take effect on the next call without a restart.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = buildRetrofit(baseUrl);
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    public Retrofit getClientWithBaseUrl(String baseUrl) {
        if (GOOGLE_MAPS_URL.equals(baseUrl)) {
            // Only the maps base URL can be redirected, through driver.maps.url; any other URL is
            // used as given, and each call builds a fresh Retrofit.
            baseUrl = System.getProperty("driver.maps.url", baseUrl);
        }
        return buildRetrofit(baseUrl);
    }

    public static RequestBody makeJsonRequestBody(JSONObject jsonObject) {
        // Serializes the whole object with toString and tags it as UTF-8 JSON, the body form every
        // POST in ApiService takes.
        return RequestBody.create(jsonObject.toString(), JSON);
    }

    private static Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                // answers reach the screens on the main thread, as on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // All three timeouts are 30 seconds, and because the client is shared, its connection
            // pool serves every Retrofit instance.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
