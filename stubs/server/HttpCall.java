/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: one HTTP exchange with its parameters read from the query string and from the
 * body (form-urlencoded, multipart or a JSON object). Works for plain and for proxy-form requests
 * (absolute URI in the request line).
 */
public class HttpCall {

    private final HttpExchange exchange;
    private final String host;
    private final String path;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<UploadedFile> files = new ArrayList<>();
    private boolean responded;

    HttpCall(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        URI uri = exchange.getRequestURI();
        String h = uri.getHost();
        if (h == null) {
            h = exchange.getRequestHeaders().getFirst("Host");
            if (h != null && h.indexOf(':') > 0) {
                h = h.substring(0, h.indexOf(':'));
            }
        }
        host = h == null ? "" : h.toLowerCase();
        path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
        parseUrlEncoded(uri.getRawQuery());
        readBody();
    }

    private void readBody() throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        rawBody = body;
        if (body.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            Multipart.parse(body, type, params, files);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            try {
                JsonObject json = JsonParser.parseString(trimmed).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    JsonElement v = e.getValue();
                    add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                return;
            } catch (RuntimeException ignored) {
                // not JSON after all: fall through to form decoding
            }
        }
        parseUrlEncoded(text);
    }

    private void parseUrlEncoded(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(key), decode(value));
        }
    }

    void add(String key, String value) {
        List<String> list = params.get(key);
        if (list == null) {
            list = new ArrayList<>();
            params.put(key, list);
        }
        list.add(value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- request ----

    /** Lower-case host name the request was meant for (proxy form or Host header). */
    public String host() {
        return host;
    }

    /** Decoded path, e.g. /app/router.do */
    public String path() {
        return path;
    }

    public String verb() {
        return exchange.getRequestMethod();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String remoteIp() {
        String forwarded = header("X-Forwarded-For");
        if (forwarded != null && !forwarded.isEmpty()) {
            return forwarded.split(",")[0].trim();
        }
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    /** First value of a parameter, or null. */
    public String param(String name) {
        List<String> list = params.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Every value of a repeated parameter (empty list when absent). */
    public List<String> params(String name) {
        List<String> list = params.get(name);
        return list == null ? Collections.<String>emptyList() : list;
    }

    public Map<String, List<String>> allParams() {
        return params;
    }

    public List<UploadedFile> files() {
        return files;
    }

    // ---- response ----

    public boolean responded() {
        return responded;
    }

    public void sendJson(int status, JsonObject json) throws IOException {
        send(status, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void sendText(int status, String contentType, String text) throws IOException {
        send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] body) throws IOException {
        responded = true;
        Headers headers = exchange.getResponseHeaders();
        if (contentType != null) {
            headers.set("Content-Type", contentType);
        }
        boolean head = "HEAD".equalsIgnoreCase(verb());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private byte[] rawBody = new byte[0];

    /** The request body as it came (e.g. the bytes of a PUT upload). */
    public byte[] body() {
        return rawBody;
    }
}
