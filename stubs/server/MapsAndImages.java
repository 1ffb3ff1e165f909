// Stand-in for the app's server: Google's distance matrix computed from coordinates, and images.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The distance matrix (haversine, time at the settings' average speed) and generated PNGs. */
final class MapsAndImages {

    private final State state;

    MapsAndImages(State state) {
        this.state = state;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Google's distance-matrix answer for origins × destinations ("lat,lng" joined by "|"). */
    JsonObject distanceMatrix(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        String origins = params.get("origins");
        String destinations = params.get("destinations");
        if (!state.settings.androidProviderGoogleKey.equals(params.get("key"))) {
            answer.addProperty("error_message", "The provided API key is invalid.");
            answer.add("rows", new JsonArray());
            answer.addProperty("status", "REQUEST_DENIED");
            return answer;
        }
        if (origins == null || destinations == null || origins.isEmpty() || destinations.isEmpty()) {
            answer.add("rows", new JsonArray());
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        JsonArray originNames = new JsonArray();
        JsonArray destinationNames = new JsonArray();
        JsonArray rows = new JsonArray();
        for (String d : destinations.split("\\|")) {
            destinationNames.add(d);
        }
        for (String o : origins.split("\\|")) {
            originNames.add(o);
            JsonArray elements = new JsonArray();
            for (String d : destinations.split("\\|")) {
                elements.add(element(latLng(o), latLng(d)));
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        answer.add("destination_addresses", destinationNames);
        answer.add("origin_addresses", originNames);
        answer.add("rows", rows);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject element(double[] from, double[] to) {
        JsonObject element = new JsonObject();
        if (from == null || to == null) {
            element.addProperty("status", "NOT_FOUND");
            return element;
        }
        double km = Fares.haversineKm(from[0], from[1], to[0], to[1]);
        long metres = Math.round(km * 1000);
        long seconds = Math.round(km / state.settings.averageSpeedKmh * 3600);
        JsonObject distance = new JsonObject();
        distance.addProperty("text", metres < 1000 ? metres + " m"
                : String.format(java.util.Locale.US, "%.1f km", metres / 1000.0));
        distance.addProperty("value", metres);
        JsonObject duration = new JsonObject();
        duration.addProperty("text", durationText(seconds));
        duration.addProperty("value", seconds);
        element.add("distance", distance);
        element.add("duration", duration);
        element.addProperty("status", "OK");
        return element;
    }

    private static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long hours = minutes / 60;
        minutes = minutes % 60;
        String mins = minutes + (minutes == 1 ? " min" : " mins");
        if (hours == 0) {
            return mins;
        }
        return hours + (hours == 1 ? " hour " : " hours ") + mins;
    }

    /** A small PNG in a colour taken from the path. */
    static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
