/*
 * Backs an auto-complete text field with Google Places predictions and lets the caller fetch
 * details for a chosen one. Typing runs the Filter, which sends a prediction request. When the
 * response arrives, the shared predictions list is refilled and the adapter notifies its views.
 * getView then renders each prediction's primary and secondary text with bold-highlighted spans.
 * All requests share one session token created in the constructor, and fetchPlace asks for the id,
 * name and coordinates. A location bias can be set before typing starts.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.AppLog;

public class PlaceAutocompleteAdapter extends BaseAdapter implements Filterable {
    PlacesClient placesClient;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AutocompletePrediction> predictions;
    /**
     * Bias rectangle for predictions; it stays null until setLocationBias is called.
     */
    private RectangularBounds bounds;
    private String country;
    private PlaceViewHolder holder;
    /**
     * Style that the Places API applies to the matched parts of each prediction's text, making
     * them bold.
     */
    private CharacterStyle highlightStyle = new StyleSpan(Typeface.BOLD);
    /**
     * One token serves every request made by this adapter, so the predictions and a later
     * fetchPlace fall in the same Places session.
     */
    private AutocompleteSessionToken sessionToken;
    private List<Place.Field> placeFields;

    public PlaceAutocompleteAdapter(Context context) {
        // Places must be initialized with the API key before createClient is called below.
        Places.initialize(context, context.getResources().getString(R.string.GOOGLE_ANDROID_API_KEY));
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placesClient = Places.createClient(context);
        sessionToken = AutocompleteSessionToken.newInstance();
        predictions = new ArrayList<>();
        placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
    }

    public void setLocationBias(RectangularBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Builds the request from the current bias, country and session token plus the typed text,
     * then returns at once; results are delivered later to the listeners.
     */
    private void requestPredictions(CharSequence constraint) {
        final FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(bounds)
                .setCountry(country)
                .setSessionToken(sessionToken)
                .setQuery(constraint.toString())
                .build();
        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {
                        // The list is cleared and refilled in place rather than replaced, because
                        // performFiltering hands out this same list object as its result.
                        predictions.clear();
                        predictions.addAll(response.getAutocompletePredictions());
                        PlaceAutocompleteAdapter.this.notifyDataSetChanged();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are only logged, and the previous predictions stay shown.
                AppLog.handleException("AutoComplete", e);
            }
        });
    }

    /**
     * Fetches the chosen place with the same session token. Only the caller's success listener is
     * attached, so a failure reaches no callback here.
     */
    public void fetchPlace(String placeId, OnSuccessListener<FetchPlaceResponse> listener) {
        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                .setSessionToken(sessionToken)
                .build();
        placesClient.fetchPlace(request).addOnSuccessListener(listener);

    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    public String getPlaceId(int position) {
        // An empty list yields an empty string instead of an index error; a non-empty list still
        // needs a valid position.
        if (predictions != null && !predictions.isEmpty()) {
            return predictions.get(position).getPlaceId();
        }
        return "";
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // Passing null gives the full text without styling, so the field receives
                    // plain text when a suggestion is picked.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    // The request is asynchronous, so the results set below hold the predictions
                    // from an earlier response; the new ones arrive through onSuccess.
                    requestPredictions(constraint);
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null constraint leaves the count at 0, as does an empty list, and both lead to
                // notifyDataSetInvalidated. Any predictions present lead to a plain change notice.
                if (results != null && results.count > 0) {
                    PlaceAutocompleteAdapter.this.notifyDataSetChanged();
                } else {
                    PlaceAutocompleteAdapter.this.notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = inflater.inflate(R.layout.item_autocomplete_list, viewGroup, false);
            holder = new PlaceViewHolder();
            holder.placeName = view.findViewById(R.id.tvPlaceName);
            holder.placeAddress = view.findViewById(R.id.tvPlaceAddress);
            view.setTag(holder);
        } else {
            holder = (PlaceViewHolder) view.getTag();
        }
        // Row data comes from getItem, so the position must be below getCount.
        AutocompletePrediction autocompletePrediction = getItem(i);
        holder.placeName.setText(autocompletePrediction.getPrimaryText(highlightStyle));
        holder.placeAddress.setText(autocompletePrediction.getSecondaryText(highlightStyle));
        return view;
    }

    private class PlaceViewHolder {
        MyFontTextView placeName;
        MyFontTextView placeAddress;
    }
}
