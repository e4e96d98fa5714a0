/*
 * The base registration result, which records only which push platform produced it; subclasses add
 * the fields.
 */
package com.evberio.push;

/**
 * 推送平台绑定(注册)结果的基类，具体平台的结果继承它(如 baidu.BaiduRegisterResult)。
 */
public class RegisterResult {

    private final PushPlatform platform;

    protected RegisterResult(PushPlatform platform) {
        this.platform = platform;
    }
}
