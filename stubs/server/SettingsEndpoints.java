// Stand-in for the app's server: app settings, languages and the provider's service types.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Api.ApiError;

/** Settings endpoints. */
final class SettingsEndpoints {

    private final State state;
    private final TripEndpoints trips;

    SettingsEndpoints(State state, TripEndpoints trips) {
        this.state = state;
        this.trips = trips;
    }

    /** setting_detail always; provider_detail and trip_detail when provider_id and token match. */
    JsonObject getSettingDetails(JsonObject req) {
        JsonObject answer = Api.ok();
        answer.add("setting_detail", Views.settings(state.settings));
        State.Provider p = state.provider(Api.str(req, "provider_id"));
        if (p != null && p.token != null && p.token.equals(Api.str(req, "token"))) {
            answer.add("provider_detail", Views.provider(p));
            answer.add("trip_detail", Views.tripDetail(trips.tripOf(p)));
        }
        return answer;
    }

    JsonObject getLanguages(JsonObject req) {
        JsonArray list = new JsonArray();
        for (State.Language l : state.languages) {
            list.add(Views.language(l));
        }
        JsonObject answer = Api.ok();
        answer.add("languages", list);
        return answer;
    }

    /** languages: the ids the provider speaks (at least one, each known). */
    JsonObject updateProviderLanguages(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        List<String> ids = Api.list(req, "languages");
        if (ids.isEmpty()) {
            throw new ApiError(Api.ERR_BAD_REQUEST, "choose at least one language");
        }
        for (String id : ids) {
            if (state.language(id) == null) {
                throw new ApiError(Api.ERR_NOT_FOUND, "unknown language " + id);
            }
        }
        p.languages = new ArrayList<>(ids);
        JsonObject answer = Api.ok();
        answer.add("languages", Api.strings(p.languages));
        return answer;
    }

    /** The types priced in the provider's city, and the type ids the provider drives. */
    JsonObject getProviderServiceTypes(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        JsonArray list = new JsonArray();
        for (State.CityType c : state.cityTypes) {
            if (c.cityId.equals(p.cityId)) {
                list.add(Views.typeList(state, c));
            }
        }
        JsonObject answer = Api.ok();
        answer.add("type_list", list);
        answer.add("type_ids", Api.strings(p.typeIds));
        return answer;
    }

    /** typeid (a TypeDetail id) is switched on or off in the provider's types. */
    JsonObject updateProviderServiceType(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        String typeId = Api.need(req, "typeid");
        if (state.serviceType(typeId) == null) {
            throw new ApiError(Api.ERR_NOT_FOUND, "unknown service type");
        }
        if (!p.typeIds.remove(typeId)) {
            p.typeIds.add(typeId);
        }
        JsonObject answer = Api.ok();
        answer.add("type_ids", Api.strings(p.typeIds));
        return answer;
    }
}
