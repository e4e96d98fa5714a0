/*
 * Assembles JSON request bodies as strings from the stored company id, user id and token.
 */
package com.evberio.clm.service.protocol.poly;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;

import java.util.ArrayList;

public class PolyRequestBody {
    /**
     * Returns the fields without surrounding braces so the other builders can add their own fields
     * and then wrap the whole in braces.
     */
    public static String commonBody(Context context){
        String json = "";
        json+="\"CompanyId\":"+LoginUserUtils.getCmpId(context)+",";
        json+="\"UserId\":"+LoginUserUtils.getLoginUserId(context)+",";
        json+="\"token\":\""+LoginUserUtils.getToken(context)+"\"";
        return json;
    }
    public static String channelIdsBody(Context context){
        String json = "";
        json+=commonBody(context);
        return "{"+json+"}";
    }
    public static String channelInfoBody(Context context,ArrayList<String> channelId){
        String json = "";
        json+="\"channelIdList\":[";
        // Ids are written unquoted and comma-separated, so ["12","34"] gives
        // "channelIdList":[12,34] and an empty list gives [].
        for(int i=0;i<channelId.size();i++){
            if(i!=channelId.size()-1){
                json+=channelId.get(i)+",";
            }else{
                json+=channelId.get(i);
            }
        }
        json+="],";
        json+=commonBody(context);
        return "{"+json+"}";
    }
}
