/**
 * Stand-in for the obfuscated chat-client login info (part of the in-process live chat-room
 * client, see af.l_2): the user id and password the client logs in with.
 */
package ah;

import android.text.TextUtils;

public class a_2 {

    private String userId;
    private String password;

    /** 设置用户ID */
    public void a(String userId) {
        this.userId = userId;
    }

    /** 设置密码 */
    public void b(String password) {
        this.password = password;
    }

    /** true when the info cannot log in (user id or password missing). */
    public boolean c() {
        return TextUtils.isEmpty(userId) || TextUtils.isEmpty(password);
    }

    /** 用户ID */
    public String a() {
        return userId;
    }
}
