/**
 * Stand-in for the obfuscated message listener of the live chat-room client (see LiveChatClient).
 */
package af;

import ai.ChatMessage;

public interface MessageListener {

    /** A message posted in a room the client has joined (including its own). */
    void onReceiveMessage(ChatMessage msg);
}
