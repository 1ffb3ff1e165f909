// Stand-in for the Google Places SDK's Places entry point (stubs/): its client searches the place
// list stubs/places.json (relative to the working directory, the project root).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static final int MAX_PREDICTIONS = 5;
    private static String apiKey;
    private static JSONArray places;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (context == null || apiKey == null) {
            throw new NullPointerException("context and apiKey are required");
        }
        Places.apiKey = apiKey;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new LocalPlacesClient();
    }

    /** Reads the place list once; a failed read is tried again on the next call. */
    private static synchronized JSONArray load() throws IOException, JSONException {
        if (places == null) {
            places = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/places.json")), StandardCharsets.UTF_8));
        }
        return places;
    }

    private static LatLng latLng(JSONObject place) throws JSONException {
        return new LatLng(place.getDouble("lat"), place.getDouble("lng"));
    }

    private static boolean containsIgnoreCase(String text, String part) {
        for (int i = 0; i + part.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }

    /** Matches name or address, in list order, those inside the bias first; fetchPlace fills only the fields asked for. */
    private static final class LocalPlacesClient implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim();
            String country = request.getCountry();
            RectangularBounds bias = request.getLocationBias();
            List<AutocompletePrediction> inBias = new ArrayList<>();
            List<AutocompletePrediction> others = new ArrayList<>();
            try {
                JSONArray all = load();
                for (int i = 0; !query.isEmpty() && i < all.length(); i++) {
                    JSONObject place = all.getJSONObject(i);
                    String name = place.getString("name");
                    String address = place.optString("address", "");
                    if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(place.optString("country", ""))
                            || !containsIgnoreCase(name, query) && !containsIgnoreCase(address, query)) {
                        continue;
                    }
                    LatLng p = latLng(place);
                    boolean inside = bias != null && p.latitude >= bias.getSouthwest().latitude && p.latitude <= bias.getNortheast().latitude
                            && p.longitude >= bias.getSouthwest().longitude && p.longitude <= bias.getNortheast().longitude;
                    (inside ? inBias : others).add(new AutocompletePrediction(place.getString("id"), name, address, query));
                }
            } catch (IOException | JSONException e) {
                return Tasks.forException(e);
            }
            inBias.addAll(others);
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(
                    inBias.subList(0, Math.min(MAX_PREDICTIONS, inBias.size()))));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            List<Place.Field> fields = request.getPlaceFields();
            try {
                JSONArray all = load();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject place = all.getJSONObject(i);
                    if (place.getString("id").equals(request.getPlaceId())) {
                        return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(
                                fields.contains(Place.Field.ID) ? place.getString("id") : null,
                                fields.contains(Place.Field.NAME) ? place.getString("name") : null,
                                fields.contains(Place.Field.LAT_LNG) ? latLng(place) : null)));
                    }
                }
            } catch (IOException | JSONException e) {
                return Tasks.forException(e);
            }
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place with id " + request.getPlaceId())));
        }
    }
}
