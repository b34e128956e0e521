// Replacement for the crash-report server (http://reports.example/errorreport.php), which can't be
// had: a small HTTP server on this machine. It takes util/ErrorReportTask's form POST
// (to, version, data), decrypts data as the password server does (server.password) and stores each
// report's text as a file in its folder. The app reaches it through the ServerConfig preference
// "report_url" (default: the string report_server_url).
package server.report;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.password.ForgotPasswordServer;

public final class ReportServer implements HttpHandler {
    private final HttpServer server;
    private final File folder;

    /** Starts on 127.0.0.1 at the given port (0 picks a free one), storing reports in folder. */
    public ReportServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/errorreport.php", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/errorreport.php";
    }

    public void stop() {
        server.stop(1);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        String to = null, version = null, data = null;
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (pair.startsWith("to=")) {
                to = value;
            } else if (pair.startsWith("version=")) {
                version = value;
            } else if (pair.startsWith("data=")) {
                data = value;
            }
        }
        String text = to == null || data == null ? null : ForgotPasswordServer.decrypt(to, data);
        if (text != null) {
            synchronized (this) {
                File file = new File(folder, "report-" + System.currentTimeMillis() + "-" + folder.list().length + ".txt");
                Files.write(file.toPath(), ("to: " + to + "\nversion: " + version + "\n" + text).getBytes(StandardCharsets.UTF_8));
            }
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** Runs on the given port (default 8732), storing reports in the given folder (default reports/). */
    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8732,
                new File(args.length > 1 ? args[1] : "reports"));
        System.out.println("report server at " + server.url() + ", reports in " + server.folder);
    }
}
