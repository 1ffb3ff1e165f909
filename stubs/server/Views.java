// Stand-in for the app's server: the JSON shape of each model, keyed as the app's Gson models read it.
package server;

import com.google.gson.JsonObject;

/** One method per model the app parses; keys follow the app's @SerializedName annotations. */
public final class Views {

    private Views() {
    }

    /** ProviderData */
    public static JsonObject provider(State.Provider p) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", p.id);
        o.addProperty("token", p.token);
        o.addProperty("first_name", p.firstName);
        o.addProperty("last_name", p.lastName);
        o.addProperty("email", p.email);
        o.addProperty("phone", p.phone);
        o.addProperty("country_phone_code", p.countryPhoneCode);
        o.addProperty("country", p.country);
        o.addProperty("city", p.city);
        o.addProperty("picture", p.picture);
        o.addProperty("referral_code", p.referralCode);
        o.addProperty("referred_by", p.referredBy == null ? "" : p.referredBy);
        o.addProperty("wallet_currency_code", p.walletCurrencyCode);
        o.addProperty("is_referral", p.isReferral);
        o.addProperty("is_approved", p.isApproved);
        o.add("languages", Api.strings(p.languages));
        return o;
    }

    /** AdminSettings */
    public static JsonObject settings(State.Settings s) {
        JsonObject o = new JsonObject();
        o.addProperty("android_provider_app_version_code", s.androidProviderAppVersionCode);
        o.addProperty("is_android_provider_app_force_update", s.isAndroidProviderAppForceUpdate);
        o.addProperty("admin_email", s.adminEmail);
        o.addProperty("admin_phone", s.adminPhone);
        o.addProperty("is_provider_call_masking", s.isProviderCallMasking);
        o.addProperty("android_provider_google_key", s.androidProviderGoogleKey);
        return o;
    }

    /** TripsResponse (trip_detail of the settings); trip may be null. */
    public static JsonObject tripDetail(State.Trip t) {
        JsonObject o = new JsonObject();
        o.addProperty("trip_id", t == null ? "" : t.id);
        o.addProperty("is_provider_accepted", t == null ? 0 : t.isProviderAccepted);
        o.addProperty("is_trip_end", t == null ? 0 : t.isTripEnd);
        o.addProperty("is_provider_status", t == null ? 0 : t.isProviderStatus);
        return o;
    }

    /** UserDetail */
    public static JsonObject userDetail(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("picture", u.picture);
        o.addProperty("phone", u.phone);
        o.addProperty("country_phone_code", u.countryPhoneCode);
        return o;
    }

    /** User (the user of ScheduleTripsResponse) */
    public static JsonObject user(State.User u) {
        JsonObject o = userDetail(u);
        o.addProperty("rate", u.rate);
        return o;
    }

    /** TypeDetail */
    public static JsonObject typeDetail(State.ServiceType s) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", s.id);
        o.addProperty("typename", s.typename);
        o.addProperty("type_image_url", s.typeImageUrl);
        return o;
    }

    /** TypeList */
    public static JsonObject typeList(State state, State.CityType c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("base_price", c.basePrice);
        o.addProperty("base_price_distance", c.basePriceDistance);
        o.addProperty("base_price_time", c.basePriceTime);
        o.addProperty("price_per_unit_distance", c.pricePerUnitDistance);
        o.addProperty("price_for_total_time", c.priceForTotalTime);
        o.add("type_detail", typeDetail(state.serviceType(c.typeId)));
        return o;
    }

    /** CityType (tripservice of the invoice) */
    public static JsonObject cityType(State.CityType c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("base_price", c.basePrice);
        o.addProperty("base_price_distance", c.basePriceDistance);
        o.addProperty("price_per_unit_distance", c.pricePerUnitDistance);
        o.addProperty("price_for_total_time", c.priceForTotalTime);
        o.addProperty("min_fare", c.minFare);
        o.addProperty("min_fare_for_future_trip", c.minFareForFutureTrip);
        o.addProperty("tax", c.tax);
        o.addProperty("surge_multiplier", c.surgeMultiplier);
        return o;
    }

    /** Scheduledtrip (a row of the provider's bookings) */
    public static JsonObject scheduledTrip(State state, State.Trip t) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", t.id);
        o.addProperty("source_address", t.sourceAddress);
        o.add("sourceLocation", Api.numbers(t.sourceLocation));
        o.addProperty("destination_address", t.destinationAddress);
        o.add("destinationLocation", Api.numbers(t.destinationLocation));
        o.addProperty("server_start_time_for_schedule", t.serverStartTimeForSchedule);
        o.addProperty("timezone", t.timezone);
        o.add("type_detail", typeDetail(state.serviceType(state.cityType(t.cityTypeId).typeId)));
        o.add("user_detail", userDetail(state.user(t.userId)));
        o.addProperty("is_favourite_provider", t.isFavouriteProvider);
        return o;
    }

    /** RequestList (a row of the reservation pool) */
    public static JsonObject requestList(State state, State.Trip t) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", t.id);
        o.addProperty("server_start_time_for_schedule", t.serverStartTimeForSchedule);
        o.addProperty("timezone", t.timezone);
        o.add("user_detail", userDetail(state.user(t.userId)));
        o.addProperty("source_address", t.sourceAddress);
        o.addProperty("destination_address", t.destinationAddress);
        o.addProperty("estimated_distance", Api.round2(Fares.tripKm(t)));
        o.addProperty("typename", state.serviceType(state.cityType(t.cityTypeId).typeId).typename);
        return o;
    }

    /** The ScheduleTripsResponse fields of a trip, added to the given answer. */
    public static void addTripRequest(State state, State.Trip t, int timeLeft, JsonObject o) {
        o.addProperty("trip_id", t.id);
        o.addProperty("timezone", t.timezone);
        o.addProperty("unit", t.unit);
        o.addProperty("server_start_time_for_schedule", t.serverStartTimeForSchedule);
        o.addProperty("provider_service_fees", Fares.providerFees(state, t));
        o.addProperty("time_left_to_responds_trip", timeLeft);
        o.addProperty("trip_unique_id", t.uniqueId);
        o.addProperty("destination_address", t.destinationAddress);
        o.addProperty("source_address", t.sourceAddress);
        o.addProperty("payment_mode", t.paymentMode);
        o.addProperty("is_favourite_provider", t.isFavouriteProvider);
        o.addProperty("additional_comment", t.additionalComment == null ? "" : t.additionalComment);
        o.addProperty("typename", state.serviceType(state.cityType(t.cityTypeId).typeId).typename);
        o.add("user", user(state.user(t.userId)));
        o.add("sourceLocation", Api.numbers(t.sourceLocation));
        o.add("destinationLocation", Api.numbers(t.destinationLocation));
        o.addProperty("is_provider_accepted", t.isProviderAccepted);
        o.addProperty("is_provider_status", t.isProviderStatus);
        o.addProperty("is_trip_end", t.isTripEnd);
        o.addProperty("payment_status", t.paymentStatus);
    }

    /** Trip (trip of the invoice) */
    public static JsonObject invoiceTrip(State state, State.Trip t) {
        State.User u = state.user(t.userId);
        JsonObject o = new JsonObject();
        o.addProperty("_id", t.id);
        o.addProperty("invoice_number", t.invoiceNumber);
        o.addProperty("unit", t.unit);
        o.addProperty("is_min_fare_used", t.isMinFareUsed);
        o.addProperty("trip_type", t.tripType);
        o.addProperty("server_start_time_for_schedule", t.serverStartTimeForSchedule);
        o.addProperty("user_first_name", u.firstName);
        o.addProperty("user_last_name", u.lastName);
        o.addProperty("payment_mode", t.paymentMode);
        o.addProperty("total_distance", t.totalDistance);
        o.addProperty("total_time", t.totalTime);
        o.addProperty("total", t.total);
        o.addProperty("is_fixed_fare", t.isFixedFare);
        o.addProperty("is_trip_end", t.isTripEnd);
        o.addProperty("payment_status", t.paymentStatus);
        o.addProperty("base_distance_cost", t.baseDistanceCost);
        o.addProperty("distance_cost", t.distanceCost);
        o.addProperty("time_cost", t.timeCost);
        o.addProperty("tax_fee", t.taxFee);
        o.addProperty("surge_fee", t.surgeFee);
        o.addProperty("referral_payment", t.referralPayment);
        o.addProperty("promo_payment", 0);
        o.addProperty("tip_amount", t.tipAmount);
        o.addProperty("toll_amount", 0);
        o.addProperty("waiting_time_cost", 0);
        return o;
    }

    public static JsonObject language(State.Language l) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", l.id);
        o.addProperty("name", l.name);
        return o;
    }

    public static JsonObject country(State.Country c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("countryname", c.countryname);
        o.addProperty("countryphonecode", c.countryphonecode);
        o.addProperty("currencycode", c.currencycode);
        return o;
    }

    public static JsonObject city(State.City c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("cityname", c.cityname);
        o.addProperty("full_cityname", c.fullCityname);
        return o;
    }

    /** Document: a document type with what the provider uploaded for it (upload may be null). */
    public static JsonObject document(State.DocumentType d, State.ProviderDocument upload) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", d.id);
        o.addProperty("name", d.name);
        o.addProperty("option", d.option);
        o.addProperty("is_expired_date", d.isExpiredDate);
        o.addProperty("is_unique_code", d.isUniqueCode);
        o.addProperty("document_picture", upload == null ? "" : upload.documentPicture);
        o.addProperty("expired_date", upload == null ? "" : upload.expiredDate);
        o.addProperty("unique_code", upload == null ? "" : upload.uniqueCode);
        return o;
    }

    public static JsonObject card(State.Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("last_four", c.lastFour);
        o.addProperty("card_type", c.cardType);
        o.addProperty("is_default", c.isDefault);
        return o;
    }

    public static JsonObject gateway(State.PaymentGateway g) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", g.id);
        o.addProperty("name", g.name);
        return o;
    }
}
