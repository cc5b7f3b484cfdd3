/*
 * Stand-in for the four outside servers the app asks, which can't be had here: the weather
 * forecast (Dark-Sky-style JSON in US units), reverse geocoding and place search
 * (Google-geocoding-style JSON) and IP location. Answers are worked out from the request:
 * the weather from latitude, longitude and time; places from the gazetteer places.csv; the
 * caller's address from the ranges in ip_ranges.csv. Runs on 127.0.0.1 at a free port.
 *
 *   GET /forecast/LAT,LNG[,TIME]          the forecast now, or for the local day holding TIME
 *   GET /geocode/json?latlng=LAT,LNG      the nearest place
 *   GET /geocode/json?address=TEXT        the places whose names contain TEXT
 *   GET /ip/json                          where the caller's address is
 */
package weatherserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    private final List<String[]> places;
    private final List<String[]> ranges;
    private final HttpServer server;

    /** Starts on a free port with the data files of stubs/weatherserver under the working directory. */
    public static WeatherServer start() throws IOException {
        return new WeatherServer(new File("stubs/weatherserver"));
    }

    private WeatherServer(File dataDir) throws IOException {
        places = read(new File(dataDir, "places.csv"));
        ranges = read(new File(dataDir, "ip_ranges.csv"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The URL the app's base-URL setting takes, e.g. http://127.0.0.1:40123 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static List<String[]> read(File file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split(","));
        }
        return rows;
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            body = route(exchange);
            if (body == null) {
                status = 404;
                body = error("not found");
            }
        } catch (RuntimeException e) { // bad numbers or missing parameters
            // Geocoding errors come back as HTTP 400 with an error object here, where Google's
            // geocoder answers 200 with a status such as INVALID_REQUEST.
            status = 400;
            body = error("bad request: " + e.getMessage());
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object route(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // No API key is read: the coordinates follow /forecast/ directly, where Dark Sky's path is
        // /forecast/KEY/LAT,LNG.
        if (path.startsWith("/forecast/")) {
            double[] v = numbers(path.substring("/forecast/".length()));
            // TIME is read only as epoch seconds; a date-time text, which Dark Sky also takes,
            // fails Double.parseDouble and gets a 400.
            return forecast(v[0], v[1], v.length == 3 ? (long) v[2] : System.currentTimeMillis() / 1000L, v.length == 3);
        }
        if (path.equals("/geocode/json") && query.containsKey("latlng")) {
            double[] v = numbers(query.get("latlng"));
            // Always exactly one result, the row nearest by great-circle angle, where Google lists
            // several results from street address up to country.
            return geocode(Collections.singletonList(nearest(v[0], v[1])));
        }
        if (path.equals("/geocode/json") && query.containsKey("address")) {
            String text = query.get("address").trim().toLowerCase(Locale.ROOT);
            if (text.isEmpty()) throw new IllegalArgumentException("address is empty");
            List<String[]> found = new ArrayList<String[]>();
            for (String[] p : places) {
                // A plain case-folded substring of the formatted name, not Google's free-form
                // matching: a row formatted "Springfield, Illinois, United States" is found by
                // "field, ill" but not by "Springfield Illinois", which lacks the comma.
                if (formatted(p).toLowerCase(Locale.ROOT).contains(text)) found.add(p);
            }
            return geocode(found);
        }
        if (path.equals("/ip/json")) {
            String[] place = placeOfAddress(exchange.getRemoteAddress().getAddress().getAddress());
            if (place == null) return null;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("country_code", place[3]);
            m.put("country", place[2]);
            m.put("city", place[0]);
            m.put("latitude", Double.parseDouble(place[4]));
            m.put("longitude", Double.parseDouble(place[5]));
            return m;
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static double[] numbers(String text) {
        String[] parts = text.split(",");
        double[] v = new double[parts.length];
        for (int i = 0; i < parts.length; i++) v[i] = Double.parseDouble(parts[i].trim());
        if (v.length >= 2 && (Math.abs(v[0]) > 90 || Math.abs(v[1]) > 180)) {
            throw new IllegalArgumentException("coordinate out of range");
        }
        return v;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", message);
        return m;
    }

    // ---- places ----

    private static String formatted(String[] p) {
        return p[0].equals(p[1]) ? p[0] + ", " + p[2] : p[0] + ", " + p[1] + ", " + p[2];
    }

    private String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] p : places) {
            double d = distance(lat, lng, Double.parseDouble(p[4]), Double.parseDouble(p[5]));
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle angle between two points (haversine), in radians. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, Object> geocode(List<String[]> found) {
        List<Object> results = new ArrayList<Object>();
        for (String[] p : found) {
            List<Object> components = new ArrayList<Object>();
            components.add(component(p[0], "locality"));
            components.add(component(p[1], "administrative_area_level_1"));
            components.add(component(p[2], "country"));
            Map<String, Object> location = new LinkedHashMap<String, Object>();
            location.put("lat", Double.parseDouble(p[4]));
            location.put("lng", Double.parseDouble(p[5]));
            Map<String, Object> geometry = new LinkedHashMap<String, Object>();
            geometry.put("location", location);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("formatted_address", formatted(p));
            result.put("address_components", components);
            result.put("geometry", geometry);
            results.add(result);
        }
        // No "status" field, unlike Google's geocoding reply, which adds "OK" or "ZERO_RESULTS";
        // no match here just gives an empty results list.
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("results", results);
        return m;
    }

    /**
     * Only long_name and a single type, where Google's components also carry short_name and
     * usually "political" among their types.
     */
    private static Map<String, Object> component(String longName, String type) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("long_name", longName);
        m.put("types", Collections.singletonList(type));
        return m;
    }

    private String[] placeOfAddress(byte[] address) {
        if (address.length != 4) return null;
        long ip = toLong(address);
        for (String[] r : ranges) {
            String[] cidr = r[0].split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            String[] o = cidr[0].split("\\.");
            long first = toLong(new byte[]{(byte) Integer.parseInt(o[0]), (byte) Integer.parseInt(o[1]),
                    (byte) Integer.parseInt(o[2]), (byte) Integer.parseInt(o[3])});
            if ((ip & mask) == (first & mask)) {
                for (String[] p : places) if (p[0].equals(r[1])) return p;
            }
        }
        return null;
    }

    private static long toLong(byte[] a) {
        return ((a[0] & 0xFFL) << 24) | ((a[1] & 0xFFL) << 16) | ((a[2] & 0xFFL) << 8) | (a[3] & 0xFFL);
    }

    // ---- weather ----

    private static Map<String, Object> forecast(double lat, double lng, long time, boolean oneDay) {
        int offset = (int) Math.round(lng / 15.0); // hours from UTC of the place's mean solar time
        long dayStart = Math.floorDiv(time + offset * 3600L, 86400L) * 86400L - offset * 3600L;
        List<Object> hours = new ArrayList<Object>();
        long firstHour = oneDay ? dayStart : time / 3600L * 3600L;
        for (int i = 0; i < (oneDay ? 24 : 49); i++) hours.add(weather(lat, lng, firstHour + i * 3600L));
        List<Object> days = new ArrayList<Object>();
        for (int d = 0; d < (oneDay ? 1 : 8); d++) days.add(day(lat, lng, dayStart + d * 86400L, offset));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("latitude", lat);
        m.put("longitude", lng);
        // An Etc/GMT name from longitude alone, not the place's real zone with daylight saving as
        // in Dark Sky's timezone field; the tz database flips the sign, so lng 75 gives offset
        // round(75/15) = 5 and "Etc/GMT-5", five hours ahead of UTC.
        m.put("timezone", offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset));
        // Whole hours from longitude only, so lng -3 gives round(-0.2) = 0, where Dark Sky's
        // offset follows the local zone.
        m.put("offset", offset);
        m.put("currently", weather(lat, lng, time));
        m.put("hourly", data(hours));
        m.put("daily", data(days));
        return m;
    }

    private static Map<String, Object> data(List<Object> list) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("data", list);
        return m;
    }

    /** Solar declination (degrees) on the day of year of epoch second t. */
    private static double declination(long t) {
        double dayOfYear = (t / 86400.0) % 365.2422;
        return 23.44 * Math.sin(2 * Math.PI * (dayOfYear - 80) / 365.2422);
    }

    /** Sine of the sun's height above the horizon at epoch second t. */
    private static double sunHeight(double lat, double lng, long t) {
        double solarHour = ((t / 3600.0 + lng / 15.0) % 24 + 24) % 24;
        double phi = Math.toRadians(lat), delta = Math.toRadians(declination(t));
        return Math.sin(phi) * Math.sin(delta)
                + Math.cos(phi) * Math.cos(delta) * Math.cos(Math.toRadians(15 * (solarHour - 12)));
    }

    private static double clamp(double v, double low, double high) {
        return Math.max(low, Math.min(high, v));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double cloudCover(double lat, double lng, long t) {
        double days = t / 86400.0;
        return clamp(0.5 + 0.35 * Math.sin(days * 1.3 + lat * 0.5 + lng * 0.25)
                + 0.25 * Math.sin(t / 3600.0 * 0.21 + lng), 0, 1);
    }

    /** Air temperature in °C: climate by latitude, season lagging the sun by a month, day cycle, drifting weather. */
    private static double temperatureC(double lat, double lng, long t, double cloud) {
        double dayOfYear = (t / 86400.0) % 365.2422;
        double solarHour = ((t / 3600.0 + lng / 15.0) % 24 + 24) % 24;
        double mean = 28 - 0.42 * Math.abs(lat);
        double season = 0.22 * lat * Math.sin(2 * Math.PI * (dayOfYear - 110) / 365.2422);
        double dayCycle = (4 + 3 * (1 - cloud)) * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        double drift = 2 * Math.sin(t / 86400.0 * 0.9 + lat * 0.7) + 1.2 * Math.sin(t / 86400.0 * 2.3 + lng * 0.3);
        return mean + season + dayCycle + drift;
    }

    private static Map<String, Object> weather(double lat, double lng, long t) {
        double cloud = cloudCover(lat, lng, t);
        double c = temperatureC(lat, lng, t, cloud);
        double f = c * 9 / 5 + 32;
        double humidity = clamp(0.35 + 0.45 * cloud + 0.15 * Math.cos(Math.toRadians(lat)), 0.1, 1);
        double gamma = Math.log(humidity) + 17.62 * c / (243.12 + c); // Magnus formula
        double dewPointF = 243.12 * gamma / (17.62 - gamma) * 9 / 5 + 32;
        double wind = 3 + 9 * Math.abs(Math.sin(t / 86400.0 * 0.8 + lng * 0.4)) + 4 * cloud;
        double bearing = ((270 + 90 * Math.sin(t / 86400.0 * 0.5 + lat)) % 360 + 360) % 360;
        double pressure = 1013 + 12 * Math.sin(t / 86400.0 * 0.6 + lng * 0.1) - 15 * (cloud - 0.5);
        double probability = clamp((cloud - 0.6) * 2.5, 0, 1);
        double intensity = probability > 0.2 ? 0.02 + 0.2 * (probability - 0.2) : 0;
        String precipType = f <= 32 ? "snow" : f <= 36 ? "sleet" : "rain";
        double apparent = f;
        if (f < 50 && wind > 3) { // wind chill
            double v = Math.pow(wind, 0.16);
            apparent = 35.74 + 0.6215 * f - 35.75 * v + 0.4275 * f * v;
        } else if (f > 80) { // simple heat index
            apparent = 0.5 * (f + 61 + (f - 68) * 1.2 + humidity * 100 * 0.094);
        }
        double sun = sunHeight(lat, lng, t);
        boolean day = sun > 0;
        String icon, summary;
        if (probability >= 0.5) {
            icon = precipType;
            summary = (intensity < 0.1 ? "Light " : "") + Character.toUpperCase(precipType.charAt(0)) + precipType.substring(1);
        } else if (wind > 20) {
            icon = "wind";
            summary = "Windy";
        } else if (humidity > 0.95 && cloud > 0.5) {
            icon = "fog";
            summary = "Foggy";
        } else if (cloud > 0.8) {
            icon = "cloudy";
            summary = cloud > 0.9 ? "Overcast" : "Mostly Cloudy";
        } else if (cloud > 0.35) {
            icon = day ? "partly-cloudy-day" : "partly-cloudy-night";
            summary = "Partly Cloudy";
        } else {
            icon = day ? "clear-day" : "clear-night";
            summary = "Clear";
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("time", t);
        m.put("summary", summary);
        m.put("icon", icon);
        m.put("precipIntensity", round2(intensity));
        m.put("precipProbability", round2(probability));
        if (intensity > 0) m.put("precipType", precipType);
        m.put("temperature", round2(f));
        m.put("apparentTemperature", round2(apparent));
        m.put("dewPoint", round2(dewPointF));
        m.put("humidity", round2(humidity));
        m.put("pressure", round2(pressure));
        m.put("windSpeed", round2(wind));
        m.put("windBearing", Math.round(bearing));
        m.put("cloudCover", round2(cloud));
        m.put("uvIndex", Math.round(Math.max(0, sun) * 12 * (1 - 0.6 * cloud)));
        return m;
    }

    /** One local day from its midnight: the range of its hours and the sun's times. */
    private static Map<String, Object> day(double lat, double lng, long midnight, int offset) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, probability = 0;
        for (int h = 0; h < 24; h++) {
            Map<String, Object> hour = weather(lat, lng, midnight + h * 3600L);
            double f = (Double) hour.get("temperature");
            min = Math.min(min, f);
            max = Math.max(max, f);
            probability = Math.max(probability, (Double) hour.get("precipProbability"));
        }
        long noon = midnight + Math.round((12 + offset - lng / 15.0) * 3600);
        Map<String, Object> atNoon = weather(lat, lng, noon);
        double cosHalfDay = clamp(-Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination(noon))), -1, 1);
        long halfDay = Math.round(Math.toDegrees(Math.acos(cosHalfDay)) / 15.0 * 3600);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("time", midnight);
        m.put("icon", ((String) atNoon.get("icon")).replace("-night", "-day"));
        m.put("sunriseTime", noon - halfDay);
        m.put("sunsetTime", noon + halfDay);
        m.put("precipProbability", probability);
        if (probability > 0) m.put("precipType", max <= 32 ? "snow" : "rain");
        m.put("temperatureMin", min);
        m.put("temperatureMax", max);
        m.put("pressure", atNoon.get("pressure"));
        return m;
    }
}
