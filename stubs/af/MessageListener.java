/**
 * Stand-in for the obfuscated message listener of the live chat-room client (see l_2).
 */
package af;

import ai.ChatMessage;

public interface MessageListener {

    /** A message posted in a room the client has joined (including its own). */
    void onReceiveMessage(ChatMessage msg);
}
