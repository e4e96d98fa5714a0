/*
 * Maps a push platform to a new, empty registration result of the matching subclass, and throws
 * IllegalArgumentException for any platform it has no mapping for.
 */
package com.evberio.push;

import com.evberio.push.baidu.BaiduRegisterResult;

/**
 * RegisterResult 工厂：按推送平台创建空的绑定结果，由接收器填入各字段。
 */
public final class RegisterResultFactory {

    private RegisterResultFactory() {
    }

    public static RegisterResult create(PushPlatform platform) {
        if (platform == PushPlatform.b) {
            return new BaiduRegisterResult();
        }
        throw new IllegalArgumentException("Unsupported push platform: " + platform);
    }
}
