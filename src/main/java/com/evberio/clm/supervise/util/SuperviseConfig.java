/*
 * Lazily created singleton that holds the supervision configuration bean. config starts null,
 * nothing here sets it, and SuperviseMainHelper reads it when it builds trigger lists.
 */
package com.evberio.clm.supervise.util;

import com.evberio.clm.supervise.bean.SuperviseConfigBean;

public class SuperviseConfig {
    public SuperviseConfigBean config;

    /**
     * volatile together with the second null check inside the lock means only one instance is
     * created and other threads see it fully built.
     */
    private static volatile SuperviseConfig instance = null;
    private SuperviseConfig(){}

    public static SuperviseConfig getInstance(){
        if(instance == null){
            synchronized(SuperviseConfig.class) {
                if(instance == null) {
                    instance = new SuperviseConfig();
                }
            }
        }
        return instance;
    }
}
