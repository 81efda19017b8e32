/* Stand-in for the app's server, which can't be had here: serves the catalogs, templates by id and images from stubs/data on loopback. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME =
            Pattern.compile("(?im)^content-disposition:.*;\\s*name=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;

    private StubServer(HttpServer server, ExecutorService executor, File dataDir) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(http, pool, dataDir);
        http.createContext("/", stub::handle);
        http.setExecutor(pool);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer stub = start(port, dir);
        System.out.println("Stub server on " + stub.baseUrl());
        // The HTTP server's dispatcher thread is non-daemon, so the JVM keeps running.
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(method) && path.startsWith("/api/") && path.endsWith(".json")) {
                sendFile(ex, new File(dataDir, path.substring(1)));
            } else if ("POST".equals(method) && "/api/template".equals(path)) {
                handleTemplate(ex);
            } else if ("GET".equals(method) && path.startsWith("/logomaker/")) {
                sendFile(ex, new File(new File(dataDir, "assets"), path.substring(1)));
            } else if ("GET".equals(method) && path.startsWith("/logos/")) {
                // the "see all" logo grid asks this folder for the same images as the trays
                sendFile(ex, new File(new File(dataDir, "assets/logomaker"), path.substring("/logos/".length())));
            } else {
                notFound(ex);
            }
        } finally {
            ex.close();
        }
    }

    private void handleTemplate(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Matcher boundary = BOUNDARY.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        String id = boundary.find() ? formField(body, boundary.group(1), "id") : null;
        if (id == null) {
            notFound(ex);
            return;
        }
        sendFile(ex, new File(new File(dataDir, "templates"), id + ".json"));
    }

    /** The value of the form field {@code name} in a multipart/form-data body, or null. */
    static String formField(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            Matcher partName = PART_NAME.matcher(part.substring(0, headersEnd));
            if (partName.find() && name.equals(partName.group(1))) {
                String value = part.substring(headersEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // ---- responses ----

    private static void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            notFound(ex);
            return;
        }
        send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) {
            return "application/json";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
