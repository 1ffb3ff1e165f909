// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest (stubs/): a query, optionally
// limited to a country (ISO 3166-1 alpha-2) and biased towards an area.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;

public final class FindAutocompletePredictionsRequest {
    private String query;
    private String country;
    private RectangularBounds locationBias;

    private FindAutocompletePredictionsRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public RectangularBounds getLocationBias() {
        return locationBias;
    }

    public static final class Builder {
        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        private Builder() {
        }

        public Builder setLocationBias(RectangularBounds locationBias) {
            request.locationBias = locationBias;
            return this;
        }

        public Builder setCountry(String country) {
            request.country = country;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            return this;
        }

        public Builder setQuery(String query) {
            request.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return request;
        }
    }
}
