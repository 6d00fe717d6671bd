// Stand-in for the app's own back end (stubs/server):
// request, response, error and routing types of the back-end replacement.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own back end: the plain request, response, error and routing types that
 * the back-end replacement's handlers work with. Nothing here knows about the app's data.
 */
final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** One parsed request: verb, path segments, query and form fields, JSON body, caller. */
    static final class Req {
        final String method;
        final String path;
        final List<String> segments;
        final Map<String, List<String>> query;
        final Map<String, String> headers;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        /** The post family of a {path}-prefixed route: -1 public, 0 private, else a group id. */
        long family = -1;
        boolean familyGiven;
        Store.User user;
        String token;
        private JsonObject json;
        private Map<String, List<String>> form;

        Req(String method, String path, Map<String, List<String>> query, Map<String, String> headers,
                byte[] body) {
            this.method = method;
            this.path = path;
            this.segments = split(path);
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> qAll(String name) {
            List<String> values = query.get(name);
            return values == null ? Collections.emptyList() : values;
        }

        Long qLong(String name) {
            String value = q(name);
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, "Invalid value for " + name);
            }
        }

        Double qDouble(String name) {
            String value = q(name);
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, "Invalid value for " + name);
            }
        }

        int count(int fallback) {
            Long value = qLong("count");
            return value == null || value <= 0 ? fallback : (int) Math.min(value, 200);
        }

        String p(String name) {
            return params.get(name);
        }

        long pLong(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw new ApiException(404, "Not found");
            }
        }

        /** The JSON body, or an empty object when the body is absent or not JSON. */
        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                if (body != null && body.length > 0) {
                    try {
                        JsonElement parsed = new JsonParser().parse(new String(body, "UTF-8"));
                        if (parsed.isJsonObject()) {
                            json = parsed.getAsJsonObject();
                        }
                    } catch (RuntimeException | UnsupportedEncodingException e) {
                        json = new JsonObject();
                    }
                }
            }
            return json;
        }

        /** The form fields of an application/x-www-form-urlencoded body. */
        Map<String, List<String>> form() {
            if (form == null) {
                form = parseQuery(body == null ? "" : new String(body, StandardCharsets.UTF_8));
            }
            return form;
        }

        /**
         * An upload's key (as the S3 stand-in stored it) as the asset host's full URL on this
         * request's host; a value that already is a web address stays as it is.
         */
        String assetUrl(String keyOrUrl) {
            if (keyOrUrl.isEmpty() || keyOrUrl.matches("(?i)[a-z][a-z0-9+.-]*://.*")) {
                return keyOrUrl;
            }
            return "http://" + header("host") + "/assets/" + keyOrUrl.replaceFirst("^/+", "");
        }

        Store.User requireUser() {
            if (user == null) {
                throw new ApiException(401, "You need to sign in or sign up before continuing.");
            }
            return user;
        }
    }

    /** One response: a status with a JSON body, or raw bytes. */
    static final class Res {
        final int status;
        final String json;
        final byte[] bytes;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Res(int status, String json, byte[] bytes, String contentType) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        static Res json(Object body) {
            return new Res(200, GSON.toJson(body), null, "application/json; charset=utf-8");
        }

        static Res json(int status, Object body) {
            return new Res(status, GSON.toJson(body), null, "application/json; charset=utf-8");
        }

        static Res bytes(int status, byte[] bytes, String contentType) {
            return new Res(status, null, bytes, contentType);
        }

        static Res empty() {
            return json(new LinkedHashMap<String, Object>());
        }
    }

    /**
     * A failed request. Its body carries every error shape the app parses: meta.error_code,
     * error_domain and error_message (ApiErrorResponse), message (ApiError, ErrorsResponse,
     * CurrentUserResponse), errors as field and message pairs (never null, since EditProfile
     * walks it), and existing_email on an e-mail conflict.
     */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final List<Map<String, Object>> fieldErrors = new ArrayList<>();
        String existingEmail;
        String socialNetwork;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }

        ApiException field(String field, String message) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("field", field);
            error.put("message", message);
            fieldErrors.add(error);
            return this;
        }

        Res toResponse() {
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("error_code", status);
            meta.put("error_domain", domain(status));
            meta.put("error_message", getMessage());
            if (socialNetwork != null) {
                meta.put("social_network_used_for_registration", socialNetwork);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("meta", meta);
            body.put("message", getMessage());
            body.put("errors", fieldErrors);
            if (existingEmail != null) {
                body.put("existing_email", existingEmail);
            }
            return Res.json(status, body);
        }

        private static String domain(int status) {
            switch (status) {
                case 401: return "authentication";
                case 403: return "authorization";
                case 404: return "not_found";
                case 409: return "conflict";
                case 422: return "validation";
                default: return "request";
            }
        }
    }

    interface Handler {
        Res handle(Req req);
    }

    /**
     * Routes by verb and path pattern. A pattern segment {name} captures one path segment; routes
     * are tried in the order they were added, so literal segments go before captures.
     */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void add(String method, String pattern, Handler handler) {
            routes.add(new Object[]{method, split(pattern), handler});
        }

        /** Returns null when no route fits; the caller answers 404 or 405. */
        Handler match(Req req) {
            for (Object[] route : routes) {
                if (!route[0].equals(req.method)) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                List<String> pattern = (List<String>) route[1];
                if (pattern.size() != req.segments.size()) {
                    continue;
                }
                Map<String, String> captured = new HashMap<>();
                boolean fits = true;
                for (int i = 0; i < pattern.size() && fits; i++) {
                    String part = pattern.get(i);
                    String actual = req.segments.get(i);
                    if (part.startsWith("{")) {
                        captured.put(part.substring(1, part.length() - 1), actual);
                    } else {
                        fits = part.equals(actual);
                    }
                }
                if (fits) {
                    req.params.putAll(captured);
                    return (Handler) route[2];
                }
            }
            return null;
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(decode(part));
            }
        }
        return parts;
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            result.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    // ---- small JSON reading helpers for request bodies ----

    static JsonObject obj(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static String str(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    static Boolean bool(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsJsonPrimitive().isBoolean() ? element.getAsBoolean()
                : Boolean.parseBoolean(element.getAsString());
    }

    static Double dbl(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        try {
            return element.getAsDouble();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<Long> longs(JsonObject parent, String key) {
        List<Long> result = new ArrayList<>();
        JsonElement element = parent == null ? null : parent.get(key);
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                if (item.isJsonPrimitive()) {
                    try {
                        result.add(item.getAsLong());
                    } catch (NumberFormatException ignored) {
                        // a non-numeric id matches nobody
                    }
                }
            }
        }
        return result;
    }

    /** A map built from alternating keys and values, in that order; null values are dropped. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                result.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return result;
    }
}
