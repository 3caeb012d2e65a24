/*
 * Stand-in for the app's backend server, which can't be had. Serves POST /client_api/<path> (also
 * when the request target is the full URL, as a proxy receives it), the stored files at
 * GET /files/<name> and the chat voice files at GET /client_api/im_files/<name>.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last login code made for the number (what the SMS would have carried). */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** The version android_checkversion answers; 14 (the app's own) at start. */
    public void setAppVersion(int codeNum, String updateInf, String downloadUrl) {
        store.setAppVersion(codeNum, updateInf, downloadUrl);
    }

    /** Approves or rejects the pending identity request of a user (auType 1 author, 2 editor). */
    public void reviewAuth(int userId, int auType, boolean approve) {
        store.reviewAuth(userId, auType, approve);
    }

    /** A new web login code, as the web page would show it in its QR image. */
    public String newQrCode() {
        return store.newQrCode();
    }

    /** The id of the user who confirmed the web login code, or null. */
    public Integer qrCodeUser(String code) {
        return store.qrCodeUser(code);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                String name = path.startsWith("/files/") ? path.substring(7)
                        : path.startsWith("/client_api/im_files/") ? path.substring(21) : null;
                byte[] bytes;
                synchronized (store) {
                    bytes = name == null ? null : store.files.get(name);
                }
                String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
                send(ex, bytes == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        bytes == null ? new byte[0] : bytes);
            } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/client_api/")) {
                send(ex, 200, "application/json; charset=utf-8",
                        gson.toJson(answer(path.substring(12), ex)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private JsonArray answer(String path, HttpExchange ex) {
        JsonArray out = new JsonArray();
        try {
            JsonObject body = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String token = Store.s(body, "token");
            JsonArray para = body.has("para") ? body.getAsJsonArray("para") : new JsonArray();
            if (para.size() == 0) para.add(new JsonObject());
            for (JsonElement e : para) {
                JsonObject args = e.isJsonObject() && Store.has(e.getAsJsonObject(), "args")
                        ? e.getAsJsonObject().getAsJsonObject("args") : new JsonObject();
                out.add(store.call(path, token, args));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new JsonArray();
            out.add(Store.obj("code", new JsonPrimitive(-1), "message", new JsonPrimitive("服务端异常"), "data", JsonNull.INSTANCE));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
