// Stand-in for the app's server: app settings, languages and the provider's service types.
package server;

import static server.Api.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SettingsEndpoints {

    private final State state;
    private final TripEndpoints trips;

    SettingsEndpoints(State state, TripEndpoints trips) {
        this.state = state;
        this.trips = trips;
    }

    JsonObject getSettingDetails(JsonObject req) {
        JsonObject answer = ok("setting_detail", Views.settings(state.settings));
        State.Provider p = state.provider(str(req, "provider_id"));
        if (p != null && p.token != null && p.token.equals(str(req, "token"))) {
            put(answer, "provider_detail", Views.provider(state, p), "trip_detail", Views.tripDetail(trips.tripOf(p)));
        }
        return answer;
    }

    JsonObject getLanguages(JsonObject req) {
        return ok("languages", each(state.languages.stream(), l -> Views.named(l.id, l.name)));
    }

    JsonObject updateProviderLanguages(JsonObject req) {
        State.Provider p = auth(state, req);
        List<String> ids = list(req, "languages");
        check(!ids.isEmpty(), ERR_BAD_REQUEST, "choose at least one language");
        for (String id : ids) {
            check(state.language(id) != null, ERR_NOT_FOUND, "unknown language " + id);
        }
        p.languages = new ArrayList<>(ids);
        return ok("languages", p.languages);
    }

    JsonObject getProviderServiceTypes(JsonObject req) {
        State.Provider p = auth(state, req);
        return ok("type_list", each(state.cityTypes.stream().filter(c -> c.cityId.equals(p.cityId)),
                c -> Views.typeList(state, c)), "type_ids", p.typeIds);
    }

    JsonObject updateProviderServiceType(JsonObject req) {
        State.Provider p = auth(state, req);
        String typeId = need(req, "typeid");
        check(state.serviceType(typeId) != null, ERR_NOT_FOUND, "unknown service type");
        if (!p.typeIds.remove(typeId)) {
            p.typeIds.add(typeId);
        }
        return ok("type_ids", p.typeIds);
    }
}
