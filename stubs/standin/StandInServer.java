// Stand-in for the three servers that the app reaches and that can't be had here: the city's
// open-data portal (parks dataset and its archive), the transit operator's stop service and the
// form service that takes the comments. One small HTTP server on 127.0.0.1, serving the parks CSV
// and the stop list kept beside this file. The app reaches it when the system property
// parcsanantes.server holds its address().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {
    /** Stops farther than this from the asked point, in metres, are left out. */
    private static final double STOP_RADIUS = 500;
    private final HttpServer server;
    private final File parksCsv;
    private final File stopList;
    private final List<Map<String, String>> formResponses = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts on a free port of 127.0.0.1, serving the files of folder (jardins_parcs.csv, arrets.csv). */
    public StandInServer(File folder) throws IOException {
        parksCsv = new File(folder, "jardins_parcs.csv");
        stopList = new File(folder, "arrets.csv");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/datastore_getdatasets/1.0/", this::dataset);
        server.createContext("/files/jardins_parcs_csv.zip", this::archive);
        server.createContext("/ewp/arrets.json/", this::stops);
        server.createContext("/spreadsheet/formResponse", this::form);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The form fields of each comment received, in order. */
    public List<Map<String, String>> formResponses() {
        return formResponses;
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** The parks dataset: when the CSV last changed, and where its archive is. */
    private void dataset(HttpExchange exchange) throws IOException {
        String updated = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(parksCsv.lastModified()));
        String json = "{\"opendata\":{\"answer\":{\"data\":{\"dataset\":{\"id\":34,\"updated\":" + quote(updated)
                + ",\"files\":{\"file\":[{\"format\":\"CSV\",\"url\":"
                + quote(address() + "/files/jardins_parcs_csv.zip") + "}]}}}}}}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The parks CSV, zipped as the portal serves it. */
    private void archive(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("jardins_parcs.csv"));
            zip.write(Files.readAllBytes(parksCsv.toPath()));
            zip.closeEntry();
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    /** The stops near /ewp/arrets.json/{lat}/{lon} (decimal commas), nearest first. */
    private void stops(HttpExchange exchange) throws IOException {
        String[] point = exchange.getRequestURI().getPath().substring("/ewp/arrets.json/".length()).split("/");
        double lat = Double.parseDouble(point[0].replace(',', '.'));
        double lon = Double.parseDouble(point[1].replace(',', '.'));
        TreeMap<Double, String> near = new TreeMap<Double, String>();
        List<String> rows = Files.readAllLines(stopList.toPath(), StandardCharsets.UTF_8);
        for (String row : rows.subList(1, rows.size())) {
            String[] cells = row.split(";");
            double distance = distance(lat, lon, Double.parseDouble(cells[2]), Double.parseDouble(cells[3]));
            if (distance <= STOP_RADIUS) {
                StringBuilder lines = new StringBuilder();
                for (String line : cells[4].split(",")) {
                    lines.append(lines.length() == 0 ? "" : ",").append("{\"numLigne\":").append(quote(line)).append('}');
                }
                near.put(distance, "{\"codeLieu\":" + quote(cells[0]) + ",\"libelle\":" + quote(cells[1])
                        + ",\"distance\":" + quote(Math.round(distance) + " m") + ",\"ligne\":[" + lines + "]}");
            }
        }
        send(exchange, 200, "application/json", ("[" + String.join(",", near.values()) + "]").getBytes(StandardCharsets.UTF_8));
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Records a comment's form fields, prints them, and answers 200. */
    private void form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        System.out.println("Form response: " + fields);
        formResponses.add(fields);
        send(exchange, 200, "text/html; charset=utf-8", "<html><body>Merci</body></html>".getBytes(StandardCharsets.UTF_8));
    }
}
