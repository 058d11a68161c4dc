/*
 * Stand-in for the job-fair API server and its update server, which can't be had here: an
 * in-process HTTP server on a loopback port that serves its own data file, data.json beside it.
 * GET /api/schoolList, /api/nextWeek[?school=enId] and /api/detail/<enId> must carry time and
 * sign = md5(md5(time) + ":YOUR_SIGN_SALT:" + path), or get 403. nextWeek groups the meetings by
 * calendar week, in date order. /api/update?versionCode=N tells whether the data's latest
 * version is newer. Requests sent through it as an http proxy are served by their path.
 */
package jobfair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApiServer {
    public JsonArray schools;
    public JsonArray meetings;
    public JsonObject latest;
    private final HttpServer server;

    public ApiServer() throws IOException {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        schools = data.getAsJsonArray("schools");
        meetings = data.getAsJsonArray("meetings");
        latest = data.getAsJsonObject("latest");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /**
     * The API's base address, for ZphApi.uri.
     */
    public String getUri() {
        return "http://127.0.0.1:" + getPort() + "/api";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        JsonElement answer = null;
        if (path.equals("/api/update")) {
            JsonObject update = new JsonObject();
            boolean newer = latest.get("versionCode").getAsInt() > Integer.parseInt(query.get("versionCode"));
            update.addProperty("hasUpdate", newer);
            if (newer) {
                update.add("versionName", latest.get("versionName"));
                update.add("notes", latest.get("notes"));
            }
            answer = update;
        } else if (!md5(md5(query.get("time")) + ":YOUR_SIGN_SALT:" + path).equals(query.get("sign"))) {
            status = 403;
        } else if (path.equals("/api/schoolList")) {
            answer = schools;
        } else if (path.equals("/api/nextWeek")) {
            answer = weeks(query.get("school"));
        } else if (path.startsWith("/api/detail/")) {
            for (JsonElement meeting : meetings) {
                if (meeting.getAsJsonObject().get("enId").getAsString().equals(path.substring(12))) {
                    answer = withSchool(meeting.getAsJsonObject());
                }
            }
            status = answer == null ? 404 : 200;
        } else {
            status = 404;
        }
        byte[] body = (answer == null ? "{\"status\":" + status + "}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonArray weeks(String school) {
        TreeMap<LocalDate, List<JsonObject>> byWeek = new TreeMap<>();
        for (JsonElement element : meetings) {
            JsonObject meeting = element.getAsJsonObject();
            if (school == null || school.equals(meeting.get("school").getAsString())) {
                LocalDate monday = LocalDate.parse(meeting.get("time").getAsString().substring(0, 10))
                        .with(DayOfWeek.MONDAY);
                byWeek.computeIfAbsent(monday, k -> new ArrayList<>()).add(withSchool(meeting));
            }
        }
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM月dd日");
        JsonArray weeks = new JsonArray();
        for (Map.Entry<LocalDate, List<JsonObject>> entry : byWeek.entrySet()) {
            LocalDate monday = entry.getKey();
            JsonObject week = new JsonObject();
            week.addProperty("title", monday.get(IsoFields.WEEK_BASED_YEAR) + "年第"
                    + monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "周");
            week.addProperty("date", monday.format(day) + " - " + monday.plusDays(6).format(day));
            JsonArray list = new JsonArray();
            entry.getValue().sort(Comparator.comparing(m -> m.get("time").getAsString()));
            entry.getValue().forEach(list::add);
            week.add("list", list);
            weeks.add(week);
        }
        return weeks;
    }

    /**
     * The meeting with its school's name and logo.
     */
    private JsonObject withSchool(JsonObject meeting) {
        JsonObject copy = meeting.deepCopy();
        for (JsonElement school : schools) {
            if (school.getAsJsonObject().get("enId").equals(meeting.get("school"))) {
                copy.add("schoolName", school.getAsJsonObject().get("name"));
                copy.add("schoolLogo", school.getAsJsonObject().get("logo"));
            }
        }
        return copy;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
