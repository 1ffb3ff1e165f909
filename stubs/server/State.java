// Stand-in for the app's server: the in-memory data it keeps, loaded from seed.json.
package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Everything the stand-in server knows. Seed keys are the snake_case forms of the field names
 * (e.g. firstName = "first_name"). Fields marked "runtime" are not seeded and change as requests
 * come in. Tests read this object through StandInServer.state().
 */
public final class State {

    public static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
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
    /** runtime: used to make new ids */
    public int nextId = 1;

    public static class Settings {
        public String adminEmail;
        public String adminPhone;
        public boolean isProviderCallMasking;
        public String androidProviderGoogleKey;
        public String androidProviderAppVersionCode;
        public boolean isAndroidProviderAppForceUpdate;
        /** seconds a provider has to answer an offered trip */
        public int providerTimeout;
        /** average speed (km/h) used for trip times and the distance matrix */
        public double averageSpeedKmh;
        /** whether a newly registered provider is approved at once */
        public boolean providerAutoApprove;
    }

    public static class Country {
        public String id;
        public String countryname;
        public String countryphonecode;
        public String currencycode;
        public List<City> cities = new ArrayList<>();
    }

    public static class City {
        public String id;
        public String cityname;
        public String fullCityname;
    }

    /** A vehicle type (TypeDetail). */
    public static class ServiceType {
        public String id;
        public String typename;
        public String typeImageUrl;
    }

    /** A type's prices in one city (TypeList, CityType). */
    public static class CityType {
        public String id;
        public String cityId;
        public String typeId;
        public double basePrice;
        public double basePriceDistance;
        public double basePriceTime;
        public double pricePerUnitDistance;
        public double priceForTotalTime;
        public double minFare;
        public double minFareForFutureTrip;
        /** percent */
        public double tax;
        public double surgeMultiplier;
        /** percent of the total that goes to the provider */
        public double providerProfit;
    }

    public static class Language {
        public String id;
        public String name;
    }

    public static class DocumentType {
        public String id;
        public String name;
        /** 1 = mandatory */
        public int option;
        public boolean isExpiredDate;
        public boolean isUniqueCode;
    }

    /** What one provider uploaded for one document type. */
    public static class ProviderDocument {
        public String documentId;
        public String documentPicture;
        public String expiredDate;
        public String uniqueCode;
    }

    public static class Provider {
        public String id;
        public String firstName;
        public String lastName;
        public String email;
        /** SHA-256 of the password, lower-case hex */
        public String passwordSha256;
        public String phone;
        public String countryPhoneCode;
        public String country;
        public String city;
        public String countryId;
        public String cityId;
        public String picture;
        public String referralCode;
        public String referredBy;
        public int isReferral;
        public int isApproved;
        public String walletCurrencyCode;
        public List<String> languages = new ArrayList<>();
        /** ids of the ServiceTypes the provider drives */
        public List<String> typeIds = new ArrayList<>();
        public List<ProviderDocument> documents = new ArrayList<>();
        /** runtime (may be seeded): session token, null until sign in */
        public String token;
        /** runtime (may be seeded): the trip the provider is driving or has just ended */
        public String currentTripId;
    }

    public static class User {
        public String id;
        public String firstName;
        public String lastName;
        public String phone;
        public String countryPhoneCode;
        public String picture;
        public double rate;
        /** the user's saved card as a Stripe payment method id; empty = none */
        public String paymentMethod;
    }

    public static class Trip {
        public String id;
        public int uniqueId;
        public String userId;
        public String cityTypeId;
        /** provider the trip is assigned to; null = in the reservation pool */
        public String providerId;
        /** provider the trip is offered to right now; null = no offer */
        public String offeredProviderId;
        public String sourceAddress;
        public String destinationAddress;
        public List<Double> sourceLocation;
        public List<Double> destinationLocation;
        /** seed only: minutes from server start to the scheduled start (null = immediate trip) */
        public Integer scheduleInMinutes;
        public String serverStartTimeForSchedule;
        public String timezone;
        /** 1 = km, 0 = miles */
        public int unit;
        /** 1 = cash, 0 = card */
        public int paymentMode;
        public int tripType;
        public boolean isFixedFare;
        public double fixedPrice;
        public boolean isFavouriteProvider;
        public String additionalComment;
        public int isProviderAccepted;
        /** 0 none, 1 accepted, 2 started toward pickup, 4 arrived, 6 trip started, 9 completed */
        public int isProviderStatus;
        public int isTripEnd;
        public int isTripCancelled;
        /** 0 unpaid, 1 paid */
        public int paymentStatus;
        // runtime
        public long offeredAt;
        public List<String> rejectedBy = new ArrayList<>();
        public boolean isRequestTimeout;
        public int callRequests;
        public String startTime;
        public String endTime;
        public String paymentIntentId;
        public String clientSecret;
        public int isPaymentRequested;
        public int invoiceSubmitted;
        // invoice, filled when the trip ends
        public String invoiceNumber;
        public double totalDistance;
        public double totalTime;
        public double baseDistanceCost;
        public double distanceCost;
        public double timeCost;
        public double surgeFee;
        public double taxFee;
        public double tipAmount;
        public double referralPayment;
        public double total;
        public int isMinFareUsed;
    }

    public static class Card {
        public String id;
        public String providerId;
        public String lastFour;
        public String cardType;
        public int isDefault;
    }

    public static class PaymentGateway {
        public String id;
        public String name;
    }

    public static State load(Path seed) throws IOException {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        State state = gson.fromJson(Files.readString(seed, StandardCharsets.UTF_8), State.class);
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
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String newId(String prefix) {
        return prefix + "_" + (nextId++);
    }

    public String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return token.toString();
    }

    /** A new 8-character referral code that no provider has. */
    public String newReferralCode() {
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            }
            if (providerByReferralCode(code.toString()) == null) {
                return code.toString();
            }
        }
    }

    public Provider provider(String id) {
        for (Provider p : providers) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public Provider providerByEmail(String email) {
        for (Provider p : providers) {
            if (p.email.equalsIgnoreCase(email.trim())) {
                return p;
            }
        }
        return null;
    }

    public Provider providerByReferralCode(String code) {
        for (Provider p : providers) {
            if (p.referralCode != null && p.referralCode.equalsIgnoreCase(code.trim())) {
                return p;
            }
        }
        return null;
    }

    public User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public Trip trip(String id) {
        for (Trip t : trips) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public CityType cityType(String id) {
        for (CityType c : cityTypes) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public ServiceType serviceType(String id) {
        for (ServiceType s : serviceTypes) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    public Language language(String id) {
        for (Language l : languages) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    public Country country(String id) {
        for (Country c : countries) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public City city(String id) {
        for (Country country : countries) {
            for (City c : country.cities) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    public Card card(String id) {
        for (Card c : cards) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public List<Card> cardsOf(String providerId) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards) {
            if (c.providerId.equals(providerId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The trip offered to this provider and not yet answered, or null. */
    public Trip offerFor(String providerId) {
        for (Trip t : trips) {
            if (providerId.equals(t.offeredProviderId)) {
                return t;
            }
        }
        return null;
    }
}
