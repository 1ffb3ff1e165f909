// Stand-in for the app's server: sign in, register, countries and cities, referral, documents.
package server;

import static server.Api.*;

import com.google.gson.JsonObject;

final class AccountEndpoints {

    private final State state;

    AccountEndpoints(State state) {
        this.state = state;
    }

    JsonObject login(JsonObject req) {
        State.Provider p = state.providerByEmail(need(req, "email"));
        check(p != null && p.passwordSha256.equals(State.sha256(str(req, "password"))),
                ERR_LOGIN, "wrong email or password");
        p.token = state.newToken();
        return ok("provider_detail", Views.provider(state, p));
    }

    JsonObject register(JsonObject req) {
        String email = need(req, "email");
        check(email.contains("@"), ERR_BAD_REQUEST, "invalid email");
        check(state.providerByEmail(email) == null, ERR_EMAIL_TAKEN, "email already registered");
        State.Country country = findCountry(str(req, "country_id"), need(req, "country"));
        State.City city = findCity(country, str(req, "city_id"), need(req, "city"));
        State.Provider p = new State.Provider();
        p.id = state.newId("prov");
        p.firstName = need(req, "first_name");
        p.lastName = need(req, "last_name");
        p.email = email;
        p.passwordSha256 = State.sha256(need(req, "password"));
        p.phone = need(req, "phone");
        p.countryPhoneCode = need(req, "country_phone_code");
        p.country = country == null ? str(req, "country") : country.countryname;
        p.city = city == null ? str(req, "city") : city.cityname;
        p.cityId = city == null ? null : city.id;
        p.picture = "";
        p.referralCode = state.newReferralCode();
        p.walletCurrencyCode = country == null ? "" : country.currencycode;
        p.isApproved = state.settings.providerAutoApprove ? 1 : 0;
        p.token = state.newToken();
        state.providers.add(p);
        return ok("provider_detail", Views.provider(state, p));
    }

    private State.Country findCountry(String id, String name) {
        if (id.isEmpty()) {
            return state.countries.stream().filter(c -> c.countryname.equalsIgnoreCase(name)).findFirst()
                    .orElse(null);
        }
        State.Country country = state.country(id);
        check(country != null, ERR_NOT_FOUND, "country not found");
        return country;
    }

    private State.City findCity(State.Country country, String id, String name) {
        if (id.isEmpty()) {
            return country == null ? null : country.cities.stream()
                    .filter(c -> c.cityname.equalsIgnoreCase(name) || c.fullCityname.equalsIgnoreCase(name))
                    .findFirst().orElse(null);
        }
        State.City city = state.city(id);
        check(city != null, ERR_NOT_FOUND, "city not found");
        return city;
    }

    JsonObject getCountries(JsonObject req) {
        return ok("countries", each(state.countries.stream(), Views::country));
    }

    JsonObject getCities(JsonObject req) {
        State.Country country = state.country(need(req, "country_id"));
        check(country != null, ERR_NOT_FOUND, "country not found");
        return ok("cities", each(country.cities.stream(), Views::city));
    }

    /**
     * With is_skip (referral step after sign in): 1 skips, 0 applies another provider's code.
     * Without is_skip (referral screen): referral_code becomes the provider's own code.
     */
    JsonObject applyReferralCode(JsonObject req) {
        State.Provider p = auth(state, req);
        String code = str(req, "referral_code");
        if (!req.has("is_skip")) {
            check(code.matches("[A-Za-z0-9]{8}"), ERR_REFERRAL_FORMAT, "a referral code has 8 letters or digits");
            State.Provider owner = state.providerByReferralCode(code);
            check(owner == null || owner == p, ERR_REFERRAL_TAKEN, "referral code already used");
            p.referralCode = code;
            return ok("message", "referral code updated", "referral_code", code);
        }
        check(p.isReferral != 1, ERR_REFERRAL_DONE, "referral already handled");
        if (num(req, "is_skip", 0) == 1) {
            p.isReferral = 1;
            return ok("message", "referral skipped", "referred_by", "");
        }
        State.Provider owner = state.providerByReferralCode(code);
        check(owner != null, ERR_REFERRAL_UNKNOWN, "unknown referral code");
        check(owner != p, ERR_REFERRAL_OWN, "this is your own referral code");
        p.isReferral = 1;
        p.referredBy = owner.id;
        return ok("message", "referral code applied", "referred_by", owner.id);
    }

    JsonObject getReferralStatus(JsonObject req) {
        State.Provider p = auth(state, req);
        long count = state.providers.stream().filter(other -> p.id.equals(other.referredBy)).count();
        return ok("referral_code", p.referralCode, "is_referral", p.isReferral,
                "referred_by", p.referredBy == null ? "" : p.referredBy, "total_referrals", count);
    }

    JsonObject getDocuments(JsonObject req) {
        State.Provider p = auth(state, req);
        return ok("documents", each(state.documentTypes.stream(), d -> Views.document(d,
                p.documents.stream().filter(doc -> doc.documentId.equals(d.id)).reduce((a, b) -> b).orElse(null))));
    }
}
