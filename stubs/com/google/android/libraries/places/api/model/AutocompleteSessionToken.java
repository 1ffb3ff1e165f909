// Stand-in for the Google Places SDK's AutocompleteSessionToken (stubs/): the local place list has
// no billing sessions, so the token is only carried along.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
