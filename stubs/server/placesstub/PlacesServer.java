/*
 * Stand-in for the Google Places web service (nearby search, place details, icons), which can't be
 * had here: a small HTTP server on this machine's loopback that does the search on a JSON data file
 * of places (stubs/places.json). It is built onto the test class path only; tests and RunApp start
 * it and point the app's "places_url" setting at url().
 */
package placesstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class PlacesServer {

    private final JSONArray places;
    private final int pageSize;
    private final HttpServer server;

    /** Serves the places in data on the given port (0: any free one), pageSize results a page. */
    public PlacesServer(File data, int port, int pageSize) throws IOException, JSONException {
        places = new JSONArray(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        this.pageSize = pageSize;
        byte[] icon = Files.readAllBytes(new File(data.getParentFile(), "icon.png").toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/place/search/json", exchange -> answer(exchange, true));
        server.createContext("/maps/api/place/details/json", exchange -> answer(exchange, false));
        server.createContext("/icon.png", exchange -> send(exchange, "image/png", icon));
        server.start();
    }

    /** The base address to give the app in place of https://maps.googleapis.com. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * No key parameter is read, while Google's service answers REQUEST_DENIED to a request without
     * a valid key.
     */
    private void answer(HttpExchange exchange, boolean search) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String body;
        try {
            body = (search ? search(query) : details(query.get("reference"))).toString();
        } catch (RuntimeException | JSONException e) {
            body = "{\"status\":\"INVALID_REQUEST\"}";
        }
        send(exchange, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The places of the type within the radius of the location, in file order, a page at a time. */
    private JSONObject search(Map<String, String> query) throws JSONException {
        String[] location = query.get("location").split(",");
        double latitude = Double.parseDouble(location[0]);
        double longitude = Double.parseDouble(location[1]);
        double radius = Double.parseDouble(query.get("radius"));
        int start = query.containsKey("pagetoken") ? Integer.parseInt(query.get("pagetoken")) : 0;
        JSONArray results = new JSONArray();
        int found = 0;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            // A request without types matches no place here, since equals(null) is false, whereas
            // Google's search then returns places of every type.
            if (!hasType(place, query.get("types"))
                    || distance(latitude, longitude, place.getDouble("lat"), place.getDouble("lng")) > radius) {
                continue;
            }
            if (found >= start && found < start + pageSize) {
                JSONObject result = new JSONObject()
                        .put("name", place.getString("name"))
                        .put("icon", url() + "/icon.png")
                        .put("geometry", new JSONObject().put("location",
                                new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng"))))
                        .put("vicinity", place.getString("vicinity"))
                        .put("reference", place.getString("reference"));
                if (place.has("rating")) {
                    result.put("rating", place.getDouble("rating"));
                }
                results.put(result);
            }
            found++;
        }
        JSONObject answer = new JSONObject().put("results", results)
                .put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
        if (found > start + pageSize) {
            // The token is the index of the next page's first match and can be used at once, while
            // Google's next_page_token is an opaque string that becomes valid only after a short
            // delay.
            answer.put("next_page_token", String.valueOf(start + pageSize));
        }
        return answer;
    }

    /** The phone number of the place with that reference, left out where it has none. */
    private JSONObject details(String reference) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("reference").equals(reference)) {
                JSONObject result = new JSONObject();
                if (place.has("phone")) {
                    result.put("formatted_phone_number", place.getString("phone"));
                }
                // Only formatted_phone_number is given, while Google's details result also carries
                // fields such as name, address and geometry.
                return new JSONObject().put("result", result).put("status", "OK");
            }
        }
        return new JSONObject().put("status", "INVALID_REQUEST");
    }

    private static boolean hasType(JSONObject place, String type) throws JSONException {
        JSONArray types = place.getJSONArray("types");
        for (int i = 0; i < types.length(); i++) {
            if (types.getString(i).equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
