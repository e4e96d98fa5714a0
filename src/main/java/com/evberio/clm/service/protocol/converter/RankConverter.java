/*
 * Builds one ranking entry from a JSON item for the paged list parser, reading name, order and
 * score, all required.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.user.entity.RankBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RankConverter extends PageConverter<RankBean> {

    @Override
    protected RankBean onParseItem(int index, JSONObject jsonItem) throws JSONException {
        RankBean rank = new RankBean();
        rank.setName(jsonItem.getString("name"));
        rank.setOrder(jsonItem.getInt("order"));
        rank.setScore(jsonItem.getInt("score"));
        // Self is set only when isSelf is the string "1"; a numeric 1 comes back from get as an
        // Integer and leaves the flag false.
        if(jsonItem.has("isSelf") && "1".equals(jsonItem.get("isSelf"))) {
            rank.setSelf(true);
        }
        return rank;
    }
}
