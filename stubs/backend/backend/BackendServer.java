// Stands in for the app's backend servers (/pzt, /newswjx, /companyInfo): in memory, on 127.0.0.1, for tests and the start command.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One received request: query, form, multipart text parts and top-level JSON values all land in params. */
    public static class Req {
        public final String method, path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public JsonObject json;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }
    }

    /** A multipart file part. */
    public static class Part {
        public final String filename, contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    interface Route {
        JsonObject handle(Req r);
    }

    // The stores; JsonObjects hold the keys the app reads.
    public final Map<String, JsonObject> users = new LinkedHashMap<>();              // by phone: userid, username, bindPhone
    public final Map<String, String> codes = new HashMap<>();                        // last SMS code by phone
    public final Map<String, List<JsonObject>> passengers = new LinkedHashMap<>();   // by bound phone
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();             // by orderid, oldest first
    public final Map<String, List<JsonObject>> tickets = new LinkedHashMap<>();      // by orderid
    public final Map<String, List<JsonObject>> titles = new LinkedHashMap<>();       // invoice titles by userPhone
    public final Map<String, JsonObject> invoices = new LinkedHashMap<>();           // by id
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();                  // uploads by name
    public final List<Req> requests = new CopyOnWriteArrayList<>();
    /** Price of one ticket print, in cents. */
    public int ticketPrice = 500;

    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private int seq = 1000;

    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        new LoginApi(b, b.routes);
        new TicketApi(b, b.routes);
        new OrderApi(b, b.routes);
        new InvoiceApi(b, b.routes);
        new FeedbackApi(b, b.routes);
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.server.createContext("/", b::exchange);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.baseUrl());
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A new unpaid order of that phone and user (openid = user id), as addNewTicket makes it; tests seed with it. */
    public synchronized JsonObject addOrder(String phone, String openid) {
        JsonObject o = new JsonObject();
        o.addProperty("orderid", String.valueOf(nextId()));
        o.addProperty("phone", phone);
        o.addProperty("openid", openid);
        o.addProperty("paystatus", "0");
        o.addProperty("status", 0);
        o.addProperty("invoiceStatus", 0);
        o.addProperty("price", 0);
        o.addProperty("ticketNum", 0);
        o.addProperty("ticketTradeNo", "");
        o.addProperty("createTime", System.currentTimeMillis());
        orders.put(o.get("orderid").getAsString(), o);
        tickets.put(o.get("orderid").getAsString(), new ArrayList<>());
        return o;
    }

    // ---- helpers for the Api classes

    int nextId() {
        return ++seq;
    }

    /** Makes a 6-digit code for the phone, "sends" it on the console and keeps it. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    JsonObject userById(String id) {
        for (JsonObject u : users.values()) if (u.get("userid").getAsString().equals(id)) return u;
        return null;
    }

    /** The /newswjx check: sign = lower-case MD5 of "YOUR_SIGN_SALT" + timestamp + noncestr. */
    static boolean signed(Req r) {
        String ts = r.header("timestamp"), nonce = r.header("noncestr");
        return !ts.isEmpty() && !nonce.isEmpty() && md5("YOUR_SIGN_SALT" + ts + nonce).equals(r.header("sign"));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** A reply: success (or failure) value under key ("code" or "status"), "msg", and data when not null. */
    static JsonObject reply(String key, Object value, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        o.addProperty("msg", msg);
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data != null) o.addProperty("data", String.valueOf(data));
        return o;
    }

    static JsonObject ok(String key, Object data) {
        return reply(key, 200, "success", data);
    }

    static JsonObject fail(String key, String msg) {
        return reply(key, 400, msg, null);
    }

    /** A JSON table shipped beside this class (stubs/backend/backend/NAME). */
    static JsonArray table(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/backend/backend", name));
            return JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("missing table " + name, e);
        }
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject out;
        try {
            Req r = parse(ex);
            requests.add(r);
            Route route = routes.get(r.path);
            synchronized (this) {
                out = route == null ? null : route.handle(r);
            }
            if (out == null) {
                http = 404;
                out = reply("status", 404, "no such path: " + r.path, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            out = reply("status", 500, String.valueOf(e), null);
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(http, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Req r = new Req(ex.getRequestMethod(), path);
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        form(r.params, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = r.header("content-type").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(r, body, r.header("content-type"));
        } else if (type.contains("json") || text.startsWith("{")) {
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            if (e != null && e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : r.json.entrySet())
                    if (en.getValue().isJsonPrimitive()) r.params.put(en.getKey(), en.getValue().getAsString());
            }
        } else if (!text.isEmpty()) {
            form(r.params, text);
        }
        return r;
    }

    private static void form(Map<String, String> into, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        String delim = "--" + m.group(1);
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match body
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int headEnd = s.indexOf("\r\n\r\n", start);
            int next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(s.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name"), filename = attr(head, "filename");
            Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            String partType = t.find() ? t.group(1) : null;
            if (name != null) {
                if (filename != null || (partType != null && !partType.startsWith("text/"))) r.files.put(name, new Part(filename, partType, data));
                else r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
