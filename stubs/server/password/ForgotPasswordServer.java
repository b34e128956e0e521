// Replacement for the password-retrieval server (https://api.app.example/forgot.php), which can't be
// had: a small HTTP server on this machine. It takes ForgotPasswordTask's form POST (lang, to, data),
// decrypts data (AES/CBC/NoPadding, key = IV = first 16 hex chars of md5("email=" + to), plain text =
// hex of the UTF-8 password, zero-padded) and records the mail it would send instead of sending it.
// The app reaches it through the ServerConfig preference "forgot_password_url" (default: the
// string resource of that name, this server on 127.0.0.1:8765).
package server.password;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ForgotPasswordServer implements HttpHandler {

    /** A mail the server would have sent: the password to the address, in the request's language. */
    public static final class Mail {
        public final String to, lang, password;

        Mail(String to, String lang, String password) {
            this.to = to;
            this.lang = lang;
            this.password = password;
        }
    }

    private final HttpServer server;
    private final List<Mail> mails = Collections.synchronizedList(new ArrayList<Mail>());

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public ForgotPasswordServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/forgot.php", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/forgot.php";
    }

    public List<Mail> mails() {
        return mails;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String reply = "failure";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String to = form.get("to"), data = form.get("data");
            String password = to == null || data == null || !to.contains("@") ? null : decrypt(to, data);
            if (password != null) {
                mails.add(new Mail(to, form.get("lang"), password));
                reply = "success";
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Returns the password, or null when the data does not decrypt to hex text. */
    public static String decrypt(String email, String hexData) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("email=" + email).getBytes(StandardCharsets.UTF_8));
            String key = toHex(md5).substring(0, 16);
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            String hexText = new String(cipher.doFinal(fromHex(hexData)), StandardCharsets.UTF_8);
            int end = hexText.indexOf('\0');
            hexText = end < 0 ? hexText : hexText.substring(0, end);
            return new String(fromHex(hexText), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Runs the server on the given port (default 8765) until the process ends. */
    public static void main(String[] args) throws IOException {
        ForgotPasswordServer server = new ForgotPasswordServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("forgot-password server at " + server.url());
    }
}
