/* Stand-in for the app's server, which can't be had here: serves the catalogs, templates by id and images from stubs/data on loopback. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Pattern SAFE_ID = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-]+");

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
                String name = path.substring("/api/".length(), path.length() - ".json".length());
                if (!SAFE_NAME.matcher(name).matches()) {
                    notFound(ex);
                } else {
                    sendFile(ex, new File(new File(dataDir, "api"), name + ".json"));
                }
            } else if ("POST".equals(method) && "/api/template".equals(path)) {
                handleTemplate(ex);
            } else if ("GET".equals(method) && path.startsWith("/logomaker/")) {
                sendAsset(ex, "logomaker", path.substring("/logomaker/".length()));
            } else if ("GET".equals(method) && path.startsWith("/logos/")) {
                sendAsset(ex, "logos", path.substring("/logos/".length()));
            } else {
                notFound(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleTemplate(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String boundary = boundaryOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String id = boundary == null ? null : formField(body, boundary, "id");
        if (id == null || !SAFE_ID.matcher(id).matches()) {
            notFound(ex);
            return;
        }
        sendFile(ex, new File(new File(dataDir, "templates"), id + ".json"));
    }

    private void sendAsset(HttpExchange ex, String root, String rel) throws IOException {
        if (rel.isEmpty() || rel.contains("..") || rel.startsWith("/") || rel.contains("\\")) {
            notFound(ex);
            return;
        }
        sendFile(ex, new File(new File(new File(dataDir, "assets"), root), rel));
    }

    // ---- multipart ----

    /** The boundary parameter of a multipart/form-data Content-Type, or null. */
    static String boundaryOf(String contentType) {
        if (contentType == null
                || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase("boundary")) {
                String b = p.substring(eq + 1).trim();
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    /** Value of the form field {@code name} in a multipart body, or null if absent. */
    static String formField(byte[] body, String boundary, String name) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            return null;
        }
        pos += delim.length;
        while (true) {
            // "--" after the delimiter marks the closing delimiter.
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return null;
            }
            int lineEnd = indexOf(body, new byte[] {'\r', '\n'}, pos);
            if (lineEnd < 0) {
                return null;
            }
            int headersStart = lineEnd + 2;
            int headersEnd = indexOf(body, new byte[] {'\r', '\n', '\r', '\n'}, headersStart);
            int contentStart;
            String headers;
            if (startsWith(body, headersStart, new byte[] {'\r', '\n'})) {
                headers = ""; // part with no headers
                contentStart = headersStart + 2;
            } else if (headersEnd < 0) {
                return null;
            } else {
                headers = new String(body, headersStart, headersEnd - headersStart,
                        StandardCharsets.UTF_8);
                contentStart = headersEnd + 4;
            }
            int contentEnd = indexOf(body, nextDelim, contentStart);
            if (contentEnd < 0) {
                return null;
            }
            if (name.equals(partName(headers))) {
                return new String(body, contentStart, contentEnd - contentStart,
                        StandardCharsets.UTF_8);
            }
            pos = contentEnd + nextDelim.length;
        }
    }

    /** The name parameter of a part's Content-Disposition: form-data header, or null. */
    private static String partName(String headers) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0
                    || !line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                continue;
            }
            for (String param : line.substring(colon + 1).split(";")) {
                String p = param.trim();
                int eq = p.indexOf('=');
                if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase("name")) {
                    String v = p.substring(eq + 1).trim();
                    if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    private static boolean startsWith(byte[] hay, int from, byte[] needle) {
        if (from < 0 || from + needle.length > hay.length) {
            return false;
        }
        for (int i = 0; i < needle.length; i++) {
            if (hay[from + i] != needle[i]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            if (startsWith(hay, i, needle)) {
                return i;
            }
        }
        return -1;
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
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
