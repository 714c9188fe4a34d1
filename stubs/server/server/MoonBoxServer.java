package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: a small working server on the JDK's
 * com.sun.net.httpserver, with its state in memory, seeded from stubs/server/data.json.
 * <p>
 * Wire format (the app's side is com.weldatra.http.HttpRequestCanceller):
 * <ul>
 * <li>{@code POST /api} with {@code {"api": "15001001", "version": "0.1", "token": <string or null>,
 * "params": {..}}}, answered {@code {"code": 0, "msg": "...", "data": <any JSON>}}; code -600 is an
 * unknown or expired token.</li>
 * <li>{@code POST /upload}, multipart (token, file) → the same envelope with {fileId, url}; the
 * file is then served at {@code GET /files/<fileId>}, as are the seed's own images (the "files"
 * folder beside the data file, e.g. the express companies' icons).</li>
 * <li>{@code GET /pages/<name>}: the web pages the app opens (data.json "pages").</li>
 * <li>{@code GET /download/<name>}: the app's install package named by data.json "appVersion".url.</li>
 * </ul>
 * Each API code is an {@link ApiHandler} registered by an area class (AccountApi, StoreApi, ...)
 * in the constructor, one handler a code. The payment confirmation 15002007, which every kind of
 * payment shares, is answered here and handed to the area that registered the payment's trade
 * type ({@link #handlePayment}).
 * <p>
 * Amounts of money are yuan; they are answered to the fen (two decimals, {@link #money}), however
 * the seed data writes them.
 * <p>
 * In-process: {@code MoonBoxServer s = new MoonBoxServer(8866).start(); ... s.stop();}.
 * Standalone: {@code java server.MoonBoxServer [port] [data file]}.
 */
public class MoonBoxServer {

    public static final int DEFAULT_PORT = 8866;
    /** The seed data, relative to the project's root (the working directory of tests and the start). */
    public static final File DEFAULT_DATA = new File("stubs/server/data.json");

    private final int port;
    private final Map<String, ApiHandler> handlers = new HashMap<>();
    /** trade type → the confirmation of its payments (15002007). */
    private final Map<String, ApiHandler> payments = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    /** The seed's own images, served under /files/ by name. */
    private final File seedFiles;
    /** token → account id; an account holds one token at a time. */
    private final Map<String, String> tokens = new HashMap<>();
    /** sendId → {mobile, code, purpose, used}. */
    private final Map<String, JsonObject> smsSends = new LinkedHashMap<>();
    private final Map<String, Multipart.Part> files = new HashMap<>();
    private final List<Req> requests = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;

    public MoonBoxServer(int port) {
        this(port, DEFAULT_DATA);
    }

    public MoonBoxServer(int port, File dataFile) {
        this.port = port;
        this.seedFiles = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            this.data = gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed data " + dataFile.getAbsolutePath(), e);
        }
        // 支付结果确认 {payType, resultInfo (Base64), orderNo, payAmt, recordId, tradeType} → SuccessNoneBean
        handle("15002007", req -> {
            req.account();
            ApiHandler confirm = payments.get(req.param("tradeType"));
            if (confirm == null) {
                throw ApiError.failed("订单不存在");
            }
            return confirm.handle(req);
        });
        // One line per area; each area registers its API codes.
        AccountApi.register(this);
        StoreApi.register(this);
        CertificationApi.register(this);
        GuideApi.register(this);
        ExpressCompanyApi.register(this);
        BankCardApi.register(this);
        OrderApi.register(this);
        OpenBoxApi.register(this);
        OpenBoxRecordApi.register(this);
        ProfileApi.register(this);
        // after OrderApi: AppointmentApi hands 15007006 cancels by order number on to it
        WalletApi.register(this);
        AppointmentApi.register(this);
        MainApi.register(this);
        DockerApi.register(this);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataFile = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        new MoonBoxServer(port, dataFile).start();
    }

    public synchronized MoonBoxServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        http.createContext("/api", guarded(this::serveApi));
        http.createContext("/upload", guarded(this::serveUpload));
        http.createContext("/files/", guarded(this::serveFile));
        http.createContext("/pages/", guarded(this::servePage));
        http.createContext("/download/", guarded(this::serveDownload));
        http.start();
        log("listening on " + baseUrl());
        return this;
    }

    public void stop() {
        HttpServer running;
        // not under this server's lock: stopping waits for the exchange in progress, which may need it
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
            log("stopped");
        }
    }

    /** Registers the handler of one API code; a code has one handler, so a second registration of it fails. */
    public void handle(String api, ApiHandler handler) {
        if (handlers.putIfAbsent(api, handler) != null) {
            throw new IllegalStateException("API " + api + " has a handler already");
        }
    }

    /** The handler of one API code, for an area that serves part of its requests and hands the rest on to it. */
    public ApiHandler handler(String api) {
        return handlers.get(api);
    }

    /** Replaces the handler of a code that has one by a handler that serves part of its requests and hands the rest
     * on to the one it had (got with {@link #handler(String)}). */
    public void handOn(String api, ApiHandler handler) {
        if (handlers.replace(api, handler) == null) {
            throw new IllegalStateException("API " + api + " has no handler to hand on to");
        }
    }

    /** Registers the confirmation (15002007) of the payments of one trade type (the tradeType the payment was answered with). */
    public void handlePayment(String tradeType, ApiHandler confirm) {
        if (payments.putIfAbsent(tradeType, confirm) != null) {
            throw new IllegalStateException("trade type " + tradeType + " has a confirmation already");
        }
    }

    public int port() {
        return port;
    }

    /** e.g. http://127.0.0.1:8866/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** A path of this server (e.g. "pages/about") as an absolute URL; an absolute URL stays as it is. */
    public String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    // ---- state (handlers run one at a time, holding this server's lock) ----

    /** The whole state, seeded from the data file; tests may read and change it. */
    public synchronized JsonObject data() {
        return data;
    }

    /** A top-level object of the state, e.g. "appVersion". */
    public synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** A top-level list of the state, e.g. "accounts", "stores" (created empty when absent). */
    public synchronized JsonArray list(String name) {
        JsonArray list = data.getAsJsonArray(name);
        if (list == null) {
            list = new JsonArray();
            data.add(name, list);
        }
        return list;
    }

    /** The first entity of a list whose field (as a string) equals value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(list)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A fresh id for a list: one more than the largest numeric id in it. */
    public synchronized String nextId(String list) {
        long max = 0;
        for (JsonElement e : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as a string, or null when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a string, or "" when absent or null. */
    public static String text(JsonObject o, String field) {
        String s = str(o, field);
        return s != null ? s : "";
    }

    /** An amount of money (yuan) to the fen, as answered; 0.00 when absent or null. */
    public static BigDecimal money(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return (e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    /** A Base64 pay result as text; a result sent as it is (the deposit's) stays as it is. */
    public static String decode(String resultInfo) {
        try {
            return new String(Base64.getDecoder().decode(resultInfo.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return resultInfo;
        }
    }

    /** A number param; 0 when absent or not a number. */
    public static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount of money a request sends; refused when it is no number. */
    public static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw ApiError.failed("金额格式不正确");
        }
    }

    /** One page of rows as PagesBean reads it: {items, currentPage, hasNextPage, totalRow}, of the params page (from 1,
     * the default) and pageSize (10 by default). */
    public static JsonObject page(List<? extends JsonElement> rows, Req req) {
        return page(rows, (int) number(req.param("page")), (int) number(req.param("pageSize")));
    }

    /** One page of rows as PagesBean reads it; a page below 1 is the first, a pageSize below 1 is 10. */
    public static JsonObject page(List<? extends JsonElement> rows, int page, int pageSize) {
        page = Math.max(1, page);
        if (pageSize <= 0) {
            pageSize = 10;
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            items.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("currentPage", page);
        answer.addProperty("hasNextPage", page * pageSize < rows.size());
        answer.addProperty("totalRow", rows.size());
        return answer;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The account's entities of a list, in list order. */
    public static List<JsonObject> own(MoonBoxServer s, String list, JsonObject account) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : s.list(list)) {
            if (text(account, "id").equals(str(e.getAsJsonObject(), "accountId"))) {
                own.add(e.getAsJsonObject());
            }
        }
        return own;
    }

    /** A boolean field; false when absent. */
    public static boolean bool(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    // ---- tokens ----

    /** Gives the account a new token; its earlier token stops working. */
    public synchronized String issueToken(JsonObject account) {
        String id = str(account, "id");
        tokens.values().removeIf(id::equals);
        String token = randomHex(16);
        tokens.put(token, id);
        log("token for account " + id + " (" + str(account, "mobile") + "): " + token);
        return token;
    }

    /** A token for the account with this mobile, as a login would give it (for tests), or null. */
    public synchronized String tokenFor(String mobile) {
        JsonObject account = find("accounts", "mobile", mobile);
        return account != null ? issueToken(account) : null;
    }

    /** The account a token belongs to, or null when the token is unknown or expired. */
    public synchronized JsonObject accountOf(String token) {
        return token == null ? null : find("accounts", "id", tokens.get(token));
    }

    /** Makes a token unknown, as when it expires (its requests are then answered -600). */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    // ---- SMS ----

    /** Sends a random 4-digit code to mobile (written to the log) and answers its sendId. */
    public synchronized String sendSms(String mobile, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        String sendId = randomHex(8);
        JsonObject send = new JsonObject();
        send.addProperty("mobile", mobile);
        send.addProperty("code", code);
        send.addProperty("purpose", purpose);
        send.addProperty("used", false);
        smsSends.put(sendId, send);
        log("SMS " + purpose + " to " + mobile + ": code " + code + " (sendId " + sendId + ")");
        return sendId;
    }

    /** Whether code is the one sent to mobile under sendId for purpose; a matching code is used up. */
    public synchronized boolean checkSms(String mobile, String sendId, String code, String purpose) {
        JsonObject send = sendId == null ? null : smsSends.get(sendId);
        if (send == null || bool(send, "used") || !text(send, "mobile").equals(mobile)
                || !text(send, "purpose").equals(purpose) || !text(send, "code").equals(code)) {
            return false;
        }
        send.addProperty("used", true);
        return true;
    }

    /** The code sent under sendId, or null. */
    public synchronized String smsCode(String sendId) {
        return str(smsSends.get(sendId), "code");
    }

    /** The last code sent to mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        String code = null;
        for (JsonObject send : smsSends.values()) {
            if (text(send, "mobile").equals(mobile)) {
                code = str(send, "code");
            }
        }
        return code;
    }

    // ---- uploaded files ----

    private String storeFile(Multipart.Part file) {
        String fileId = randomHex(8);
        files.put(fileId, file);
        return fileId;
    }

    /** The bytes of an uploaded file, or null. */
    public synchronized byte[] file(String fileId) {
        Multipart.Part part = files.get(fileId);
        return part != null ? part.bytes : null;
    }

    // ---- what reached the server ----

    /** Every request so far, in order (uploads as api "upload"). */
    public synchronized List<Req> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request of an API code, or null. */
    public synchronized Req lastRequest(String api) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).api.equals(api)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[MoonBoxServer] " + line);
    }

    // ---- HTTP ----

    private interface Serve {
        void serve(HttpExchange exchange) throws IOException;
    }

    private HttpHandler guarded(final Serve serve) {
        return exchange -> {
            try {
                serve.serve(exchange);
            } catch (IOException | RuntimeException e) {
                log("error serving " + exchange.getRequestURI() + ": " + e);
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        };
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendJson(exchange, 405, envelope(405, "请求方式不正确", null));
            return;
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body;
        try {
            body = gson.fromJson(text, JsonObject.class);
        } catch (JsonParseException e) {
            body = null;
        }
        if (body == null) {
            sendJson(exchange, 400, envelope(400, "请求格式不正确", null));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        JsonElement p = body.get("params");
        if (p != null && p.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) {
                params.put(e.getKey(), str(p.getAsJsonObject(), e.getKey()));
            }
        }
        Req req = new Req(this, text(body, "api"), str(body, "version"), str(body, "token"), params);
        sendJson(exchange, 200, answer(req));
    }

    private synchronized JsonObject answer(Req req) {
        requests.add(req);
        log("api " + req);
        ApiHandler handler = handlers.get(req.api);
        if (handler == null) {
            return envelope(404, "暂不支持该功能(" + req.api + ")", null);
        }
        try {
            Object result = handler.handle(req);
            if (result instanceof Reply) {
                return envelope(0, ((Reply) result).msg, ((Reply) result).data);
            }
            return envelope(0, "操作成功", result);
        } catch (ApiError e) {
            log("api " + req.api + " answers " + e.code + ": " + e.getMessage());
            return envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            log("api " + req.api + " failed: " + e);
            e.printStackTrace();
            return envelope(500, "服务器内部错误", null);
        }
    }

    private void serveUpload(HttpExchange exchange) throws IOException {
        String boundary = Multipart.boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!"POST".equals(exchange.getRequestMethod()) || boundary == null) {
            sendJson(exchange, 400, envelope(400, "上传格式不正确", null));
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Multipart.Part file = null;
        for (Multipart.Part part : Multipart.parse(exchange.getRequestBody().readAllBytes(), boundary)) {
            if (part.fileName != null) {
                file = part;
                fields.put(part.name, part.fileName);
            } else {
                fields.put(part.name, part.text());
            }
        }
        JsonObject answer;
        synchronized (this) {
            Req req = new Req(this, "upload", null, fields.get("token"), fields);
            requests.add(req);
            log("upload " + req + (file != null ? " (" + file.bytes.length + " bytes)" : ""));
            if (accountOf(req.token) == null) {
                ApiError e = ApiError.tokenExpired();
                answer = envelope(e.code, e.getMessage(), null);
            } else if (file == null) {
                answer = envelope(ApiError.FAILED, "请选择要上传的文件", null);
            } else {
                String fileId = storeFile(file);
                JsonObject result = new JsonObject();
                result.addProperty("fileId", fileId);
                result.addProperty("url", url("files/" + fileId));
                answer = envelope(0, "上传成功", result);
            }
        }
        sendJson(exchange, 200, answer);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String fileId = lastSegment(exchange);
        Multipart.Part part;
        synchronized (this) {
            part = files.get(fileId);
        }
        File seeded = new File(seedFiles, fileId);
        if (part == null && seeded.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(seeded.toPath()));
            return;
        }
        if (part == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, part.contentType != null ? part.contentType : "application/octet-stream", part.bytes);
    }

    private void servePage(HttpExchange exchange) throws IOException {
        String name = lastSegment(exchange);
        JsonObject page;
        synchronized (this) {
            JsonObject pages = data.getAsJsonObject("pages");
            page = pages != null && pages.has(name) ? pages.getAsJsonObject(name) : null;
        }
        if (page == null) {
            send(exchange, 404, "text/html; charset=utf-8", html("页面不存在", "").getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8",
                html(text(page, "title"), text(page, "body")).getBytes(StandardCharsets.UTF_8));
    }

    private void serveDownload(HttpExchange exchange) throws IOException {
        String name = lastSegment(exchange);
        String versionName;
        int size;
        synchronized (this) {
            JsonObject version = object("appVersion");
            String url = text(version, "url");
            if (!url.substring(url.lastIndexOf('/') + 1).equals(name)) {
                versionName = null;
                size = 0;
            } else {
                versionName = text(version, "versionName");
                size = version.has("apkSize") ? version.get("apkSize").getAsInt() : 65536;
            }
        }
        if (versionName == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The package's bytes: its name and version over and over, to the length the data gives.
        byte[] line = ("MoonBox " + versionName + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[size];
        for (int i = 0; i < size; i++) {
            apk[i] = line[i % line.length];
        }
        send(exchange, 200, "application/vnd.android.package-archive", apk);
    }

    private JsonObject envelope(int code, String msg, Object result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", gson.toJsonTree(result));
        return envelope;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String html(String title, String body) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(title)).append("</title></head>\n<body><h1>").append(escape(title)).append("</h1>\n");
        for (String paragraph : body.split("\n")) {
            if (!paragraph.trim().isEmpty()) {
                html.append("<p>").append(escape(paragraph)).append("</p>\n");
            }
        }
        return html.append("</body></html>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }
}
