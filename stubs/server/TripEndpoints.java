// Stand-in for the app's server: trip offers, the running trip, bookings and the reservation pool.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.Api.ApiError;

/** Trip endpoints. */
final class TripEndpoints {

    private final State state;

    TripEndpoints(State state) {
        this.state = state;
    }

    /** The provider's current trip (running or ended), else the trip offered to it, else null. */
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

    /** Seconds left to answer an offer; the clock starts when the offer is first sent. */
    private int timeLeft(State.Trip t) {
        if (t.offeredAt == 0) {
            return state.settings.providerTimeout;
        }
        long elapsed = (System.currentTimeMillis() - t.offeredAt) / 1000;
        return (int) Math.max(0, state.settings.providerTimeout - elapsed);
    }

    private boolean busy(State.Provider p, State.Trip t) {
        return p.currentTripId != null && !p.currentTripId.equals(t.id);
    }

    /** The provider drops the trip: the offer is cleared, or the booking goes back to the pool. */
    private void reject(State.Trip t, State.Provider p, boolean timeout) {
        if (p.id.equals(t.offeredProviderId)) {
            t.offeredProviderId = null;
            t.offeredAt = 0;
        } else {
            t.providerId = null;
            t.isProviderAccepted = 0;
            t.isProviderStatus = 0;
        }
        if (t.id.equals(p.currentTripId)) {
            p.currentTripId = null;
        }
        t.rejectedBy.add(p.id);
        t.isRequestTimeout = timeout;
    }

    /**
     * The provider's trip in the ScheduleTripsResponse shape plus trip_status: "offer" (answer it
     * within time_left_to_responds_trip seconds), "running", "ended" (invoice pending) or "none".
     */
    JsonObject getProviderTrip(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Trip t = tripOf(p);
        JsonObject answer = Api.ok();
        if (t == null) {
            answer.addProperty("trip_status", "none");
            return answer;
        }
        boolean offer = p.currentTripId == null;
        if (offer && t.offeredAt == 0) {
            t.offeredAt = System.currentTimeMillis();
        }
        answer.addProperty("trip_status", offer ? "offer" : t.isTripEnd == 1 ? "ended" : "running");
        answer.addProperty("is_provider_status", t.isProviderStatus);
        Views.addTripRequest(state, t, offer ? timeLeft(t) : 0, answer);
        return answer;
    }

    /** is_provider_accepted 1 takes the offered trip as the running trip; 0 drops it. */
    JsonObject respondTrip(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Trip t = Api.trip(state, req);
        boolean accept = Api.num(req, "is_provider_accepted", 0) == 1;
        boolean offered = p.id.equals(t.offeredProviderId);
        if (offered && t.offeredAt != 0 && timeLeft(t) <= 0) {
            reject(t, p, true);
            throw new ApiError(Api.ERR_OFFER_EXPIRED, "the offer has expired");
        }
        if (!offered && !p.id.equals(t.providerId)) {
            throw new ApiError(t.providerId == null ? Api.ERR_TRIP_STATE : Api.ERR_TRIP_TAKEN,
                    "trip is not offered to you");
        }
        if (t.isTripEnd == 1 || t.isProviderStatus >= 6) {
            throw new ApiError(Api.ERR_TRIP_STATE, "trip already started or ended");
        }
        JsonObject answer = Api.ok();
        if (!accept) {
            reject(t, p, Api.num(req, "is_request_timeout", 0) == 1);
            answer.addProperty("is_provider_accepted", 0);
            return answer;
        }
        if (busy(p, t)) {
            throw new ApiError(Api.ERR_BUSY, "finish your current trip first");
        }
        t.offeredProviderId = null;
        t.providerId = p.id;
        t.isProviderAccepted = 1;
        t.isProviderStatus = Math.max(1, t.isProviderStatus);
        p.currentTripId = t.id;
        answer.addProperty("is_provider_accepted", 1);
        return answer;
    }

    /** A booked trip of the provider becomes its running trip (status 2, started toward pickup). */
    JsonObject startTrip(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Trip t = Api.tripOf(state, req, p);
        if (t.isProviderAccepted != 1 || t.isTripEnd == 1 || t.isTripCancelled == 1) {
            throw new ApiError(Api.ERR_TRIP_STATE, "trip cannot be started");
        }
        if (busy(p, t)) {
            throw new ApiError(Api.ERR_BUSY, "finish your current trip first");
        }
        p.currentTripId = t.id;
        if (t.isProviderStatus < 2) {
            t.isProviderStatus = 2;
            t.startTime = State.formatTime(System.currentTimeMillis());
        }
        JsonObject answer = Api.ok();
        answer.addProperty("message", "trip started");
        return answer;
    }

    /** The provider's accepted scheduled trips that are not running or over. */
    JsonObject getScheduledTrips(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        JsonArray list = new JsonArray();
        for (State.Trip t : sorted()) {
            if (p.id.equals(t.providerId) && t.isProviderAccepted == 1 && open(t)
                    && !t.id.equals(p.currentTripId)) {
                list.add(Views.scheduledTrip(state, t));
            }
        }
        JsonObject answer = Api.ok();
        answer.add("scheduledtrip", list);
        return answer;
    }

    /** Scheduled trips nobody has taken or been offered. */
    JsonObject getReservationPool(JsonObject req) {
        Api.auth(state, req);
        JsonArray list = new JsonArray();
        for (State.Trip t : sorted()) {
            if (t.providerId == null && t.offeredProviderId == null && open(t)) {
                list.add(Views.requestList(state, t));
            }
        }
        JsonObject answer = Api.ok();
        answer.add("request_list", list);
        return answer;
    }

    /** A pool trip becomes the provider's booking. */
    JsonObject assignReservationTrip(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        State.Trip t = Api.trip(state, req);
        if (t.providerId != null || t.offeredProviderId != null) {
            throw new ApiError(Api.ERR_TRIP_TAKEN, "trip already taken");
        }
        if (!open(t)) {
            throw new ApiError(Api.ERR_TRIP_STATE, "trip is not in the pool");
        }
        t.providerId = p.id;
        t.isProviderAccepted = 1;
        t.isProviderStatus = 1;
        JsonObject answer = Api.ok();
        answer.addProperty("message", "trip assigned");
        return answer;
    }

    /** Records that the provider asked the server to connect a call to the trip's user. */
    JsonObject requestCall(JsonObject req) {
        State.Trip t = Api.trip(state, req);
        if (!state.settings.isProviderCallMasking) {
            throw new ApiError(Api.ERR_CALL_DISABLED, "calls through the server are off");
        }
        t.callRequests++;
        JsonObject answer = Api.ok();
        answer.addProperty("message", "the call will be connected shortly");
        answer.addProperty("call_requests", t.callRequests);
        return answer;
    }

    private boolean open(State.Trip t) {
        return t.serverStartTimeForSchedule != null && t.isTripEnd == 0 && t.isTripCancelled == 0;
    }

    private List<State.Trip> sorted() {
        List<State.Trip> list = new ArrayList<>(state.trips);
        list.sort(Comparator.comparing((State.Trip t) -> String.valueOf(t.serverStartTimeForSchedule)));
        return list;
    }
}
