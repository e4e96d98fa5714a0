/*
 * Contract for service classes that supply the current user, a token map for requests and a
 * Context.
 */
package com.evberio.clm.service;

import android.content.Context;

import com.evberio.clm.service.user.entity.User;

import java.util.Map;

public interface BasicBiz {
    User getUser();

    Map<String, Object> makerTokenMap();

    Context getContext();
}
