/**
 * Stand-in for ShareSDK's WechatClientNotExistException (the Mob SDK is not served by any
 * registry here): reported when no WeChat client is installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

    private static final long serialVersionUID = 1L;

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
