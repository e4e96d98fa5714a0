/**
 * Stand-in for ShareSDK's QQClientNotExistException (the Mob SDK is not served by any registry
 * here): reported when no QQ client is installed.
 */
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Throwable {

    private static final long serialVersionUID = 1L;

    public QQClientNotExistException() {
        super("QQ client is not installed");
    }
}
