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
     * Read once when the instance is built. Later changes to the global context are not seen by
     * this object.
     */
    private Context mContext = AppGlobalContext.getInstance().get();

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public User getUser() {
        return LoginUserUtils.getLoginUser(mContext);
    }

    @Override
    public Map<String, Object> makerTokenMap() {
        String mtoken = SharedPreferencesUtils.getTokenData(mContext);
        // A fresh map on every call, so callers may add their own entries. It holds only the
        // "token" key, with whatever value the preferences return.
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("token", mtoken);
        return mMap;
    }

}
