/*
 * Stand-in for the app's own server (the backend behind QzzjApi, QzzjCoroutineApi and the raw
 * OkHttp calls): a small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver. It
 * keeps its state in memory (Store) and answers every endpoint from that state and the request,
 * in the JSON shapes the app's beans read. Endpoints are grouped in area classes that each add
 * their routes here. Reference data sits in backend-data.json beside this file.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.CodeSource;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public final class Backend {

    /** Answers one request with a bean-shaped object (sent as JSON) or a Raw body. */
    interface Handler {
        Object handle(Req r);
    }

    /** A body sent as it is, with its own status and content type. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * The server runs once per JVM. Robolectric loads this class once per sandbox, so the copy
     * that owns the server leaves its test-only operations in the system properties as a JDK
     * function, and every copy calls through it.
     */
    private static final String CONTROL = "qzzj.backend.control";
    private static final String DATA_FILE = "stubs/backend/backend-data.json";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> routes = new HashMap<>();
    static String base;
    static JsonObject data;

    private Backend() {
    }

    /** Starts the server (once per JVM), sets qzzj.base.url to its address and returns it. */
    public static synchronized String start() {
        if (System.getProperties().get(CONTROL) == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                data = JsonParser.parseString(readData().replace("{base}", base)).getAsJsonObject();
                AccountArea.register();
                FileArea.register();
                PayArea.register();
                CertArea.register();
                MessageArea.register();
                ConfigArea.register();
                Store.reset();
                server.createContext("/", Backend::serve);
                // Started from a daemon thread, the server's dispatcher thread is a daemon too and
                // does not keep the JVM alive.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            BiFunction<String, String, String> control = Backend::control;
            System.getProperties().put(CONTROL, control);
            System.setProperty("qzzj.base.url", base);
        }
        return System.getProperty("qzzj.base.url");
    }

    /** Test-only: forgets every member, file, order and code. */
    public static void reset() {
        call("reset", null);
    }

    /** Test-only: marks an order paid and carries it out (coins, certificate, coupon, ...). */
    public static void markOrderPaid(String orderId) {
        call("paid", orderId);
    }

    /** Test-only: the id of the member's newest order, or null. */
    public static String lastOrderId(String memberId) {
        return call("order", memberId);
    }

    /** Test-only: the last SMS code sent to a phone number, or null. */
    public static String lastSmsCode(String phone) {
        return call("sms", phone);
    }

    /** Test-only: the stored times move back as if that many days had passed (storage terms, deletion deadlines, uploads). */
    public static void passDays(int days) {
        call("days", String.valueOf(days));
    }

    @SuppressWarnings("unchecked")
    private static String call(String op, String arg) {
        start();
        return ((BiFunction<String, String, String>) System.getProperties().get(CONTROL)).apply(op, arg);
    }

    private static String control(String op, String arg) {
        synchronized (Store.class) {
            switch (op) {
                case "reset":
                    Store.reset();
                    return null;
                case "paid":
                    PayArea.fulfil(arg);
                    return null;
                case "days":
                    Store.db.passDays(Integer.parseInt(arg));
                    return null;
                case "order":
                    String last = null;
                    for (Store.Order o : Store.db.orders.values()) {
                        last = o.memberId.equals(arg) ? o.id : last;
                    }
                    return last;
                default:
                    return Store.db.smsCodes.get(arg);
            }
        }
    }

    private static String readData() throws IOException {
        File file = new File(DATA_FILE);
        CodeSource classes = Backend.class.getProtectionDomain().getCodeSource();
        if (!file.exists() && classes != null) {
            // From the class path root (target/classes) back to the project root.
            file = new File(new File(classes.getLocation().getPath()).getParentFile().getParentFile(), DATA_FILE);
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A part of the reference data. */
    static JsonElement data(String name) {
        return data.get(name);
    }

    /** The download address of a stored file. */
    static String fileUrl(String key) {
        return key == null || key.isEmpty() ? "" : base + "files/" + key;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Req r = Req.read(ex);
        Handler handler = routes.get(r.path);
        if (handler == null && r.path.indexOf('/') > 0) {
            // files/<key> and img/<name>
            handler = routes.get(r.path.substring(0, r.path.indexOf('/') + 1));
        }
        Object answer;
        try {
            synchronized (Store.class) {
                answer = handler == null ? null : handler.handle(r);
            }
        } catch (RuntimeException e) {
            answer = new Raw(500, "application/json", GSON.toJson(Json.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        if (answer == null) {
            answer = new Raw(404, "application/json", GSON.toJson(Json.fail("no such endpoint: " + r.path)).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }
}
