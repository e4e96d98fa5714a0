/**
 * Stand-in for the obfuscated live chat-room client (its XMPP module is not in the tree and no
 * chat server exists here): an in-process client singleton. It keeps the connection and message
 * listeners, "logs in" with the given info (reporting STATE_CONNECTED, after which listeners
 * re-enter their rooms), joins and leaves rooms, and delivers each message sent to a joined room
 * back to the message listeners, as a chat room echoes messages to all its members. There is no
 * network; nothing arrives from other users. Callbacks run on the main thread.
 */
package af;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveChatClient {

    private static final String TAG = "LiveChatClient";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_LOGIN_FAILED = -1;
    public static final int STATE_CONNECTED = 10;

    private static final LiveChatClient INSTANCE = new LiveChatClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** joined room id -> nickname */
    private final Map<String, String> rooms = new HashMap<>();
    private ah.LoginInfo loginInfo;
    private boolean connected;

    private LiveChatClient() {
    }

    /** 获取实例 */
    public static LiveChatClient getInstance() {
        return INSTANCE;
    }

    /** 添加消息监听 */
    public void addMessageListener(MessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** 移除消息监听 */
    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /** 添加连接状态监听 */
    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** 移除连接状态监听 */
    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** 登录 */
    public synchronized void login(ah.LoginInfo info) {
        loginInfo = info;
        if (info == null || info.isIncomplete()) {
            connected = false;
            Log.i(TAG, "login refused: no user id or password");
            notifyState(STATE_LOGIN_FAILED);
            return;
        }
        connected = true;
        Log.i(TAG, "logged in as " + info.getUserId());
        notifyState(STATE_CONNECTED);
    }

    /** 当前登录信息；未登录时为 null */
    public synchronized ah.LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /** 退出登录并断开 */
    public synchronized void logout() {
        boolean wasConnected = connected;
        connected = false;
        loginInfo = null;
        rooms.clear();
        Log.i(TAG, "logged out");
        if (wasConnected) {
            notifyState(STATE_DISCONNECTED);
        }
    }

    /** 进入聊天室 */
    public synchronized void joinRoom(String roomId, String nickname, String password) {
        if (!connected) {
            Log.i(TAG, "join " + roomId + " ignored: not logged in");
            return;
        }
        rooms.put(roomId, nickname);
        Log.i(TAG, nickname + " joined room " + roomId);
    }

    /** 退出聊天室 */
    public synchronized void leaveRoom(String roomId) {
        rooms.remove(roomId);
        Log.i(TAG, "left room " + roomId);
    }

    /** 发送消息 */
    public synchronized void sendMessage(final ai.ChatMessage msg) {
        if (!connected || msg == null || !rooms.containsKey(msg.getRoomId())) {
            Log.i(TAG, "message dropped: not in room " + (msg == null ? null : msg.getRoomId()));
            return;
        }
        final ai.ChatMessage delivered = new ai.ChatMessage();
        delivered.setFromUserId(msg.getFromUserId());
        delivered.setRoomId(msg.getRoomId());
        delivered.setBody(msg.getBody());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    listener.onReceiveMessage(delivered);
                }
            }
        });
    }

    private void notifyState(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.onConnectionState(state);
                }
            }
        });
    }
}
