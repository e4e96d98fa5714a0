/**
 * Stand-in for the obfuscated connection listener of the live chat-room client (see LiveChatClient).
 */
package af;

public interface ConnectionListener {

    /** @param statusCode LiveChatClient.STATE_CONNECTED (10), STATE_DISCONNECTED or STATE_LOGIN_FAILED */
    void onConnectionState(int statusCode);
}
