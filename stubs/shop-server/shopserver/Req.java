// Stand-in for the shop's REST backend: one request as the handlers see it (path, query, headers, JSON, multipart or url-encoded body, caller).
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses one HttpExchange entirely in its constructor, reading the body once. The path loses its
 * leading slashes, a leading "client_mrshop" segment or a second-segment one with the segment
 * before it, and its trailing slashes, then splits into the segments that is() matches routes
 * against. The query string fills query, and the Content-Type chooses the body handling: multipart
 * parts go to files when they carry a filename and to form otherwise, a JSON object goes to body,
 * and url-encoded pairs go to form. param() then looks in query, body and form, in that order.
 */
final class Req {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    final String method;
    /** The path with the API prefix ("/", "/client_mrshop/" or "/<clientId>/client_mrshop/") taken off. */
    final String path;
    final String[] seg;
    final String host;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final HttpExchange exchange;
    JsonObject body = new JsonObject();
    /** Set by ShopServer from auth_token (header, body or query) and id_guest (header, body or query). */
    JsonObject customer;
    String guest;

    Req(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath().replaceAll("^/+", "");
        String[] parts = p.split("/", 3);
        if (parts.length > 1 && parts[0].equals("client_mrshop")) {
            p = p.substring("client_mrshop/".length());
        } else if (parts.length > 2 && parts[1].equals("client_mrshop")) {
            p = parts[2];
        }
        path = p.replaceAll("/+$", "");
        seg = path.split("/");
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "localhost" : h;
        pairs(ex.getRequestURI().getRawQuery(), query);
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (bytes.length > 0 && type != null && type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                body = e.getAsJsonObject();
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            pairs(new String(bytes, StandardCharsets.UTF_8), form);
        }
    }

    /** The key=value pairs of a query string or a url-encoded form. */
    private static void pairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Parts named by Content-Disposition; a part with a filename goes to files, the rest to form. */
    private void multipart(byte[] bytes, String boundary) {
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] value = content.getBytes(StandardCharsets.ISO_8859_1);
            if (FILE.matcher(head).find()) {
                files.put(name.group(1), value);
            } else {
                form.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** True for this method and a path whose segments match pattern; "*" matches any one segment. */
    boolean is(String m, String pattern) {
        String[] ps = pattern.split("/");
        if (!method.equals(m) || ps.length != seg.length) {
            return false;
        }
        for (int i = 0; i < ps.length; i++) {
            if (!ps[i].equals("*") && !ps[i].equals(seg[i])) {
                return false;
            }
        }
        return true;
    }

    /** A value from the query, then the JSON body, then the multipart form; null when absent or JSON null. */
    String param(String key) {
        if (query.containsKey(key)) {
            return query.get(key);
        }
        if (body.has(key)) {
            return Shop.str(body, key);
        }
        return form.get(key);
    }

    int intParam(String key, int fallback) {
        String v = param(key);
        try {
            return Shop.empty(v) ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Long longParam(String key) {
        String v = param(key);
        return Shop.empty(v) || Double.parseDouble(v) == 0 ? null : (long) Double.parseDouble(v);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String baseUrl() {
        return "http://" + host;
    }

    /** Custom-field parts as the app sends them: fields[i][id] and fields[i][value], in order. */
    Map<String, String> customFields() {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; form.containsKey("fields[" + i + "][id]"); i++) {
            out.put(form.get("fields[" + i + "][id]"), form.get("fields[" + i + "][value]"));
        }
        return out;
    }
}
