/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonObject;

/**
 * Stand-in server: what a router.do call sees: the request, the data, the caller's session (when
 * it sent a valid token) and the server's services.
 */
public class Ctx {

    public final HttpCall call;
    public final DataStore store;
    public final LmsServer server;
    /** Set for calls that need a login; for public calls only when a valid token came along. */
    public final Sessions.Session session;

    Ctx(HttpCall call, LmsServer server, Sessions.Session session) {
        this.call = call;
        this.server = server;
        this.store = server.store();
        this.session = session;
    }

    public String param(String name) {
        return call.param(name);
    }

    /** A parameter that must be present and not blank. */
    public String required(String name, String message) throws ApiException {
        String v = call.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiException(message);
        }
        return v.trim();
    }

    public int intParam(String name, int def) {
        String v = call.param(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longParam(String name, long def) {
        String v = call.param(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in user's id. */
    public long userId() throws ApiException {
        if (session == null) {
            throw new ApiException(ApiException.TOKEN_EXPIRED, "请先登录");
        }
        return session.userId;
    }

    /** The logged-in user's record. */
    public JsonObject user() throws ApiException {
        JsonObject user = store.user(userId());
        if (user == null) {
            throw new ApiException(ApiException.TOKEN_EXPIRED, "用户不存在，请重新登录");
        }
        return user;
    }
}
