/**
 * Stand-in for the obfuscated chat message (part of the in-process live chat-room client, see
 * af.LiveChatClient): sender user id, room id and the JSON body.
 */
package ai;

public class ChatMessage {

    private String fromUserId;
    private String roomId;
    private String body;

    /** 设置发送者ID */
    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    /** 设置聊天室ID */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** 设置消息内容(JSON) */
    public void setBody(String body) {
        this.body = body;
    }

    /** 发送者ID */
    public String getFromUserId() {
        return fromUserId;
    }

    /** 聊天室ID */
    public String getRoomId() {
        return roomId;
    }

    /** 消息内容(JSON) */
    public String getBody() {
        return body;
    }
}
