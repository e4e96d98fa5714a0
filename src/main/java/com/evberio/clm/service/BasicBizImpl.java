package com.evberio.clm.service;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.networklib.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class BasicBizImpl implements BasicBiz {
    protected RequestHelper mRequestHelper = RequestHelper.getInstance();
    /**
     * Read when the instance is built, and again by getContext().
     */
    private Context mContext = AppGlobalContext.getInstance().get();

    @Override
    public Context getContext() {
        // A host that builds a new application object (Robolectric, once per test) is followed;
        // in one app process this is always the same context.
        Context current = AppGlobalContext.getInstance().get();
        if (current != null) {
            mContext = current;
        }
        return mContext;
    }

    @Override
    public User getUser() {
        return LoginUserUtils.getLoginUser(getContext());
    }

    @Override
    public Map<String, Object> makerTokenMap() {
        String mtoken = SharedPreferencesUtils.getTokenData(getContext());
        // A fresh map on every call, so callers may add their own entries. It holds only the
        // "token" key, with whatever value the preferences return.
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("token", mtoken);
        return mMap;
    }

}
