/*
 * Stand-in for the app's backends (feeds, config, sign-in, DSP, payments), which don't exist here.
 * One small HTTP server on localhost: it serves the files under stubs/server/data by request path
 * (and query parameter, where a parameter has a file of its own) and hands the sign-in, DSP and
 * payment paths to the handlers registered with handle(...).
 * Tests start it in-process with LocalServer.start(); `java stubs.server.LocalServer` runs it alone.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalServer {
    /** The port the app's URL strings (base_url, config_base_url ...) name. */
    public static final int PORT = 8089;

    /** A handler answers one request: a status, a content type and a body. */
    public interface Handler {
        Reply handle(HttpExchange exchange, String body) throws IOException;
    }

    public static class Reply {
        public final int code;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int code, String type, String body) {
            this(code, type, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply xml(int code, String body) {
            return new Reply(code, "application/xml; charset=utf-8", body);
        }
    }

    private static final String SHARED = "stubs.server.LocalServer";
    private static HttpServer server;
    private static final Map<String, Handler> handlers = new LinkedHashMap<>();
    static File dataDir = findDataDir();

    /** Registers a handler for every path that starts with prefix; the longest prefix wins. */
    public static synchronized void handle(String prefix, Handler handler) {
        handlers.put(prefix, handler);
    }

    public static synchronized void start() throws IOException {
        DeviceHttp.install(); // the app reaches this server through the device's own URL handlers
        if (server != null) return;
        // Robolectric loads this class again in each sandbox: one server a JVM, shared through the system properties
        Object shared = System.getProperties().get(SHARED);
        if (shared instanceof HttpServer) {
            server = (HttpServer) shared;
            return;
        }
        server = bind();
        server.createContext("/", LocalServer::serve);
        PaymentServer.register();
        SignOnServer.register();
        server.start();
        System.getProperties().put(SHARED, server);
    }

    /** Binds the port, waiting up to a minute while another run on this machine still holds it. */
    private static HttpServer bind() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (attempt >= 120) throw e;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("server stand-in on http://localhost:" + PORT + "/ serving " + dataDir);
    }

    private static File findDataDir() {
        for (String candidate : new String[]{"stubs/server/data", "../stubs/server/data"}) {
            File f = new File(candidate);
            if (f.isDirectory()) return f;
        }
        return new File("stubs/server/data");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // the raw target: a path starting "//" (base_url ending in "/" + "/Media/...") is no authority here
            String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "");
            Handler handler = null;
            String best = "";
            synchronized (LocalServer.class) {
                for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                    if (path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                        best = e.getKey();
                        handler = e.getValue();
                    }
                }
            }
            reply = handler != null ? handler.handle(exchange, body) : file(path, exchange.getRequestURI().getRawQuery());
        } catch (Exception e) {
            reply = Reply.xml(500, "<Error><Message>" + e + "</Message></Error>");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * The file under data/ at the request path (a directory's index.xml, a .redirect file's 302); else 404.
     * A query parameter that has a file of its own, named by the path, "?" and the parameter as sent
     * (club/squad.xml?competition=cup), is answered with that file.
     */
    public static Reply file(String path, String query) throws IOException {
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (new File(dataDir, path + "?" + parameter).isFile()) {
                path = path + "?" + parameter;
                break;
            }
        }
        File f = new File(dataDir, path);
        File moved = new File(dataDir, path + ".redirect");
        if (moved.isFile()) { // a moved feed: answer 302 with the location the .redirect file holds
            Reply reply = Reply.xml(302, "");
            reply.headers.put("Location", new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8).trim());
            return reply;
        }
        if (f.isDirectory()) f = new File(f, "index.xml");
        if (!f.getCanonicalPath().startsWith(dataDir.getCanonicalPath()) || !f.isFile()) {
            return Reply.xml(404, "<Error><Message>Not found: " + path + "</Message></Error>");
        }
        String name = f.getName().replaceFirst("[?].*", "");
        byte[] bytes = Files.readAllBytes(f.toPath());
        // pages and pictures are told by their first bytes (share pages have no extension)
        String guessed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : guessed != null && guessed.startsWith("image/") ? guessed
                : "text/html".equals(guessed) ? "text/html; charset=utf-8" : "application/xml; charset=utf-8";
        return new Reply(200, type, bytes);
    }
}
