// Plain stand-in for the ad/config server (http://ads.appvendor.example/, an ad service that is not
// rebuilt): a small HTTP server on this machine that answers util/AdRequester's POST
// (version=1&data=<JSON>) with the config it was given, by default "" (nothing new). The app reaches
// it through the ServerConfig preference "ad_server_url" (default: the string ad_server_url).
package server.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class AdConfigServer implements HttpHandler {
    private final HttpServer server;
    private volatile String answer = "";
    private volatile int requests;

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public AdConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The config JSON sent to every request from now on ("" or "[]" = nothing new). */
    public void setAnswer(String json) {
        answer = json;
    }

    public int requests() {
        return requests;
    }

    public void stop() {
        server.stop(1);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        requests++;
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs on the given port (default 8731), answering with the JSON file given, until killed. */
    public static void main(String[] args) throws IOException {
        AdConfigServer server = new AdConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8731);
        if (args.length > 1) {
            server.setAnswer(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        }
        System.out.println("ad/config server at " + server.url());
    }
}
