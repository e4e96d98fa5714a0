/**
 * Stand-in for ShareSDK's PlatformActionListener (the Mob SDK is not served by any registry
 * here): the outcome of a platform action such as a share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
