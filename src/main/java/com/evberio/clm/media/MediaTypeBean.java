/*
 * Serializable holder pairing one media type string with its url.
 */
package com.evberio.clm.media;

import java.io.Serializable;

/**
 * 媒体文件显示，媒体类型
 */
public class MediaTypeBean implements Serializable{
    public String type;
    public String url;
}
