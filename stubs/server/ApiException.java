/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

/**
 * Stand-in server: a business failure of a router.do call. It becomes the reply envelope
 * {executeStatus: 1, errorCode, errorMsg}.
 */
public class ApiException extends Exception {

    /** 通用失败 */
    public static final int FAIL = 1;
    /** 用户名不存在，密码错误 */
    public static final int LOGIN_FAILED = 11001001;
    /** token过期,错误，失效 */
    public static final int TOKEN_EXPIRED = 11001003;
    /** 机构下无权限 */
    public static final int NO_PERMISSION = 11001008;
    /** 账号在其他设备登陆 */
    public static final int ACCOUNT_KICKED = 11001015;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A plain failure (errorCode 1) with a message for the user. */
    public ApiException(String message) {
        this(FAIL, message);
    }

    public int getCode() {
        return code;
    }
}
