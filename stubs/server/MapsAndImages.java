// Stand-in for the app's server: Google's distance matrix computed from coordinates, and images.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class MapsAndImages {

    private MapsAndImages() {
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static JsonObject distanceMatrix(State state, Map<String, String> params) {
        String origins = params.get("origins");
        String destinations = params.get("destinations");
        if (!state.settings.androidProviderGoogleKey.equals(params.get("key"))) {
            return Api.obj("error_message", "The provided API key is invalid.", "rows", new JsonArray(),
                    "status", "REQUEST_DENIED");
        }
        if (origins == null || destinations == null || origins.isEmpty() || destinations.isEmpty()) {
            return Api.obj("rows", new JsonArray(), "status", "INVALID_REQUEST");
        }
        String[] to = destinations.split("\\|");
        String[] from = origins.split("\\|");
        JsonArray rows = Api.each(Arrays.stream(from), o -> Api.obj("elements",
                Api.each(Arrays.stream(to), d -> element(state, latLng(o), latLng(d)))));
        return Api.obj("destination_addresses", Arrays.asList(to), "origin_addresses", Arrays.asList(from),
                "rows", rows, "status", "OK");
    }

    /**
     * Only a "lat,lng" pair is read. An address or place name, which Google's service would
     * geocode, gives null here and so an element with status NOT_FOUND.
     */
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

    private static JsonObject element(State state, double[] from, double[] to) {
        if (from == null || to == null) {
            return Api.obj("status", "NOT_FOUND");
        }
        // Distance is the straight great-circle line, and time is that distance at
        // settings.averageSpeedKmh, where Google's service measures along roads and gives driving
        // time.
        double km = Fares.haversineKm(from[0], from[1], to[0], to[1]);
        long metres = Math.round(km * 1000);
        long seconds = Math.round(km / state.settings.averageSpeedKmh * 3600);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String mins = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        String time = minutes < 60 ? mins : minutes / 60 + (minutes < 120 ? " hour " : " hours ") + mins;
        String distance = metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
        return Api.obj("distance", Api.obj("text", distance, "value", metres),
                "duration", Api.obj("text", time, "value", seconds), "status", "OK");
    }

    static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[256];
        Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
        image.setRGB(0, 0, 16, 16, pixels, 0, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
