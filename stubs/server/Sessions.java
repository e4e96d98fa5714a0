/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server: login tokens. A login issues a new token and replaces the user's earlier one;
 * a replaced token is answered with 11001015 (logged in elsewhere), an unknown, logged-out or idle
 * token with 11001003 (expired).
 */
public class Sessions {

    /** One issued token. */
    public static final class Session {
        public final String token;
        public final long userId;
        public final long createdAt;
        volatile long lastUsedAt;

        Session(String token, long userId, long now) {
            this.token = token;
            this.userId = userId;
            this.createdAt = now;
            this.lastUsedAt = now;
        }
    }

    /** Default idle time after which a token expires: 7 days. */
    public static final long DEFAULT_IDLE_TIMEOUT_MS = 7L * 24 * 60 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> byToken = new HashMap<>();
    private final Map<Long, String> currentByUser = new HashMap<>();
    private volatile long idleTimeoutMs = DEFAULT_IDLE_TIMEOUT_MS;

    public void setIdleTimeout(long ms) {
        idleTimeoutMs = ms;
    }

    /** Issues a new token for the user; the user's earlier token becomes "logged in elsewhere". */
    public synchronized Session login(long userId) {
        String token = newToken();
        Session session = new Session(token, userId, System.currentTimeMillis());
        byToken.put(token, session);
        currentByUser.put(userId, token);
        return session;
    }

    /**
     * Checks a token sent with a call and returns its session.
     *
     * @throws ApiException 11001003 when the token is missing, unknown, logged out or idle too
     *                      long; 11001015 when a newer login of the same user replaced it
     */
    public synchronized Session check(String token) throws ApiException {
        if (token == null || token.isEmpty()) {
            throw expired();
        }
        Session session = byToken.get(token);
        if (session == null) {
            throw expired();
        }
        if (!token.equals(currentByUser.get(session.userId))) {
            throw new ApiException(ApiException.ACCOUNT_KICKED, "您的账号已在其他设备登录，请重新登录");
        }
        long now = System.currentTimeMillis();
        if (now - session.lastUsedAt > idleTimeoutMs) {
            byToken.remove(token);
            currentByUser.remove(session.userId);
            throw expired();
        }
        session.lastUsedAt = now;
        return session;
    }

    /** The session of a token if it is still the user's current one, else null (no error). */
    public synchronized Session peek(String token) {
        if (token == null) {
            return null;
        }
        Session session = byToken.get(token);
        if (session == null || !token.equals(currentByUser.get(session.userId))) {
            return null;
        }
        return session;
    }

    /** Ends a token; later calls with it get 11001003. */
    public synchronized void logout(String token) {
        Session session = token == null ? null : byToken.remove(token);
        if (session != null && token.equals(currentByUser.get(session.userId))) {
            currentByUser.remove(session.userId);
        }
    }

    /** Ends every token of a user (password changed or reset). */
    public synchronized void logoutUser(long userId) {
        currentByUser.remove(userId);
        byToken.values().removeIf(s -> s.userId == userId);
    }

    /** Makes a token expire at once (for tests of the expired-token path). */
    public synchronized void expire(String token) {
        Session session = byToken.get(token);
        if (session != null) {
            session.lastUsedAt = 0;
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static ApiException expired() {
        return new ApiException(ApiException.TOKEN_EXPIRED, "您长时间未使用，账号登录状态已失效，请重新登录");
    }
}
