// Stand-in for the app's server: trip offers, the running trip, bookings and the reservation pool.
package server;

import static server.Api.*;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.Stream;

final class TripEndpoints {

    private final State state;

    TripEndpoints(State state) {
        this.state = state;
    }

    State.Trip tripOf(State.Provider p) {
        if (p.currentTripId != null) {
            return state.trip(p.currentTripId);
        }
        State.Trip offer = state.offerFor(p.id);
        if (offer != null && timeLeft(offer) <= 0) {
            reject(offer, p, true);
            return null;
        }
        return offer;
    }

    private int timeLeft(State.Trip t) {
        long elapsed = (System.currentTimeMillis() - t.offeredAt) / 1000;
        return t.offeredAt == 0 ? state.settings.providerTimeout
                : (int) Math.max(0, state.settings.providerTimeout - elapsed);
    }

    private void checkNotBusy(State.Provider p, State.Trip t) {
        check(p.currentTripId == null || p.currentTripId.equals(t.id), ERR_BUSY, "finish your current trip first");
    }

    private void reject(State.Trip t, State.Provider p, boolean timeout) {
        if (p.id.equals(t.offeredProviderId)) {
            t.offeredProviderId = null;
            t.offeredAt = 0;
        } else {
            t.providerId = null;
            t.isProviderAccepted = t.isProviderStatus = 0;
        }
        if (t.id.equals(p.currentTripId)) {
            p.currentTripId = null;
        }
        t.rejectedBy.add(p.id);
        t.isRequestTimeout = timeout;
    }

    /** The trip with trip_status "offer" (answer it in time), "running", "ended" (invoice pending) or "none". */
    JsonObject getProviderTrip(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Trip t = tripOf(p);
        if (t == null) {
            return ok("trip_status", "none");
        }
        boolean offer = p.currentTripId == null;
        if (offer && t.offeredAt == 0) {
            t.offeredAt = System.currentTimeMillis();
        }
        JsonObject answer = ok("trip_status", offer ? "offer" : t.isTripEnd == 1 ? "ended" : "running",
                "is_provider_status", t.isProviderStatus);
        Views.addTripRequest(state, t, offer ? timeLeft(t) : 0, answer);
        return answer;
    }

    JsonObject respondTrip(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Trip t = trip(state, req);
        boolean accept = num(req, "is_provider_accepted", 0) == 1;
        boolean offered = p.id.equals(t.offeredProviderId);
        if (offered && t.offeredAt != 0 && timeLeft(t) <= 0) {
            reject(t, p, true);
            throw new ApiError(ERR_OFFER_EXPIRED, "the offer has expired");
        }
        check(offered || p.id.equals(t.providerId), t.providerId == null ? ERR_TRIP_STATE : ERR_TRIP_TAKEN,
                "trip is not offered to you");
        check(t.isTripEnd != 1 && t.isProviderStatus < 6, ERR_TRIP_STATE, "trip already started or ended");
        if (!accept) {
            reject(t, p, num(req, "is_request_timeout", 0) == 1);
            return ok("is_provider_accepted", 0);
        }
        checkNotBusy(p, t);
        t.offeredProviderId = null;
        t.providerId = p.id;
        t.isProviderAccepted = 1;
        t.isProviderStatus = Math.max(1, t.isProviderStatus);
        p.currentTripId = t.id;
        return ok("is_provider_accepted", 1);
    }

    JsonObject startTrip(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Trip t = Api.tripOf(state, req, p);
        check(t.isProviderAccepted == 1 && t.isTripEnd != 1 && t.isTripCancelled != 1, ERR_TRIP_STATE,
                "trip cannot be started");
        checkNotBusy(p, t);
        p.currentTripId = t.id;
        t.isProviderStatus = Math.max(2, t.isProviderStatus);
        return ok("message", "trip started");
    }

    JsonObject getScheduledTrips(JsonObject req) {
        State.Provider p = auth(state, req);
        return ok("scheduledtrip", each(open(t -> p.id.equals(t.providerId) && t.isProviderAccepted == 1
                && !t.id.equals(p.currentTripId)), t -> Views.scheduledTrip(state, t)));
    }

    JsonObject getReservationPool(JsonObject req) {
        auth(state, req);
        return ok("request_list", each(open(t -> t.providerId == null && t.offeredProviderId == null),
                t -> Views.requestList(state, t)));
    }

    JsonObject assignReservationTrip(JsonObject req) {
        State.Provider p = auth(state, req);
        State.Trip t = trip(state, req);
        check(t.providerId == null && t.offeredProviderId == null, ERR_TRIP_TAKEN, "trip already taken");
        check(isOpen(t), ERR_TRIP_STATE, "trip is not in the pool");
        t.providerId = p.id;
        t.isProviderAccepted = t.isProviderStatus = 1;
        return ok("message", "trip assigned");
    }

    JsonObject requestCall(JsonObject req) {
        State.Trip t = trip(state, req);
        check(state.settings.isProviderCallMasking, ERR_CALL_DISABLED, "calls through the server are off");
        t.callRequests++;
        return ok("message", "the call will be connected shortly", "call_requests", t.callRequests);
    }

    private static boolean isOpen(State.Trip t) {
        return t.serverStartTimeForSchedule != null && t.isTripEnd == 0 && t.isTripCancelled == 0;
    }

    private Stream<State.Trip> open(Predicate<State.Trip> match) {
        return state.trips.stream().filter(t -> isOpen(t) && match.test(t))
                .sorted(Comparator.comparing(t -> String.valueOf(t.serverStartTimeForSchedule)));
    }
}
