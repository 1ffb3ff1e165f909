// Stand-in for the app's server: an HTTP JSON server on 127.0.0.1 seeded from seed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * POST /api/&lt;methodName&gt; answers {"success":true,...} or {"success":false,"error_code":N,"message":"..."}
 * (HTTP 200 either way); GET /maps/api/distancematrix/json answers in Google's shape; GET /images/... a PNG.
 */
public final class StandInServer {

    private static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final State state;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "stand-in-server");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    private StandInServer(State state, int port) throws IOException {
        this.state = state;
        AccountEndpoints account = new AccountEndpoints(state);
        TripEndpoints trips = new TripEndpoints(state);
        SettingsEndpoints settings = new SettingsEndpoints(state, trips);
        PaymentEndpoints payments = new PaymentEndpoints(state);
        routes.put("login", account::login);
        routes.put("register", account::register);
        routes.put("getCountries", account::getCountries);
        routes.put("getCities", account::getCities);
        routes.put("applyReferralCode", account::applyReferralCode);
        routes.put("getReferralStatus", account::getReferralStatus);
        routes.put("getDocuments", account::getDocuments);
        routes.put("getSettingDetails", settings::getSettingDetails);
        routes.put("getLanguages", settings::getLanguages);
        routes.put("updateProviderLanguages", settings::updateProviderLanguages);
        routes.put("getProviderServiceTypes", settings::getProviderServiceTypes);
        routes.put("updateProviderServiceType", settings::updateProviderServiceType);
        routes.put("getProviderTrip", trips::getProviderTrip);
        routes.put("respondTrip", trips::respondTrip);
        routes.put("startTrip", trips::startTrip);
        routes.put("getScheduledTrips", trips::getScheduledTrips);
        routes.put("getReservationPool", trips::getReservationPool);
        routes.put("assignReservationTrip", trips::assignReservationTrip);
        routes.put("requestCall", trips::requestCall);
        routes.put("getInvoice", payments::getInvoice);
        routes.put("payTripPayment", payments::payTripPayment);
        routes.put("getPaymentIntent", payments::getPaymentIntent);
        routes.put("requestPayment", payments::requestPayment);
        routes.put("checkPaymentStatus", payments::checkPaymentStatus);
        routes.put("submitInvoice", payments::submitInvoice);
        routes.put("getCards", payments::getCards);
        routes.put("deleteCard", payments::deleteCard);
        routes.put("selectCard", payments::selectCard);
        routes.put("getPaymentGateways", payments::getPaymentGateways);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StandInServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static StandInServer start(int port, String seedPath) {
        Path seed = Paths.get(seedPath);
        try {
            return new StandInServer(State.load(seed), port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot start with " + seed.toAbsolutePath(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The in-memory data; lock on it while reading it during requests. */
    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith("/api/") && method.equals("POST")) {
                serveApi(exchange, path.substring("/api/".length()));
            } else if (path.equals("/maps/api/distancematrix/json") && method.equals("GET")) {
                JsonObject answer;
                synchronized (state) {
                    answer = MapsAndImages.distanceMatrix(state,
                            MapsAndImages.query(exchange.getRequestURI().getRawQuery()));
                }
                send(exchange, 200, answer);
            } else if (path.startsWith("/images/") && method.equals("GET")) {
                send(exchange, 200, "image/png", MapsAndImages.png(path));
            } else {
                send(exchange, 404, Api.fail(Api.ERR_NOT_FOUND, "no such path: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, Api.fail(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String name) throws IOException {
        Function<JsonObject, JsonObject> endpoint = routes.get(name);
        if (endpoint == null) {
            send(exchange, 404, Api.fail(Api.ERR_UNKNOWN_METHOD, "unknown method " + name));
            return;
        }
        JsonObject request;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                throw new IllegalArgumentException("body is not a JSON object");
            }
            request = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 200, Api.fail(Api.ERR_BAD_REQUEST, "bad JSON body: " + e.getMessage()));
            return;
        }
        JsonObject answer;
        synchronized (state) {
            try {
                answer = endpoint.apply(request);
            } catch (Api.ApiError e) {
                answer = Api.fail(e.code, e.getMessage());
            }
        }
        send(exchange, 200, answer);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
