// Stand-in for the Google Maps web APIs (maps.googleapis.com) and the app admin server (apps-admin.example).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    static final String DIR = "stubs/server/";
    static final String MAPS = "https://maps.googleapis.com";
    static final double RADIUS = 50000, EARTH = 6371000;
    static final int STAIRS = 3, MAX_RESULTS = 20;
    static final Map<String, Double> KMH = Map.of("driving", 40.0, "walking", 5.0, "bicycling", 15.0);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    static JsonArray places, apps;
    static boolean started;

    /** Starts both servers once per JVM: HTTP on port 80, HTTPS on 443 when the keystore exists. */
    public static synchronized void start() {
        if (started || System.getProperty("stub.server.up") != null) {
            return; // already serving in this JVM, perhaps from another class loader
        }
        try {
            places = read("places.json");
            apps = read("apps.json");
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            serve(http);
            File ks = new File(System.getProperty("stub.keystore", "target/stub-server.jks"));
            if (ks.isFile()) {
                char[] pass = "changeit".toCharArray();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(KeyStore.getInstance(ks, pass), pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                serve(https);
            } else {
                System.err.println("StubServer: no keystore at " + ks + ", serving HTTP only");
            }
            started = true;
            System.setProperty("stub.server.up", "true");
        } catch (Exception e) {
            throw new IllegalStateException("StubServer could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("StubServer: up");
        Thread.currentThread().join();
    }

    static void serve(HttpServer server) {
        server.createContext("/", new StubServer());
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Thread t = new Thread(server::start); // a daemon thread's server threads are daemons too: in-process use does not keep the JVM up
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + name)), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /**
     * No API key is read or checked, though Google's web services refuse requests without one.
     */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    q.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (path.startsWith("/appAdmin/uploads/")) {
                String file = path.substring("/appAdmin/uploads/".length());
                if (file.matches("(icons|banners)/[\\w-]+\\.png") && new File(DIR + "uploads/" + file).isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "uploads/" + file)));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String out;
            switch (path) {
                case "/maps/api/place/search/json": out = json(nearby(q)); break;
                case "/maps/api/place/textsearch/json": out = json(textSearch(q)); break;
                case "/maps/api/place/details/json": out = json(details(q)); break;
                case "/maps/api/distancematrix/json": out = json(matrix(q)); break;
                case "/maps/api/directions/json": out = json(directions(q)); break;
                case "/maps/api/directions/xml": out = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml("DirectionsResponse", directions(q)); break;
                case "/maps/api/geocode/json": out = json(geocode(q)); break;
                case "/appAdmin/index.php/api/setdownload": out = json(setDownload(q)); break;
                case "/appAdmin/index.php/api/getapps": out = json(getApps(q)); break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, (path.endsWith("/xml") ? "application/xml" : "application/json") + "; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    static String json(JsonObject o) {
        return GSON.toJson(o);
    }

    // Objects become elements in key order; arrays repeat the element under the singular key (routes -> route).
    static String xml(String tag, JsonElement e) {
        StringBuilder sb = new StringBuilder("<" + tag + ">");
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                if (c.getValue().isJsonArray()) {
                    for (JsonElement item : c.getValue().getAsJsonArray()) {
                        // The singular is made by dropping a final s, so a key not ending in s
                        // repeats under its own name.
                        sb.append(xml(c.getKey().replaceAll("s$", ""), item));
                    }
                } else {
                    sb.append(xml(c.getKey(), c.getValue()));
                }
            }
        } else {
            sb.append(e.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        return sb.append("</").append(tag).append(">").toString();
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static JsonObject results(String key, JsonArray list) {
        JsonObject o = status(list.size() > 0 ? "OK" : "ZERO_RESULTS");
        o.add(key, list);
        return o;
    }

    static double[] latLng(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double[] pos(JsonObject p) {
        return new double[]{p.get("lat").getAsDouble(), p.get("lng").getAsDouble()};
    }

    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH * Math.asin(Math.sqrt(h));
    }

    static String str(JsonObject p, String key) {
        return p.get(key).getAsString();
    }

    static boolean hasType(JsonObject p, String type) {
        return p.getAsJsonArray("types").contains(new JsonPrimitive(type));
    }

    static String vicinity(JsonObject p) {
        return str(p, "address") + ", " + str(p, "city");
    }

    static String formatted(JsonObject p) {
        // Every address ends in the same fixed region text, whatever the coordinates.
        return vicinity(p) + ", Gujarat, India";
    }

    static JsonObject location(double[] at) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", Math.round(at[0] * 1e6) / 1e6);
        o.addProperty("lng", Math.round(at[1] * 1e6) / 1e6);
        return o;
    }

    static JsonObject place(JsonObject p, String addressKey, String address) {
        JsonObject r = new JsonObject(), geometry = new JsonObject();
        geometry.add("location", location(pos(p)));
        r.addProperty("name", str(p, "name"));
        r.addProperty(addressKey, address);
        r.add("geometry", geometry);
        r.addProperty("reference", str(p, "id"));
        r.addProperty("place_id", str(p, "id"));
        r.addProperty("icon", MAPS + "/maps/api/place/icons/" + p.getAsJsonArray("types").get(0).getAsString() + ".png");
        r.add("types", p.get("types"));
        return r;
    }

    /**
     * Searches a fixed 50 km around location and ignores any radius or rankby; hits are ordered
     * nearest first and cut at 20 with no next_page_token, where Google ranks by prominence by
     * default and pages further results.
     */
    static JsonObject nearby(Map<String, String> q) {
        double[] at = latLng(q.get("location"));
        if (at == null) {
            return invalid("results");
        }
        String type = q.getOrDefault("types", ""), name = q.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if ((type.isEmpty() || hasType(p, type)) && str(p, "name").toLowerCase(Locale.ROOT).contains(name) && distance(at, pos(p)) <= RADIUS) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(at, pos(p))));
        JsonArray list = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(MAX_RESULTS, found.size()))) {
            list.add(place(p, "vicinity", vicinity(p)));
        }
        return results("results", list);
    }

    static JsonObject invalid(String key) {
        JsonObject o = status("INVALID_REQUEST");
        o.add(key, new JsonArray());
        return o;
    }

    // "K in CITY" matches the city's places by type or name; a query without " in " matches name, type or address anywhere.
    static JsonObject textSearch(Map<String, String> q) {
        String query = q.get("query");
        if (query == null) {
            return invalid("results");
        }
        query = query.toLowerCase(Locale.ROOT);
        int in = query.lastIndexOf(" in ");
        String key = (in < 0 ? query : query.substring(0, in)).trim(), city = in < 0 ? null : query.substring(in + 4).trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            boolean byKey = key.isEmpty() || hasType(p, key.replace(' ', '_')) || str(p, "name").toLowerCase(Locale.ROOT).contains(key);
            // Matching is by substring over the local list, not ranked free text: for "cafe in old
            // town", key "cafe" and city "old town" match a cafe whose city is "old town" or
            // "town", since the query's city must contain the place's city.
            boolean match = city != null ? byKey && !city.isEmpty() && city.contains(str(p, "city").toLowerCase(Locale.ROOT))
                    : byKey || formatted(p).toLowerCase(Locale.ROOT).contains(key);
            if (match && list.size() < MAX_RESULTS) {
                list.add(place(p, "formatted_address", formatted(p)));
            }
        }
        return results("results", list);
    }

    static JsonObject details(Map<String, String> q) {
        // Accepts either reference or placeid, both meaning the local id; reference wins when both
        // are sent.
        String ref = q.getOrDefault("reference", q.get("placeid"));
        if (ref == null) {
            return status("INVALID_REQUEST");
        }
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "id").equals(ref)) {
                JsonObject r = place(p, "formatted_address", formatted(p)), o = status("OK");
                r.addProperty("vicinity", vicinity(p));
                if (p.has("reviews")) {
                    r.add("reviews", p.get("reviews"));
                }
                o.add("result", r);
                return o;
            }
        }
        return status("NOT_FOUND");
    }

    static JsonObject nearest(double[] at) {
        JsonObject best = null;
        for (JsonElement e : places) {
            if (best == null || distance(at, pos(e.getAsJsonObject())) < distance(at, pos(best))) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    /**
     * Reverse lookup only: at most one result, the nearest listed place however far away, where
     * Google returns several results with address components.
     */
    static JsonObject geocode(Map<String, String> q) {
        double[] at = latLng(q.get("latlng"));
        if (at == null) {
            return invalid("results");
        }
        JsonObject p = nearest(at);
        JsonArray list = new JsonArray();
        if (p != null) {
            JsonObject r = place(p, "formatted_address", formatted(p));
            r.remove("icon");
            r.remove("reference");
            list.add(r);
        }
        return results("results", list);
    }

    static String distanceText(double m) {
        return m < 1000 ? Math.round(m) + " m" : m < 100000 ? String.format(Locale.US, "%.1f km", m / 1000) : Math.round(m / 1000) + " km";
    }

    static String durationText(long s) {
        long min = Math.max(1, Math.round(s / 60.0)), h = min / 60, m = min % 60, d = h / 24;
        if (d > 0) {
            return plural(d, "day") + (h % 24 == 0 ? "" : " " + plural(h % 24, "hour"));
        }
        return h == 0 ? plural(m, "min") : plural(h, "hour") + (m == 0 ? "" : " " + plural(m, "min"));
    }

    static String plural(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    static JsonObject valueText(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    // A road stand-in: a staircase of STAIRS north-south and east-west runs from a to b.
    static List<double[]> route(double[] a, double[] b) {
        List<double[]> pts = new ArrayList<>();
        pts.add(a);
        for (int i = 1; i <= STAIRS; i++) {
            double lat = a[0] + (b[0] - a[0]) * i / STAIRS;
            double[] turn = {lat, pts.get(pts.size() - 1)[1]}, next = {lat, a[1] + (b[1] - a[1]) * i / STAIRS};
            for (double[] pt : new double[][]{turn, next}) {
                if (distance(pt, pts.get(pts.size() - 1)) > 0) {
                    pts.add(pt);
                }
            }
        }
        return pts;
    }

    static double length(List<double[]> pts) {
        double m = 0;
        for (int i = 1; i < pts.size(); i++) {
            m += distance(pts.get(i - 1), pts.get(i));
        }
        return m;
    }

    /**
     * Time is length at a fixed speed with no traffic: 2 km driving at 40 km/h gives 2000 / 11.11
     * = 180 s, "3 mins"; transit, which Google supports, is not in KMH and answers
     * INVALID_REQUEST.
     */
    static long seconds(double m, String mode) {
        return Math.round(m / (KMH.get(mode) / 3.6));
    }

    static JsonObject matrix(Map<String, String> q) {
        // Addresses and pipe-separated lists, both accepted by Google, fail latLng here and answer
        // INVALID_REQUEST; only one lat,lng pair each.
        double[] a = latLng(q.get("origins")), b = latLng(q.get("destinations"));
        String mode = q.getOrDefault("mode", "driving");
        if (a == null || b == null || !KMH.containsKey(mode)) {
            return status("INVALID_REQUEST");
        }
        double m = length(route(a, b));
        JsonObject element = status("OK"), row = new JsonObject(), o = status("OK");
        element.add("distance", valueText(Math.round(m), distanceText(m)));
        element.add("duration", valueText(seconds(m, mode), durationText(seconds(m, mode))));
        JsonArray elements = new JsonArray(), rows = new JsonArray(), from = new JsonArray(), to = new JsonArray();
        elements.add(element);
        row.add("elements", elements);
        rows.add(row);
        from.add(formatted(nearest(a)));
        to.add(formatted(nearest(b)));
        o.add("origin_addresses", from);
        o.add("destination_addresses", to);
        o.add("rows", rows);
        return o;
    }

    // Standard encoded polyline: 1e5-scaled deltas, zig-zag signed, in 5-bit chunks offset by 63.
    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] pt : pts) {
            long lat = Math.round(pt[0] * 1e5), lng = Math.round(pt[1] * 1e5);
            for (long d : new long[]{lat - lastLat, lng - lastLng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    static JsonObject directions(Map<String, String> q) {
        // Only lat,lng ends, as in matrix; one route with no alternatives, and each step is one
        // straight run whose instruction only names a compass direction, with no street names or
        // turns.
        double[] a = latLng(q.get("origin")), b = latLng(q.get("destination"));
        String mode = q.getOrDefault("mode", "driving");
        if (a == null || b == null || !KMH.containsKey(mode)) {
            return invalid("routes");
        }
        List<double[]> pts = route(a, b);
        JsonArray steps = new JsonArray();
        for (int i = 1; i < pts.size(); i++) {
            double[] s = pts.get(i - 1), e = pts.get(i);
            double m = distance(s, e);
            JsonObject step = new JsonObject(), line = new JsonObject();
            line.addProperty("points", encode(pts.subList(i - 1, i + 1)));
            step.addProperty("travel_mode", mode.toUpperCase(Locale.ROOT));
            step.add("start_location", location(s));
            step.add("end_location", location(e));
            step.add("polyline", line);
            step.add("duration", valueText(seconds(m, mode), durationText(seconds(m, mode))));
            step.addProperty("html_instructions", "Head <b>" + (s[0] != e[0] ? (e[0] > s[0] ? "north" : "south") : (e[1] > s[1] ? "east" : "west")) + "</b>");
            step.add("distance", valueText(Math.round(m), distanceText(m)));
            steps.add(step);
        }
        double m = length(pts);
        JsonObject leg = new JsonObject(), route = new JsonObject(), overview = new JsonObject();
        leg.add("steps", steps);
        leg.add("duration", valueText(seconds(m, mode), durationText(seconds(m, mode))));
        leg.add("distance", valueText(Math.round(m), distanceText(m)));
        leg.add("start_location", location(a));
        leg.add("end_location", location(b));
        leg.addProperty("start_address", formatted(nearest(a)));
        leg.addProperty("end_address", formatted(nearest(b)));
        JsonArray legs = new JsonArray(), routes = new JsonArray();
        legs.add(leg);
        overview.addProperty("points", encode(pts));
        // The summary pairs the addresses of the places nearest each end, not road names.
        route.addProperty("summary", str(nearest(a), "address") + " - " + str(nearest(b), "address"));
        route.add("legs", legs);
        route.add("overview_polyline", overview);
        routes.add(route);
        JsonObject o = status("OK");
        o.add("routes", routes);
        return o;
    }

    static JsonObject setDownload(Map<String, String> q) {
        String pkg = q.get("aId");
        JsonObject o = new JsonObject();
        if (pkg == null || pkg.isEmpty()) {
            o.addProperty("status", "0");
            o.addProperty("message", "aId missing");
        } else {
            o.addProperty("status", "1");
            o.addProperty("count", downloads.merge(pkg, 1, Integer::sum));
        }
        return o;
    }

    static JsonObject getApps(Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonElement e : apps) {
            if (!str(e.getAsJsonObject(), "package_name").equals(q.get("aId"))) {
                list.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.add("data", list);
        return o;
    }
}
