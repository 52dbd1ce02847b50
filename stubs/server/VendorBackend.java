package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the vendor's backend and its speed-test server, which can't be had here. It runs
 * on 127.0.0.1 on a free port and serves, from the data file backend.json beside it:
 * rest/comm/v1/timestamp (the current time), rest/count/v1/report (a signed statistics report,
 * answered with the audit state), rest/comm/v1/param (the signed request for the app's params),
 * rest/comm/v1/moreapp-banner (the more-apps pictures, also served under pics/), and
 * speed/download and speed/upload for the speed test. Signs are md5 of the parameters and the
 * app secret as key=value pairs sorted by key, joined with "&".
 */
public class VendorBackend {

    private final HttpServer server;
    private final File folder;
    private final JsonObject data;
    private final Gson gson = new Gson();
    /** Every request path served, in order. */
    public final List<String> requests = new ArrayList<>();
    /** The fields of each accepted statistics report. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    public VendorBackend(File folder) throws IOException {
        this.folder = folder;
        data = gson.fromJson(new String(Files.readAllBytes(new File(folder, "backend.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the backend on the data file in stubs/server.
     */
    public static VendorBackend start() throws IOException {
        return new VendorBackend(new File("stubs/server"));
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Replaces one of the params that rest/comm/v1/param serves, and marks them as updated now.
     */
    public synchronized void setParam(String key, String value) {
        data.getAsJsonObject("params").addProperty(key, value);
        data.addProperty("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
    }

    public synchronized void setAudit(boolean audit) {
        data.addProperty("audit", String.valueOf(audit));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        synchronized (this) {
            requests.add(path);
        }
        try {
            if (path.equals("/rest/comm/v1/timestamp")) {
                json(exchange, answer("0", "success", String.valueOf(System.currentTimeMillis())));
            } else if (path.equals("/rest/count/v1/report")) {
                report(exchange, parse(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/rest/comm/v1/param")) {
                params(exchange, query);
            } else if (path.equals("/rest/comm/v1/moreapp-banner")) {
                List<Map<String, String>> pics = new ArrayList<>();
                for (Object name : gson.fromJson(data.get("moreApps"), List.class)) {
                    Map<String, String> pic = new HashMap<>();
                    pic.put("picUrl", address() + "pics/" + name);
                    pics.add(pic);
                }
                json(exchange, answer("0", "success", pics));
            } else if (path.startsWith("/pics/") && new File(folder, path.substring(1)).isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, path.substring(1)).toPath()));
            } else if (path.equals("/speed/download")) {
                send(exchange, 200, "application/octet-stream", new byte[Integer.parseInt(query.getOrDefault("bytes", "1048576"))]);
            } else if (path.equals("/speed/upload")) {
                json(exchange, answer("0", "success", body.length));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized void report(HttpExchange exchange, Map<String, String> fields) throws IOException {
        if (!signed(fields)) {
            json(exchange, answer("1001", "sign error", null));
            return;
        }
        reports.add(fields);
        json(exchange, answer("0", "success", data.get("audit").getAsString()));
    }

    private synchronized void params(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!signed(query)) {
            json(exchange, answer("1001", "sign error", null));
            return;
        }
        String lastUpdateTime = data.get("lastUpdateTime").getAsString();
        if (lastUpdateTime.equals(query.get("lastUpdateTime"))) {
            json(exchange, answer("0", "no change", null));
            return;
        }
        JsonObject params = data.getAsJsonObject("params").deepCopy();
        params.addProperty("lastUpdateTime", lastUpdateTime);
        json(exchange, answer("0", "success", params));
    }

    /**
     * True when the "sign" field is the md5 of the other fields and the app secret.
     */
    private boolean signed(Map<String, String> fields) {
        Map<String, String> signedFields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        signedFields.putAll(fields);
        String sign = signedFields.remove("sign");
        signedFields.put("appSecret", data.get("appSecret").getAsString());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : signedFields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        return md5(text.toString()).equals(sign);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private void json(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
