// Stand-in for the app's server: the in-memory data it keeps, loaded from seed.json (snake_case keys).
package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class State {

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public Settings settings;
    public List<Country> countries = new ArrayList<>();
    public List<ServiceType> serviceTypes = new ArrayList<>();
    public List<CityType> cityTypes = new ArrayList<>();
    public List<Language> languages = new ArrayList<>();
    public List<DocumentType> documentTypes = new ArrayList<>();
    public List<Provider> providers = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Trip> trips = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<PaymentGateway> paymentGateways = new ArrayList<>();
    public int nextId = 1;

    public static class Settings {
        public String adminEmail, adminPhone, androidProviderGoogleKey, androidProviderAppVersionCode;
        public boolean isProviderCallMasking, isAndroidProviderAppForceUpdate, providerAutoApprove;
        /** seconds to answer an offer; km/h for trip times and the distance matrix */
        public int providerTimeout;
        public double averageSpeedKmh;
    }

    public static class Country {
        public String id, countryname, countryphonecode, currencycode;
        public List<City> cities = new ArrayList<>();
    }

    public static class City {
        public String id, cityname, fullCityname;
        public int unit;
    }

    public static class ServiceType {
        public String id, typename, typeImageUrl;
    }

    /** A type's prices in one city; tax and providerProfit (the provider's share) in percent. */
    public static class CityType {
        public String id, cityId, typeId;
        public double basePrice, basePriceDistance, basePriceTime, pricePerUnitDistance, priceForTotalTime;
        public double minFare, minFareForFutureTrip, tax, surgeMultiplier, providerProfit;
    }

    public static class Language {
        public String id, name;
    }

    public static class DocumentType {
        public String id, name;
        /** 1 = mandatory */
        public int option;
        public boolean isExpiredDate, isUniqueCode;
    }

    public static class ProviderDocument {
        public String documentId, documentPicture, expiredDate, uniqueCode;
    }

    public static class Provider {
        public String id, firstName, lastName, email, passwordSha256, phone, countryPhoneCode;
        public String country, city, cityId, picture, referralCode, referredBy, walletCurrencyCode;
        public int isReferral, isApproved;
        public List<String> languages = new ArrayList<>();
        public List<String> typeIds = new ArrayList<>();
        public List<ProviderDocument> documents = new ArrayList<>();
        public String token, currentTripId;
    }

    public static class User {
        public String id, firstName, lastName, phone, countryPhoneCode, picture;
        public double rate;
        /** Stripe payment method id of the user's card; empty = none */
        public String paymentMethod;
    }

    public static class Trip {
        public String id;
        public int uniqueId;
        /** providerId null = in the reservation pool; offeredProviderId = offered to right now */
        public String userId, cityTypeId, providerId, offeredProviderId;
        public String sourceAddress, destinationAddress;
        public List<Double> sourceLocation, destinationLocation;
        /** seed only: minutes from server start to the scheduled start (null = immediate trip) */
        public Integer scheduleInMinutes;
        public String serverStartTimeForSchedule, timezone;
        /** unit 1 = km, 0 = miles; paymentMode 1 = cash, 0 = card */
        public int unit, paymentMode, tripType;
        public boolean isFixedFare;
        public double fixedPrice;
        public boolean isFavouriteProvider;
        public String additionalComment;
        /** isProviderStatus: 1 accepted, 2 started toward pickup, 4 arrived, 6 trip started, 9 completed */
        public int isProviderAccepted, isProviderStatus, isTripEnd, isTripCancelled, paymentStatus;
        public long offeredAt;
        public List<String> rejectedBy = new ArrayList<>();
        public boolean isRequestTimeout;
        public int callRequests, isPaymentRequested, invoiceSubmitted;
        public String paymentIntentId;
        public String invoiceNumber;
        public double totalDistance, totalTime, baseDistanceCost, distanceCost, timeCost, surgeFee, taxFee;
        public double tipAmount, referralPayment, total;
        public int isMinFareUsed;
    }

    public static class Card {
        public String id, providerId, lastFour, cardType;
        public int isDefault;
    }

    public static class PaymentGateway {
        public String id, name;
    }

    public static State load(Path seed) throws IOException {
        State state = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson(Files.readString(seed), State.class);
        long now = System.currentTimeMillis();
        for (Trip trip : state.trips) {
            if (trip.scheduleInMinutes != null) {
                trip.serverStartTimeForSchedule = formatTime(now + trip.scheduleInMinutes * 60000L);
            }
            if (trip.rejectedBy == null) {
                trip.rejectedBy = new ArrayList<>();
            }
            if (trip.isTripEnd == 1 && trip.invoiceNumber == null) {
                Fares.computeInvoice(state, trip, trip.tipAmount);
            }
        }
        return state;
    }

    public static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String newId(String prefix) {
        return prefix + "_" + (nextId++);
    }

    String newToken() {
        return random("0123456789abcdef", 32);
    }

    String newReferralCode() {
        String code = random(CODE_CHARS, 8);
        return providerByReferralCode(code) == null ? code : newReferralCode();
    }

    private static String random(String chars, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return text.toString();
    }

    private static <T> T find(List<T> list, Predicate<T> match) {
        return list.stream().filter(match).findFirst().orElse(null);
    }

    public Provider provider(String id) {
        return find(providers, p -> p.id.equals(id));
    }

    public Provider providerByEmail(String email) {
        return find(providers, p -> p.email.equalsIgnoreCase(email.trim()));
    }

    Provider providerByReferralCode(String code) {
        return find(providers, p -> p.referralCode != null && p.referralCode.equalsIgnoreCase(code.trim()));
    }

    public User user(String id) {
        return find(users, u -> u.id.equals(id));
    }

    public Trip trip(String id) {
        return find(trips, t -> t.id.equals(id));
    }

    CityType cityType(String id) {
        return find(cityTypes, c -> c.id.equals(id));
    }

    ServiceType serviceType(String id) {
        return find(serviceTypes, s -> s.id.equals(id));
    }

    ServiceType typeOf(Trip t) {
        return serviceType(cityType(t.cityTypeId).typeId);
    }

    Language language(String id) {
        return find(languages, l -> l.id.equals(id));
    }

    Country country(String id) {
        return find(countries, c -> c.id.equals(id));
    }

    City city(String id) {
        return countries.stream().flatMap(c -> c.cities.stream()).filter(c -> c.id.equals(id)).findFirst()
                .orElse(null);
    }

    public Card card(String id) {
        return find(cards, c -> c.id.equals(id));
    }

    List<Card> cardsOf(String providerId) {
        return cards.stream().filter(c -> c.providerId.equals(providerId)).collect(Collectors.toList());
    }

    Trip offerFor(String providerId) {
        return find(trips, t -> providerId.equals(t.offeredProviderId));
    }
}
