// Stand-in for the data servers the app fetches from (forecast, marine forecast, tide station, flow,
// tide month, sea parting, point details and photos, IMOC pages and images): answers their URLs from
// the files of a data folder. JDK only; it runs in its own process.
// Usage: ReplacementServer <dataDir> <keystore.p12> <storepass> [httpsPort] [httpPort]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {

    // Mean synodic month, a new moon (2000-01-07 03:14 KST) in epoch days, and the moon's day (24h 50m).
    private static final double MONTH = 29.530588853;
    private static final double NEW_MOON = LocalDate.of(2000, 1, 7).toEpochDay() + 3.23 / 24;
    private static final double MOON_DAY = MONTH / (MONTH - 1);

    private static Path dir;

    public static void main(String[] args) throws Exception {
        dir = Paths.get(args[0]);
        char[] pass = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", args.length > 3 ? Integer.parseInt(args[3]) : 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 4 ? Integer.parseInt(args[4]) : 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", ReplacementServer::handle);
            server.start();
        }
        System.out.println("ready");
        System.out.flush();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        int status = 200;
        String type = "text/html; charset=UTF-8";
        byte[] body;
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            switch (name) {
                case "forecast_json.php":
                    body = utf8(forecast(q.getOrDefault("citycode", "")));
                    break;
                case "weather_ajax3.jsp":
                    body = utf8(sea(q.getOrDefault("idx", "")));
                    break;
                case "obs_json.jsp":
                    body = utf8(obs(q.get("lat"), q.get("lon")));
                    break;
                case "tide_ajax3.jsp":
                    body = utf8(flow(q.getOrDefault("pArea", ""), q.getOrDefault("su", "1")));
                    break;
                case "tide_mm3.jsp":
                    body = utf8(month(q.getOrDefault("pArea", ""), q.get("pDate"), q.getOrDefault("su", "1")));
                    break;
                case "tide_ajax.jsp":
                    body = utf8(parting(q.getOrDefault("pArea", ""), q.get("pDate"), q.getOrDefault("su", "1")));
                    break;
                case "db_point2.php":
                    body = utf8(json(rows("points.tsv", q.getOrDefault("gid", "")).get(0)));
                    break;
                case "cwm.php":
                case "rdam.php":
                case "guid.php":
                    body = utf8(imoc(name, q));
                    break;
                default:
                    Path file = dir.resolve("files" + path);
                    if (!Files.isRegularFile(file)) {
                        throw new NoSuchElementException(path);
                    }
                    type = "image/png";
                    body = Files.readAllBytes(file);
            }
        } catch (NoSuchElementException e) {
            status = 404;
            body = utf8("Not Found: " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = utf8(e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // forecast_json.php?citycode=: three days of 3-hourly rows, cycling the zone's entries.
    private static String forecast(String zone) throws IOException {
        List<Map<String, String>> rows = rows("forecast.tsv", zone);
        LocalDateTime start = LocalDate.now().atStartOfDay();
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ymdt", start.plusHours(3L * i).format(DateTimeFormatter.ofPattern("yyyyMMddHH")));
            row.putAll(rows.get(i % rows.size()));
            out.add(row);
        }
        return "{\"weather\":" + json(out) + "}";
    }

    // weather_ajax3.jsp?idx=: the area's entries, one a day from today.
    private static String sea(String idx) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> entry : rows("sea.tsv", idx)) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("yymmdd", LocalDate.now().plusDays(out.size()).format(DateTimeFormatter.BASIC_ISO_DATE));
            row.putAll(entry);
            out.add(row);
        }
        return json(out);
    }

    // obs_json.jsp?lat=&lon=: the nearest station of the list, with its distance.
    private static String obs(String lat, String lon) throws IOException {
        double la = Double.parseDouble(lat), lo = Double.parseDouble(lon), min = Double.MAX_VALUE;
        Map<String, String> best = null;
        for (Map<String, String> station : rows("stations.tsv", null)) {
            double x = (Double.parseDouble(station.get("lon")) - lo) * Math.cos(Math.toRadians(la));
            double km = 111.2 * Math.hypot(x, Double.parseDouble(station.get("lat")) - la);
            if (km < min) {
                min = km;
                best = station;
            }
        }
        best.remove("lat");
        best.remove("lon");
        best.put("obs_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        best.put("obs_dt", String.format(Locale.ROOT, "%.1fkm", min));
        return json(best);
    }

    // tide_ajax3.jsp?pArea=&su=: flow strength for su days from today.
    private static String flow(String area, String su) throws IOException {
        Map<String, String> place = rows("tide.tsv", area).get(0);
        List<Map<String, String>> out = new ArrayList<>();
        for (LocalDate date : dates(LocalDate.now().toString(), su)) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("pDate", date + "-" + weekday(date));
            row.put("pMul", day(place, date).get("pMul"));
            row.put("pFlow", String.valueOf(Math.round(Integer.parseInt(place.get("flow_mid"))
                    + Integer.parseInt(place.get("flow_amp")) * spring(date))));
            out.add(row);
        }
        return json(out);
    }

    // tide_mm3.jsp?pArea=&pDate=&su=: tide rows; before the area's first day (since), the JSP's exception
    // text. High waters follow the moon from hw, the first one on a new-moon day, 12h 25m apart, lows
    // between; mean and range (cm) set the heights, larger at spring tides.
    private static String month(String area, String pDate, String su) throws IOException {
        Map<String, String> place = rows("tide.tsv", area).get(0);
        List<LocalDate> dates = dates(pDate, su);
        if (dates.get(0).isBefore(LocalDate.parse(place.get("since")))) {
            return "java.lang.NumberFormatException: For input string: \"\"";
        }
        // High and low waters are spaced evenly, half a MOON_DAY (about 12 h 25 m) apart, with
        // each low midway between highs. Every high on a day gets one height, and so does every
        // low. Real tides differ: the times between them and the heights of successive tides
        // change from one tide to the next.
        double high = Math.floor(NEW_MOON) + minutes(place.get("hw")) / 1440, tide = MOON_DAY / 2;
        int mean = Integer.parseInt(place.get("mean"));
        List<Map<String, String>> out = new ArrayList<>();
        for (LocalDate date : dates) {
            Map<String, String> row = day(place, date);
            long d = date.toEpochDay();
            // With mean 200 and range 300 at spring tide (spring = 1), half = round(150 × 1.4) =
            // 210. Each high then reads "(410) ▲+420" and each low reads "(-10) ▼-420", the same
            // every time, which real tide tables do not give.
            long half = Math.round(Integer.parseInt(place.get("range")) / 2.0 * (1 + 0.4 * spring(date)));
            List<String> times = new ArrayList<>();
            for (int low = 0; low < 2; low++) {
                double first = high + low * tide / 2;
                for (double t = first + Math.ceil((d - first) / tide) * tide; t < d + 1; t += tide) {
                    times.add(hhmm((t - d) * 1440) + (low == 0 ? " (" + (mean + half) + ") ▲+" : " (" + (mean - half) + ") ▼-") + 2 * half);
                }
            }
            Collections.sort(times);
            for (int i = 0; i < 4; i++) {
                row.put("pTime" + (i + 1), i < times.size() ? times.get(i) : "");
            }
            out.add(row);
        }
        return json(out);
    }

    // tide_ajax.jsp?pArea=&pDate=&su=: sea-parting rows, pSplit taken by lunar day (1-15, 16-30).
    private static String parting(String area, String pDate, String su) throws IOException {
        Map<String, String> place = rows("searoad.tsv", area).get(0);
        List<Map<String, String>> out = new ArrayList<>();
        for (LocalDate date : dates(pDate, su)) {
            Map<String, String> row = day(place, date);
            String split = place.getOrDefault(String.valueOf((lunarDay(date) - 1) % 15 + 1), "");
            row.put("pSplit", split.isEmpty() ? place.get("other") : split);
            out.add(row);
        }
        return json(out);
    }

    // cwm.php, rdam.php, guid.php ?Type=&Area=&Time=: a page with the caption and the chart image.
    private static String imoc(String page, Map<String, String> q) throws IOException {
        int time = Integer.parseInt(q.get("Time"));
        for (Map<String, String> row : rows("imoc.tsv", page)) {
            if (row.get("Area").equals(q.get("Area")) && row.get("Type").equals(q.getOrDefault("Type", ""))
                    && time >= 0 && time <= Integer.parseInt(row.get("max"))) {
                String at = LocalDate.now().atTime(9, 0).plusHours((long) time * Integer.parseInt(row.get("hours")))
                        .format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
                return "<html><head><meta charset=\"utf-8\"></head><body><section class=\"content\"><p>"
                        + row.get("title") + " " + at + " JST 更新</p><img src=\"" + row.get("img") + "\"></section></body></html>";
            }
        }
        throw new NoSuchElementException(page);
    }

    // A tide-table day: solar and lunar date, 물때 of the place's scheme, sun and moon rise/set.
    private static Map<String, String> day(Map<String, String> place, LocalDate date) throws IOException {
        long d = date.toEpochDay();
        // Month 1 begins with the new moon between Jan 21 and Feb 20; leap months are not kept.
        int lunarMonth = Math.floorMod((int) Math.floor((date.minusDays(lunarDay(date) - 1).getDayOfYear() - 21) / MONTH), 12) + 1;
        // Sunrise and sunset are the place's noon minus and plus 6 h, moved by one 75-minute
        // seasonal swing used for every place. Days therefore run from 9 h 30 m near day 355 (c ≈
        // 75) to 13 h 30 m near day 172 (c ≈ -75) at any latitude, whereas real day length also
        // depends on latitude.
        double noon = minutes(place.get("noon")), c = 75 * Math.cos(2 * Math.PI * (date.getDayOfYear() + 10) / 365.25);
        // Moonrise is 06:00 on the mean new moon's date and moonset is 0.5 day later, at 18:00.
        // Each repeats every MOON_DAY, a fixed delay of about 50.5 minutes a day, while the real
        // moon's daily delay changes through the month.
        double moonRise = Math.floor(NEW_MOON) + 0.25;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("pThisDate", date + "-" + weekday(date) + "-" + lunarMonth + "-" + lunarDay(date));
        row.put("pMul", rows("mul.tsv", place.get("mul")).get(0).get(String.valueOf((lunarDay(date) - 1) % 15 + 1)));
        row.put("pSun", hhmm(noon - 360 + c) + "/" + hhmm(noon + 360 - c));
        row.put("pMoon", clock(moonRise, d) + "/" + clock(moonRise + 0.5, d));
        return row;
    }

    /**
     * Counts days from the mean new moon, not the true one, which can fall hours to either side of
     * it, so a date near a new moon can be one lunar day off from the published lunar calendar.
     * The new moon's own date (d = floor(NEW_MOON)) gives 1, since the +1 counts a new moon at any
     * hour of day d as that day.
     */
    private static int lunarDay(LocalDate date) {
        long d = date.toEpochDay();
        return (int) (d - Math.floor(NEW_MOON + Math.floor((d + 1 - NEW_MOON) / MONTH) * MONTH)) + 1;
    }

    // 1 at spring tides (a day and a half after new and full moon), -1 at neaps.
    private static double spring(LocalDate date) {
        return Math.cos(4 * Math.PI * (date.toEpochDay() - 1 - NEW_MOON) / MONTH);
    }

    // The time of day of the moon event series starting at first, or "--:--" on a day without one.
    private static String clock(double first, long d) {
        double t = first + Math.ceil((d - first) / MOON_DAY) * MOON_DAY;
        return t < d + 1 ? hhmm((t - d) * 1440) : "--:--";
    }

    // su days from pDate (YYYY-MM-DD), or the whole month for YYYY-MM.
    private static List<LocalDate> dates(String pDate, String su) {
        boolean month = pDate.length() == 7;
        LocalDate start = LocalDate.parse(month ? pDate + "-01" : pDate);
        List<LocalDate> dates = new ArrayList<>();
        for (int i = 0; i < (month ? start.lengthOfMonth() : Integer.parseInt(su)); i++) {
            dates.add(start.plusDays(i));
        }
        return dates;
    }

    private static char weekday(LocalDate date) {
        return "일월화수목금토".charAt(date.getDayOfWeek().getValue() % 7);
    }

    private static double minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    private static String hhmm(double minutes) {
        int m = (int) minutes;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    // The rows of a tab-separated file whose first column is key (all rows for null), by header name,
    // without the key column; a "~" cell leaves its field out. No row: NoSuchElementException (404).
    private static List<Map<String, String>> rows(String file, String key) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve(file));
        String[] head = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            if (key == null || cells[0].equals(key)) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = key == null ? 0 : 1; i < cells.length; i++) {
                    if (!cells[i].equals("~")) {
                        row.put(head[i], cells[i]);
                    }
                }
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            throw new NoSuchElementException(file + " " + key);
        }
        return rows;
    }

    private static String json(List<Map<String, String>> rows) {
        StringJoiner out = new StringJoiner(",", "[", "]");
        rows.forEach(row -> out.add(json(row)));
        return out.toString();
    }

    private static String json(Map<String, String> row) {
        StringJoiner out = new StringJoiner(",", "{", "}");
        row.forEach((k, v) -> out.add("\"" + k + "\":\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
        return out.toString();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
