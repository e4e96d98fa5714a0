package com.evberio.clm.service.livepoly.entity;

import java.io.Serializable;

/**
 * 保利威直播频道 id(GetChannelIdList 的 channelIdList 项)
 */
public class PolyChannelIdBean implements Serializable {

    private String channelId;
}
