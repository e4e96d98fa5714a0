/*
 * Android application shell that lets Tinker load patches with every patch type enabled, then
 * hands app logic to a delegate named by string.
 */
package com.evberio.clm.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.evberio.clm.application.QidaApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
