/**
 * Stand-in for the obfuscated chat-client login info (part of the in-process live chat-room
 * client, see af.LiveChatClient): the user id and password the client logs in with.
 */
package ah;

import android.text.TextUtils;

public class LoginInfo {

    private String userId;
    private String password;

    /** 设置用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 设置密码 */
    public void setPassword(String password) {
        this.password = password;
    }

    /** true when the info cannot log in (user id or password missing). */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(userId) || TextUtils.isEmpty(password);
    }

    /** 用户ID */
    public String getUserId() {
        return userId;
    }
}
