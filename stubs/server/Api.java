// Stand-in for the app's server: error codes and the helpers every endpoint uses.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

final class Api {

    static final int ERR_BAD_REQUEST = 400, ERR_TOKEN = 401, ERR_LOGIN = 402, ERR_NOT_FOUND = 404,
            ERR_EMAIL_TAKEN = 409, ERR_REFERRAL_UNKNOWN = 420, ERR_REFERRAL_OWN = 421, ERR_REFERRAL_TAKEN = 422,
            ERR_REFERRAL_DONE = 423, ERR_REFERRAL_FORMAT = 424, ERR_TRIP_STATE = 430, ERR_TRIP_TAKEN = 431,
            ERR_OFFER_EXPIRED = 432, ERR_BUSY = 433, ERR_CALL_DISABLED = 434, ERR_NO_PAYMENT_METHOD = 440,
            ERR_ALREADY_PAID = 441, ERR_NO_PAYMENT_INTENT = 442, ERR_UNKNOWN_METHOD = 499;

    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private Api() {
    }

    /** Thrown by an endpoint to answer {"success":false,"error_code":code,"message":...}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void check(boolean condition, int code, String message) {
        if (!condition) {
            throw new ApiError(code, message);
        }
    }

    static JsonObject put(JsonObject o, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            o.add((String) keysAndValues[i],
                    value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return o;
    }

    static JsonObject obj(Object... keysAndValues) {
        return put(new JsonObject(), keysAndValues);
    }

    static JsonObject ok(Object... keysAndValues) {
        return put(obj("success", true), keysAndValues);
    }

    static JsonObject fail(int code, String message) {
        return obj("success", false, "error_code", code, "message", message);
    }

    static <T> JsonArray each(Stream<T> items, Function<T, JsonElement> view) {
        JsonArray array = new JsonArray();
        items.map(view).forEach(array::add);
        return array;
    }

    static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    static String str(JsonObject req, String key) {
        JsonElement value = req.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
    }

    static String need(JsonObject req, String key) {
        String value = str(req, key);
        check(!value.isEmpty(), ERR_BAD_REQUEST, "missing " + key);
        return value;
    }

    static double num(JsonObject req, String key, double fallback) {
        JsonElement value = req.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return fallback;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        String text = p.getAsString().trim();
        if (p.isBoolean() || text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return text.equalsIgnoreCase("true") ? 1 : 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_BAD_REQUEST, key + " is not a number");
        }
    }

    static List<String> list(JsonObject req, String key) {
        List<String> values = new ArrayList<>();
        JsonElement value = req.get(key);
        if (value != null && value.isJsonArray()) {
            value.getAsJsonArray().forEach(e -> values.add(e.getAsString()));
        } else if (value != null && !value.isJsonNull()) {
            values.add(value.getAsString());
        }
        return values;
    }

    static State.Provider auth(State state, JsonObject req, String idKey) {
        State.Provider provider = state.provider(str(req, idKey));
        check(provider != null && provider.token != null && provider.token.equals(str(req, "token")),
                ERR_TOKEN, "invalid token");
        return provider;
    }

    static State.Provider auth(State state, JsonObject req) {
        return auth(state, req, "provider_id");
    }

    static State.Trip trip(State state, JsonObject req) {
        State.Trip trip = state.trip(need(req, "trip_id"));
        check(trip != null, ERR_NOT_FOUND, "trip not found");
        return trip;
    }

    static State.Trip tripOf(State state, JsonObject req, State.Provider provider) {
        State.Trip trip = trip(state, req);
        check(provider.id.equals(trip.providerId), ERR_NOT_FOUND, "trip not found for this provider");
        return trip;
    }

    static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
