// Stand-in for the app's server: invoice, trip payment, cards and payment gateways.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import server.Api.ApiError;

/** Invoice and payment endpoints. */
final class PaymentEndpoints {

    private final State state;

    PaymentEndpoints(State state) {
        this.state = state;
    }

    /** trip (estimated while it runs, final once ended) and tripservice (its city type). */
    JsonObject getInvoice(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Trip t = Api.tripOf(state, req, p);
        if (t.isTripEnd == 0) {
            Fares.computeInvoice(state, t, 0);
        }
        JsonObject answer = Api.ok();
        answer.add("trip", Views.invoiceTrip(state, t));
        answer.add("tripservice", Views.cityType(state.cityType(t.cityTypeId)));
        return answer;
    }

    /**
     * Ends the running trip (with tip_amount) and settles it: cash is paid at once; a card trip
     * gets a payment intent on the user's card (payment_method + client_secret) when there is one.
     */
    JsonObject payTripPayment(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Trip t = Api.tripOf(state, req, p);
        if (t.isTripEnd == 0) {
            if (!t.id.equals(p.currentTripId) || t.isTripCancelled == 1) {
                throw new ApiError(Api.ERR_TRIP_STATE, "trip is not running");
            }
            t.isTripEnd = 1;
            t.isProviderStatus = 9;
            t.endTime = State.formatTime(System.currentTimeMillis());
            Fares.computeInvoice(state, t, Math.max(0, Api.num(req, "tip_amount", 0)));
        }
        JsonObject answer = Api.ok();
        if (t.paymentMode == 1) {
            t.paymentStatus = 1;
        }
        if (t.paymentStatus == 1) {
            answer.addProperty("message", "trip paid");
            return answer;
        }
        String method = state.user(t.userId).paymentMethod;
        if (method == null || method.isEmpty()) {
            answer.addProperty("error", "the user has no card");
            return answer;
        }
        addIntent(t, method, answer);
        return answer;
    }

    private void addIntent(State.Trip t, String method, JsonObject answer) {
        t.paymentIntentId = "pi_" + t.id + "_" + state.nextId++;
        t.clientSecret = t.paymentIntentId + "_secret_" + state.newToken().substring(0, 12);
        answer.addProperty("payment_method", method);
        answer.addProperty("client_secret", t.clientSecret);
    }

    /** The ended, unpaid trip whose payment the provider (sent as user_id) is handling. */
    private State.Trip unpaidTrip(JsonObject req) {
        State.Provider p = Api.auth(state, req, "user_id");
        State.Trip t = Api.tripOf(state, req, p);
        if (t.isTripEnd == 0) {
            throw new ApiError(Api.ERR_TRIP_STATE, "trip has not ended");
        }
        if (t.paymentStatus == 1) {
            throw new ApiError(Api.ERR_ALREADY_PAID, "trip already paid");
        }
        return t;
    }

    /** A payment intent on the user's card (CardsResponse: failures carry "error"). */
    JsonObject getPaymentIntent(JsonObject req) {
        State.Trip t;
        try {
            t = unpaidTrip(req);
        } catch (ApiError e) {
            JsonObject answer = Api.fail(e.code, e.getMessage());
            answer.addProperty("error", e.getMessage());
            return answer;
        }
        String method = state.user(t.userId).paymentMethod;
        if (method == null || method.isEmpty()) {
            JsonObject answer = Api.fail(Api.ERR_NO_PAYMENT_METHOD, "the user has no card");
            answer.addProperty("error", "the user has no card");
            return answer;
        }
        JsonObject answer = Api.ok();
        addIntent(t, method, answer);
        return answer;
    }

    /** The card was not charged here: the user is asked to pay. */
    JsonObject requestPayment(JsonObject req) {
        State.Trip t = unpaidTrip(req);
        t.isPaymentRequested = 1;
        JsonObject answer = Api.ok();
        answer.addProperty("message", "payment requested from the user");
        return answer;
    }

    /** After the app's card confirmation succeeded: the trip's payment intent counts as paid. */
    JsonObject checkPaymentStatus(JsonObject req) {
        State.Provider p = Api.auth(state, req, "user_id");
        State.Trip t = Api.tripOf(state, req, p);
        if (t.paymentStatus != 1) {
            if (t.paymentIntentId == null) {
                throw new ApiError(Api.ERR_NO_PAYMENT_INTENT, "no payment was started for this trip");
            }
            t.paymentStatus = 1;
        }
        JsonObject answer = Api.ok();
        answer.addProperty("payment_status", t.paymentStatus);
        return answer;
    }

    /** The provider closes the ended trip's invoice; the trip stops being its current trip. */
    JsonObject submitInvoice(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Trip t = Api.tripOf(state, req, p);
        if (t.isTripEnd == 0) {
            throw new ApiError(Api.ERR_TRIP_STATE, "trip has not ended");
        }
        t.invoiceSubmitted = 1;
        if (t.id.equals(p.currentTripId)) {
            p.currentTripId = null;
        }
        return Api.ok();
    }

    JsonObject getCards(JsonObject req) {
        return cards(Api.auth(state, req));
    }

    /** Removes card_id; if it was the default, the provider's first other card becomes it. */
    JsonObject deleteCard(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Card card = cardOf(p, req);
        state.cards.remove(card);
        List<State.Card> left = state.cardsOf(p.id);
        if (card.isDefault == 1 && !left.isEmpty()) {
            left.get(0).isDefault = 1;
        }
        return cards(p);
    }

    /** card_id becomes the provider's default card. */
    JsonObject selectCard(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Card card = cardOf(p, req);
        for (State.Card c : state.cardsOf(p.id)) {
            c.isDefault = c == card ? 1 : 0;
        }
        return cards(p);
    }

    private State.Card cardOf(State.Provider p, JsonObject req) {
        State.Card card = state.card(Api.need(req, "card_id"));
        if (card == null || !card.providerId.equals(p.id)) {
            throw new ApiError(Api.ERR_NOT_FOUND, "card not found");
        }
        return card;
    }

    private JsonObject cards(State.Provider p) {
        JsonArray list = new JsonArray();
        for (State.Card c : state.cardsOf(p.id)) {
            list.add(Views.card(c));
        }
        JsonObject answer = Api.ok();
        answer.add("cards", list);
        return answer;
    }

    JsonObject getPaymentGateways(JsonObject req) {
        JsonArray list = new JsonArray();
        for (State.PaymentGateway g : state.paymentGateways) {
            list.add(Views.gateway(g));
        }
        JsonObject answer = Api.ok();
        answer.add("payment_gateway", list);
        return answer;
    }
}
