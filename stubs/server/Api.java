// Stand-in for the app's server: error codes and the helpers every endpoint uses.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/** Error codes, the success/failure answer shapes, request readers and the token check. */
public final class Api {

    public static final int ERR_BAD_REQUEST = 400;
    public static final int ERR_TOKEN = 401;
    public static final int ERR_LOGIN = 402;
    public static final int ERR_NOT_APPROVED = 403;
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_EMAIL_TAKEN = 409;
    public static final int ERR_REFERRAL_UNKNOWN = 420;
    public static final int ERR_REFERRAL_OWN = 421;
    public static final int ERR_REFERRAL_TAKEN = 422;
    public static final int ERR_REFERRAL_DONE = 423;
    public static final int ERR_REFERRAL_FORMAT = 424;
    public static final int ERR_TRIP_STATE = 430;
    public static final int ERR_TRIP_TAKEN = 431;
    public static final int ERR_OFFER_EXPIRED = 432;
    public static final int ERR_BUSY = 433;
    public static final int ERR_CALL_DISABLED = 434;
    public static final int ERR_NO_PAYMENT_METHOD = 440;
    public static final int ERR_ALREADY_PAID = 441;
    public static final int ERR_NO_PAYMENT_INTENT = 442;
    public static final int ERR_UNKNOWN_METHOD = 499;

    private Api() {
    }

    /** Thrown by an endpoint to answer {"success":false,"error_code":code,"message":...}. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error_code", code);
        answer.addProperty("message", message);
        return answer;
    }

    /** The key's value as text ("" when absent or null). */
    public static String str(JsonObject req, String key) {
        JsonElement value = req.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
    }

    /** The key's value, which must be present and not empty. */
    public static String need(JsonObject req, String key) {
        String value = str(req, key);
        if (value.isEmpty()) {
            throw new ApiError(ERR_BAD_REQUEST, "missing " + key);
        }
        return value;
    }

    /** The key's value as a number; true/false count as 1/0; absent gives the default. */
    public static double num(JsonObject req, String key, double fallback) {
        JsonElement value = req.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return fallback;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        String text = p.getAsString().trim();
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return text.equalsIgnoreCase("true") ? 1 : 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_BAD_REQUEST, key + " is not a number");
        }
    }

    /** The key's value as a list of strings (a JSON array, or one string). */
    public static List<String> list(JsonObject req, String key) {
        List<String> values = new ArrayList<>();
        JsonElement value = req.get(key);
        if (value == null || value.isJsonNull()) {
            return values;
        }
        if (value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                values.add(e.getAsString());
            }
        } else {
            values.add(value.getAsString());
        }
        return values;
    }

    public static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    public static JsonArray numbers(List<Double> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (Double v : values) {
                array.add(v);
            }
        }
        return array;
    }

    /** The provider named by idKey whose session token is the request's "token"; else ApiError. */
    public static State.Provider auth(State state, JsonObject req, String idKey) {
        State.Provider provider = state.provider(str(req, idKey));
        String token = str(req, "token");
        if (provider == null || provider.token == null || !provider.token.equals(token)) {
            throw new ApiError(ERR_TOKEN, "invalid token");
        }
        return provider;
    }

    public static State.Provider auth(State state, JsonObject req) {
        return auth(state, req, "provider_id");
    }

    /** The trip named by "trip_id"; else ApiError. */
    public static State.Trip trip(State state, JsonObject req) {
        State.Trip trip = state.trip(need(req, "trip_id"));
        if (trip == null) {
            throw new ApiError(ERR_NOT_FOUND, "trip not found");
        }
        return trip;
    }

    /** The trip named by "trip_id", which must be assigned to the provider; else ApiError. */
    public static State.Trip tripOf(State state, JsonObject req, State.Provider provider) {
        State.Trip trip = trip(state, req);
        if (!provider.id.equals(trip.providerId)) {
            throw new ApiError(ERR_NOT_FOUND, "trip not found for this provider");
        }
        return trip;
    }

    public static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
