// Stand-in for the app's server: distances, trip times and invoices computed from the trip.
package server;

import java.util.List;

public final class Fares {

    private Fares() {
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sLat = Math.sin(dLat / 2);
        double sLng = Math.sin(dLng / 2);
        double a = sLat * sLat + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sLng * sLng;
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double tripKm(State.Trip trip) {
        List<Double> s = trip.sourceLocation;
        List<Double> d = trip.destinationLocation;
        if (s == null || d == null || s.size() < 2 || d.size() < 2) {
            return 0;
        }
        return haversineKm(s.get(0), s.get(1), d.get(0), d.get(1));
    }

    public static double minutes(State state, double km) {
        return Math.round(km / state.settings.averageSpeedKmh * 60.0);
    }

    static void computeInvoice(State state, State.Trip trip, double tip) {
        State.CityType type = state.cityType(trip.cityTypeId);
        double km = tripKm(trip);
        trip.totalDistance = Api.round2(trip.unit == 1 ? km : km / 1.609344);
        trip.totalTime = minutes(state, km);
        trip.tipAmount = Api.round2(tip);
        trip.invoiceNumber = String.format("INV%08d", trip.uniqueId);
        trip.isMinFareUsed = 0;
        double fare = trip.fixedPrice;
        if (trip.isFixedFare) {
            trip.baseDistanceCost = trip.distanceCost = trip.timeCost = trip.surgeFee = trip.taxFee = 0;
        } else {
            trip.baseDistanceCost = type.basePrice;
            trip.distanceCost = Api.round2(Math.max(0, trip.totalDistance - type.basePriceDistance)
                    * type.pricePerUnitDistance);
            trip.timeCost = Api.round2(Math.max(0, trip.totalTime - type.basePriceTime) * type.priceForTotalTime);
            fare = trip.baseDistanceCost + trip.distanceCost + trip.timeCost;
            trip.surgeFee = Api.round2(type.surgeMultiplier > 1 ? fare * (type.surgeMultiplier - 1) : 0);
            fare += trip.surgeFee;
            trip.taxFee = Api.round2(fare * type.tax / 100.0);
            fare += trip.taxFee;
            double minFare = trip.serverStartTimeForSchedule == null ? type.minFare : type.minFareForFutureTrip;
            if (fare < minFare) {
                fare = minFare;
                trip.isMinFareUsed = 1;
            }
        }
        trip.total = Api.round2(Math.max(0, fare - trip.referralPayment) + trip.tipAmount);
    }

    public static double providerFees(State state, State.Trip trip) {
        double total = trip.total;
        if (trip.isTripEnd == 0) {
            State.Trip estimate = new State.Trip();
            estimate.cityTypeId = trip.cityTypeId;
            estimate.sourceLocation = trip.sourceLocation;
            estimate.destinationLocation = trip.destinationLocation;
            estimate.serverStartTimeForSchedule = trip.serverStartTimeForSchedule;
            estimate.unit = trip.unit;
            estimate.isFixedFare = trip.isFixedFare;
            estimate.fixedPrice = trip.fixedPrice;
            computeInvoice(state, estimate, 0);
            total = estimate.total;
        }
        return Api.round2(total * state.cityType(trip.cityTypeId).providerProfit / 100.0);
    }
}
