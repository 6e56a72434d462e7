/*
 * Stand-in for the audio server that DownloadMp3Activity talks to, which can't be had here.
 * It serves a folder: GET /videos.php?d=<Folder> answers the JSON array of the file names in
 * <folder>/<Folder>; GET /<Folder>/<name> answers that file's bytes, 404 when absent.
 * Run: java stubs/audioserver/AudioServer.java <folder> <port>
 */
package audioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AudioServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + args[1]);
    }

    /** Serves root on 127.0.0.1:port until stopped. */
    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                if (path.equals("/videos.php") && query != null && query.startsWith("d=")) {
                    String[] names = new File(root, URLDecoder.decode(query.substring(2), "UTF-8")).list();
                    StringBuilder json = new StringBuilder("[");
                    for (int i = 0; names != null && i < names.length; i++) {
                        json.append(i == 0 ? "\"" : ",\"")
                                .append(names[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                    }
                    send(exchange, 200, json.append(']').toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    File file = new File(root, path);
                    if (file.isFile()) {
                        send(exchange, 200, Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
