// Stand-in for the app's server: the JSON shape of each model, keyed as the app's Gson models read it.
package server;

import com.google.gson.JsonObject;

final class Views {

    private Views() {
    }

    static JsonObject provider(State state, State.Provider p) {
        State.City city = state.city(p.cityId);
        return Api.obj("unit", city == null ? 1 : city.unit, "_id", p.id, "token", p.token, "first_name", p.firstName, "last_name", p.lastName,
                "email", p.email, "phone", p.phone, "country_phone_code", p.countryPhoneCode, "country", p.country,
                "city", p.city, "picture", p.picture, "referral_code", p.referralCode,
                "referred_by", p.referredBy == null ? "" : p.referredBy, "wallet_currency_code", p.walletCurrencyCode,
                "is_referral", p.isReferral, "is_approved", p.isApproved, "languages", p.languages);
    }

    static JsonObject settings(State.Settings s) {
        return Api.obj("android_provider_app_version_code", s.androidProviderAppVersionCode,
                "is_android_provider_app_force_update", s.isAndroidProviderAppForceUpdate,
                "admin_email", s.adminEmail, "admin_phone", s.adminPhone,
                "is_provider_call_masking", s.isProviderCallMasking,
                "android_provider_google_key", s.androidProviderGoogleKey);
    }

    static JsonObject tripDetail(State.Trip trip) {
        State.Trip t = trip == null ? new State.Trip() : trip;
        return Api.obj("trip_id", trip == null ? "" : t.id, "is_provider_accepted", t.isProviderAccepted,
                "is_trip_end", t.isTripEnd, "is_provider_status", t.isProviderStatus);
    }

    static JsonObject userDetail(State.User u) {
        return Api.obj("_id", u.id, "first_name", u.firstName, "last_name", u.lastName, "picture", u.picture,
                "phone", u.phone, "country_phone_code", u.countryPhoneCode);
    }

    static JsonObject typeDetail(State.ServiceType s) {
        return Api.obj("_id", s.id, "typename", s.typename, "type_image_url", s.typeImageUrl);
    }

    static JsonObject typeList(State state, State.CityType c) {
        return Api.obj("_id", c.id, "base_price", c.basePrice, "base_price_distance", c.basePriceDistance,
                "base_price_time", c.basePriceTime, "price_per_unit_distance", c.pricePerUnitDistance,
                "price_for_total_time", c.priceForTotalTime, "type_detail", typeDetail(state.serviceType(c.typeId)));
    }

    static JsonObject cityType(State.CityType c) {
        return Api.obj("_id", c.id, "base_price", c.basePrice, "base_price_distance", c.basePriceDistance,
                "price_per_unit_distance", c.pricePerUnitDistance, "price_for_total_time", c.priceForTotalTime,
                "min_fare", c.minFare, "min_fare_for_future_trip", c.minFareForFutureTrip, "tax", c.tax,
                "surge_multiplier", c.surgeMultiplier);
    }

    static JsonObject scheduledTrip(State state, State.Trip t) {
        return Api.obj("_id", t.id, "source_address", t.sourceAddress,
                "sourceLocation", Api.orEmpty(t.sourceLocation), "destination_address", t.destinationAddress,
                "destinationLocation", Api.orEmpty(t.destinationLocation),
                "server_start_time_for_schedule", t.serverStartTimeForSchedule, "timezone", t.timezone,
                "type_detail", typeDetail(state.typeOf(t)), "user_detail", userDetail(state.user(t.userId)),
                "is_favourite_provider", t.isFavouriteProvider);
    }

    static JsonObject requestList(State state, State.Trip t) {
        return Api.obj("_id", t.id, "server_start_time_for_schedule", t.serverStartTimeForSchedule,
                "timezone", t.timezone, "user_detail", userDetail(state.user(t.userId)),
                "source_address", t.sourceAddress, "destination_address", t.destinationAddress,
                "estimated_distance", Api.round2(Fares.tripKm(t)), "typename", state.typeOf(t).typename);
    }

    static void addTripRequest(State state, State.Trip t, int timeLeft, JsonObject answer) {
        State.User u = state.user(t.userId);
        Api.put(answer, "trip_id", t.id, "timezone", t.timezone, "unit", t.unit,
                "server_start_time_for_schedule", t.serverStartTimeForSchedule,
                "provider_service_fees", Fares.providerFees(state, t), "time_left_to_responds_trip", timeLeft,
                "trip_unique_id", t.uniqueId, "destination_address", t.destinationAddress,
                "source_address", t.sourceAddress, "payment_mode", t.paymentMode,
                "is_favourite_provider", t.isFavouriteProvider,
                "additional_comment", t.additionalComment == null ? "" : t.additionalComment,
                "typename", state.typeOf(t).typename, "user", Api.put(userDetail(u), "rate", u.rate),
                "sourceLocation", Api.orEmpty(t.sourceLocation),
                "destinationLocation", Api.orEmpty(t.destinationLocation),
                "is_provider_accepted", t.isProviderAccepted, "is_provider_status", t.isProviderStatus,
                "is_trip_end", t.isTripEnd, "payment_status", t.paymentStatus);
    }

    static JsonObject invoiceTrip(State state, State.Trip t) {
        State.User u = state.user(t.userId);
        return Api.obj("_id", t.id, "invoice_number", t.invoiceNumber, "unit", t.unit,
                "is_min_fare_used", t.isMinFareUsed, "trip_type", t.tripType,
                "server_start_time_for_schedule", t.serverStartTimeForSchedule, "user_first_name", u.firstName,
                "user_last_name", u.lastName, "payment_mode", t.paymentMode, "total_distance", t.totalDistance,
                "total_time", t.totalTime, "total", t.total, "is_fixed_fare", t.isFixedFare,
                "is_trip_end", t.isTripEnd, "payment_status", t.paymentStatus,
                "base_distance_cost", t.baseDistanceCost, "distance_cost", t.distanceCost, "time_cost", t.timeCost,
                "tax_fee", t.taxFee, "surge_fee", t.surgeFee, "referral_payment", t.referralPayment,
                "promo_payment", 0, "tip_amount", t.tipAmount, "toll_amount", 0, "waiting_time_cost", 0);
    }

    static JsonObject country(State.Country c) {
        return Api.obj("_id", c.id, "countryname", c.countryname, "countryphonecode", c.countryphonecode,
                "currencycode", c.currencycode);
    }

    static JsonObject city(State.City c) {
        return Api.obj("_id", c.id, "cityname", c.cityname, "full_cityname", c.fullCityname);
    }

    static JsonObject document(State.DocumentType d, State.ProviderDocument upload) {
        State.ProviderDocument u = upload;
        if (u == null) {
            u = new State.ProviderDocument();
            u.documentPicture = u.expiredDate = u.uniqueCode = "";
        }
        return Api.obj("_id", d.id, "name", d.name, "option", d.option, "is_expired_date", d.isExpiredDate,
                "is_unique_code", d.isUniqueCode, "document_picture", u.documentPicture,
                "expired_date", u.expiredDate, "unique_code", u.uniqueCode);
    }

    static JsonObject card(State.Card c) {
        return Api.obj("_id", c.id, "last_four", c.lastFour, "card_type", c.cardType, "is_default", c.isDefault);
    }

    static JsonObject named(String id, String name) {
        return Api.obj("_id", id, "name", name);
    }
}
