/**
 * Stand-in for the obfuscated connection listener of the live chat-room client (see l_2).
 */
package af;

public interface ConnectionListener {

    /** @param statusCode l_2.STATE_CONNECTED (10), l_2.STATE_DISCONNECTED or l_2.STATE_LOGIN_FAILED */
    void onConnectionState(int statusCode);
}
