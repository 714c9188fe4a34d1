package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

/**
 * One request as it reached POST /api: {"api", "version", "token", "params"}.
 */
public class Req {

    public final String api;
    public final String version;
    public final String token;
    /** The params as sent (all strings; a value may be null). */
    public final Map<String, String> params;
    private final MoonBoxServer server;

    Req(MoonBoxServer server, String api, String version, String token, Map<String, String> params) {
        this.server = server;
        this.api = api;
        this.version = version;
        this.token = token;
        this.params = params != null ? Collections.unmodifiableMap(params) : Collections.<String, String>emptyMap();
    }

    /** The param, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The param, or the failure answer message when it is absent or empty. */
    public String require(String name, String message) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw ApiError.failed(message);
        }
        return value;
    }

    /** The account the token belongs to; a -600 answer when the token is unknown or expired. */
    public JsonObject account() {
        JsonObject account = server.accountOf(token);
        if (account == null) {
            throw ApiError.tokenExpired();
        }
        return account;
    }

    @Override
    public String toString() {
        return api + " v" + version + " token=" + token + " params=" + params;
    }
}
