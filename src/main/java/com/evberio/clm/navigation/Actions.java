/*
 * Constant-only holder of intent action strings; the private constructor prevents creating
 * instances.
 */
package com.evberio.clm.navigation;

public final class Actions {

    private Actions() {
    }
//--------------------------------主要功能入口------------------------------

    /**
     * 学习模块
     */
    public static final String ACTION_STUDY = "com.evberio.clm.action_study";


}
