// Stand-in for the app's server: sign in, register, countries and cities, referral, documents.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Api.ApiError;

/** Account endpoints. */
final class AccountEndpoints {

    private final State state;

    AccountEndpoints(State state) {
        this.state = state;
    }

    /** {email, password} → provider_detail with a new token. */
    JsonObject login(JsonObject req) {
        State.Provider p = state.providerByEmail(Api.need(req, "email"));
        if (p == null || !p.passwordSha256.equals(State.sha256(Api.str(req, "password")))) {
            throw new ApiError(Api.ERR_LOGIN, "wrong email or password");
        }
        p.token = state.newToken();
        JsonObject answer = Api.ok();
        answer.add("provider_detail", Views.provider(p));
        return answer;
    }

    /** New provider from the form; refuses an email already registered. */
    JsonObject register(JsonObject req) {
        String email = Api.need(req, "email");
        if (!email.contains("@")) {
            throw new ApiError(Api.ERR_BAD_REQUEST, "invalid email");
        }
        if (state.providerByEmail(email) != null) {
            throw new ApiError(Api.ERR_EMAIL_TAKEN, "email already registered");
        }
        State.Country country = findCountry(Api.str(req, "country_id"), Api.need(req, "country"));
        State.City city = findCity(country, Api.str(req, "city_id"), Api.need(req, "city"));
        State.Provider p = new State.Provider();
        p.id = state.newId("prov");
        p.firstName = Api.need(req, "first_name");
        p.lastName = Api.need(req, "last_name");
        p.email = email;
        p.passwordSha256 = State.sha256(Api.need(req, "password"));
        p.phone = Api.need(req, "phone");
        p.countryPhoneCode = Api.need(req, "country_phone_code");
        p.country = country == null ? Api.str(req, "country") : country.countryname;
        p.city = city == null ? Api.str(req, "city") : city.cityname;
        p.countryId = country == null ? null : country.id;
        p.cityId = city == null ? null : city.id;
        p.picture = "";
        p.referralCode = state.newReferralCode();
        p.walletCurrencyCode = country == null ? "" : country.currencycode;
        p.isApproved = state.settings.providerAutoApprove ? 1 : 0;
        p.token = state.newToken();
        state.providers.add(p);
        JsonObject answer = Api.ok();
        answer.add("provider_detail", Views.provider(p));
        return answer;
    }

    private State.Country findCountry(String id, String name) {
        if (!id.isEmpty()) {
            State.Country country = state.country(id);
            if (country == null) {
                throw new ApiError(Api.ERR_NOT_FOUND, "country not found");
            }
            return country;
        }
        for (State.Country c : state.countries) {
            if (c.countryname.equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    private State.City findCity(State.Country country, String id, String name) {
        if (!id.isEmpty()) {
            State.City city = state.city(id);
            if (city == null) {
                throw new ApiError(Api.ERR_NOT_FOUND, "city not found");
            }
            return city;
        }
        if (country != null) {
            for (State.City c : country.cities) {
                if (c.cityname.equalsIgnoreCase(name) || c.fullCityname.equalsIgnoreCase(name)) {
                    return c;
                }
            }
        }
        return null;
    }

    JsonObject getCountries(JsonObject req) {
        JsonArray list = new JsonArray();
        for (State.Country c : state.countries) {
            list.add(Views.country(c));
        }
        JsonObject answer = Api.ok();
        answer.add("countries", list);
        return answer;
    }

    JsonObject getCities(JsonObject req) {
        State.Country country = state.country(Api.need(req, "country_id"));
        if (country == null) {
            throw new ApiError(Api.ERR_NOT_FOUND, "country not found");
        }
        JsonArray list = new JsonArray();
        for (State.City c : country.cities) {
            list.add(Views.city(c));
        }
        JsonObject answer = Api.ok();
        answer.add("cities", list);
        return answer;
    }

    /**
     * With is_skip (referral step after sign in): 1 skips, 0 applies another provider's code.
     * Without is_skip (referral screen): referral_code becomes the provider's own code.
     */
    JsonObject applyReferralCode(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        String code = Api.str(req, "referral_code");
        if (!req.has("is_skip")) {
            return changeOwnCode(p, code);
        }
        if (p.isReferral == 1) {
            throw new ApiError(Api.ERR_REFERRAL_DONE, "referral already handled");
        }
        JsonObject answer = Api.ok();
        if (Api.num(req, "is_skip", 0) == 1) {
            p.isReferral = 1;
            answer.addProperty("message", "referral skipped");
            answer.addProperty("referred_by", "");
            return answer;
        }
        State.Provider owner = state.providerByReferralCode(code);
        if (owner == null) {
            throw new ApiError(Api.ERR_REFERRAL_UNKNOWN, "unknown referral code");
        }
        if (owner == p) {
            throw new ApiError(Api.ERR_REFERRAL_OWN, "this is your own referral code");
        }
        p.isReferral = 1;
        p.referredBy = owner.id;
        answer.addProperty("message", "referral code applied");
        answer.addProperty("referred_by", owner.id);
        return answer;
    }

    private JsonObject changeOwnCode(State.Provider p, String code) {
        if (!code.matches("[A-Za-z0-9]{8}")) {
            throw new ApiError(Api.ERR_REFERRAL_FORMAT, "a referral code has 8 letters or digits");
        }
        State.Provider owner = state.providerByReferralCode(code);
        if (owner != null && owner != p) {
            throw new ApiError(Api.ERR_REFERRAL_TAKEN, "referral code already used");
        }
        p.referralCode = code;
        JsonObject answer = Api.ok();
        answer.addProperty("message", "referral code updated");
        answer.addProperty("referral_code", code);
        return answer;
    }

    /** The provider's referral state and how many providers used the code. */
    JsonObject getReferralStatus(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        int count = 0;
        for (State.Provider other : state.providers) {
            if (p.id.equals(other.referredBy)) {
                count++;
            }
        }
        JsonObject answer = Api.ok();
        answer.addProperty("referral_code", p.referralCode);
        answer.addProperty("is_referral", p.isReferral);
        answer.addProperty("referred_by", p.referredBy == null ? "" : p.referredBy);
        answer.addProperty("total_referrals", count);
        return answer;
    }

    /** Every document type, with what the provider uploaded for it. */
    JsonObject getDocuments(JsonObject req) {
        State.Provider p = Api.auth(state, req);
        JsonArray list = new JsonArray();
        for (State.DocumentType d : state.documentTypes) {
            State.ProviderDocument upload = null;
            for (State.ProviderDocument doc : p.documents) {
                if (doc.documentId.equals(d.id)) {
                    upload = doc;
                }
            }
            list.add(Views.document(d, upload));
        }
        JsonObject answer = Api.ok();
        answer.add("documents", list);
        return answer;
    }
}
