// Stand-in for the clinic's two web servers, which can't be had here: answers /book_app.php with
// tomorrow's date and /smartembed.ashx with the videos of the posted category id, read from
// stubs/server/videos.txt. It answers by path whatever the host, so the app reaches it through the
// JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port).
package clinic.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

public class ClinicServer {
    private final HttpServer server;

    /** Starts on the loopback address; port 0 takes any free one. Run from the project root. */
    public ClinicServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/book_app.php", exchange ->
                reply(exchange, "{\"status\":true,\"date\":\"" + LocalDate.now().plusDays(1) + "\"}"));
        server.createContext("/smartembed.ashx", exchange -> {
            String id = "";
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
            StringBuilder data = new StringBuilder();
            // Lines of the data file: id=url,url,...
            for (String line : Files.readAllLines(Paths.get("stubs/server/videos.txt"))) {
                if (line.startsWith(id + "=")) {
                    for (String url : line.substring(id.length() + 1).split(",")) {
                        data.append(data.length() == 0 ? "" : ",").append("{\"vidembedurl\":\"").append(url).append("\"}");
                    }
                }
            }
            reply(exchange, "{\"data\":[" + data + "]}");
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** ClinicServer [port], from the project root; runs until stopped. */
    public static void main(String[] args) throws IOException {
        ClinicServer server = new ClinicServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Clinic stand-in server on 127.0.0.1:" + server.port());
    }
}
