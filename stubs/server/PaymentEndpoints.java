// Stand-in for the app's server: invoice, trip payment, cards and payment gateways.
package server;

import static server.Api.*;

import com.google.gson.JsonObject;

import java.util.List;

final class PaymentEndpoints {

    private final State state;

    PaymentEndpoints(State state) {
        this.state = state;
    }

    JsonObject getInvoice(JsonObject req) {
        State.Trip t = tripOf(state, req, auth(state, req));
        if (t.isTripEnd == 0) {
            Fares.computeInvoice(state, t, 0);
        }
        return ok("trip", Views.invoiceTrip(state, t), "tripservice", Views.cityType(state.cityType(t.cityTypeId)));
    }

    /** Ends the running trip (with tip_amount); cash is paid at once, a card trip gets a payment intent. */
    JsonObject payTripPayment(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Trip t = tripOf(state, req, p);
        if (t.isTripEnd == 0) {
            check(t.id.equals(p.currentTripId) && t.isTripCancelled != 1, ERR_TRIP_STATE, "trip is not running");
            t.isTripEnd = 1;
            t.isProviderStatus = 9;
            Fares.computeInvoice(state, t, Math.max(0, num(req, "tip_amount", 0)));
        }
        if (t.paymentMode == 1) {
            t.paymentStatus = 1;
        }
        if (t.paymentStatus == 1) {
            return ok("message", "trip paid");
        }
        String method = state.user(t.userId).paymentMethod;
        return method == null || method.isEmpty() ? ok("error", "the user has no card") : intent(t, method);
    }

    private JsonObject intent(State.Trip t, String method) {
        t.paymentIntentId = "pi_" + t.id + "_" + state.nextId++;
        return ok("payment_method", method,
                "client_secret", t.paymentIntentId + "_secret_" + state.newToken().substring(0, 12));
    }

    private State.Trip unpaidTrip(JsonObject req) {
        State.Trip t = tripOf(state, req, auth(state, req, "user_id"));
        check(t.isTripEnd != 0, ERR_TRIP_STATE, "trip has not ended");
        check(t.paymentStatus != 1, ERR_ALREADY_PAID, "trip already paid");
        return t;
    }

    JsonObject getPaymentIntent(JsonObject req) {
        try {
            State.Trip t = unpaidTrip(req);
            String method = state.user(t.userId).paymentMethod;
            check(method != null && !method.isEmpty(), ERR_NO_PAYMENT_METHOD, "the user has no card");
            return intent(t, method);
        } catch (ApiError e) {
            return put(fail(e.code, e.getMessage()), "error", e.getMessage());
        }
    }

    JsonObject requestPayment(JsonObject req) {
        unpaidTrip(req).isPaymentRequested = 1;
        return ok("message", "payment requested from the user");
    }

    JsonObject checkPaymentStatus(JsonObject req) {
        State.Trip t = tripOf(state, req, auth(state, req, "user_id"));
        if (t.paymentStatus != 1) {
            check(t.paymentIntentId != null, ERR_NO_PAYMENT_INTENT, "no payment was started for this trip");
            t.paymentStatus = 1;
        }
        return ok("payment_status", t.paymentStatus);
    }

    JsonObject submitInvoice(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Trip t = tripOf(state, req, p);
        check(t.isTripEnd != 0, ERR_TRIP_STATE, "trip has not ended");
        t.invoiceSubmitted = 1;
        if (t.id.equals(p.currentTripId)) {
            p.currentTripId = null;
        }
        return ok();
    }

    JsonObject getCards(JsonObject req) {
        return cards(auth(state, req));
    }

    JsonObject deleteCard(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Card card = cardOf(p, req);
        state.cards.remove(card);
        List<State.Card> left = state.cardsOf(p.id);
        if (card.isDefault == 1 && !left.isEmpty()) {
            left.get(0).isDefault = 1;
        }
        return cards(p);
    }

    JsonObject selectCard(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Card card = cardOf(p, req);
        state.cardsOf(p.id).forEach(c -> c.isDefault = c == card ? 1 : 0);
        return cards(p);
    }

    private State.Card cardOf(State.Provider p, JsonObject req) {
        State.Card card = state.card(need(req, "card_id"));
        check(card != null && card.providerId.equals(p.id), ERR_NOT_FOUND, "card not found");
        return card;
    }

    private JsonObject cards(State.Provider p) {
        return ok("cards", each(state.cardsOf(p.id).stream(), Views::card));
    }

    JsonObject getPaymentGateways(JsonObject req) {
        return ok("payment_gateway", each(state.paymentGateways.stream(), g -> Views.named(g.id, g.name)));
    }
}
