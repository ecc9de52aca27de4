// Stand-in for the developer's ad and app-list server: a small HTTP server on this machine that
// answers what the app asks for from data.json beside this file and serves the icons in icons/.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {
    private static final Path DIR = Paths.get("stubs", "adserver");
    /** The file the answers come from, read anew for each request. */
    public static Path dataFile = DIR.resolve("data.json");

    /** Listens at the host and port of the given base URL, such as the app's link string. */
    public static HttpServer start(String link) throws IOException {
        URI uri = URI.create(link);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/api/video_subcategory.php", exchange -> {
            try {
                send(exchange, 200, answer(exchange.getRequestURI().getRawQuery()).toString().getBytes("UTF-8"));
            } catch (JSONException e) {
                send(exchange, 500, e.getMessage().getBytes("UTF-8"));
            }
        });
        server.createContext("/images/subcategory/", exchange -> {
            Path icon = DIR.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, Files.readAllBytes(icon));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** a=package gives the package's ad ids, category=developer the developer's apps. */
    private static JSONObject answer(String query) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), "UTF-8"));
        String[] parameter = String.valueOf(query).split("=", 2);
        String value = parameter.length == 2 ? URLDecoder.decode(parameter[1], "UTF-8") : "";
        JSONObject answer = new JSONObject();
        if (parameter[0].equals("a") && data.getJSONObject("apps").has(value)) {
            return answer.put("success", "1").put("body", new JSONArray().put(data.getJSONObject("apps").get(value)));
        }
        if (parameter[0].equals("category") && data.getJSONObject("developers").has(value)) {
            return answer.put("success", "1").put("video", data.getJSONObject("developers").get(value));
        }
        return answer.put("success", "0").put("video", "No data found for " + value);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
