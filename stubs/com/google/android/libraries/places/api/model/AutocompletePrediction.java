// Stand-in for the Google Places SDK's AutocompletePrediction (stubs/): primary text is the name,
// secondary the address; a style given to a getter marks each match of the query.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String query;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, String query) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.query = query == null ? "" : query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText, matchStyle);
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(text);
        int length = query.length();
        for (int i = 0; matchStyle != null && length > 0 && i + length <= text.length(); i++) {
            if (text.regionMatches(true, i, query, 0, length)) {
                spannable.setSpan(CharacterStyle.wrap(matchStyle), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += length - 1;
            }
        }
        return spannable;
    }
}
