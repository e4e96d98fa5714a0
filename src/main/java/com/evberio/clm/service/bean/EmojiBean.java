/*
 * Maps bracketed text tokens such as "[微笑]" to mipmap drawable ids, and reaches that table through
 * one shared instance from getInstance. The table is built lazily by getEmojiMap, or eagerly by
 * initEmojiMap. getMapEmojiId then turns one token into a drawable id, or -1 when the token is
 * unknown. The emojiId and emojiName fields are separate per-object values that the map code never
 * reads or writes.
 */
package com.evberio.clm.service.bean;

import com.evberio.clm.clmbusiness.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmojiBean {

    private int emojiId;
    private String emojiName;

    /**
     * Stays null until initEmojiMap runs. Only getEmojiMap triggers that on its own.
     */
    private Map<String, Integer> mEmojiMap;
    /**
     * Public and writable, so code outside this class can replace or clear the instance that
     * getInstance hands out.
     */
    public static EmojiBean emojiBean;

    /**
     * Checks for null once without the lock, then again inside it, so only a caller that finds no
     * instance creates one.
     */
    public static EmojiBean getInstance() {
        if (emojiBean == null) {
            synchronized (EmojiBean.class) {
                if (emojiBean == null) {
                    emojiBean = new EmojiBean();
                }
            }
        }
        return emojiBean;
    }

    public int getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(int emojiId) {
        this.emojiId = emojiId;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }

    /**
     * Each call builds a new map and drops the old one, so a reference taken earlier from
     * getEmojiMap keeps pointing at the previous table.
     */
    public void initEmojiMap() {
        // A LinkedHashMap keeps the insertion order below, so iterating getEmojiMap yields tokens
        // in exactly this order.
        mEmojiMap = new LinkedHashMap<String, Integer>();
        mEmojiMap.put("[微笑]", R.mipmap.qida_emoji_0);
        mEmojiMap.put("[撇嘴]", R.mipmap.qida_emoji_1);
        mEmojiMap.put("[色]", R.mipmap.qida_emoji_2);
        mEmojiMap.put("[发呆]", R.mipmap.qida_emoji_3);
        mEmojiMap.put("[得意]", R.mipmap.qida_emoji_4);
        mEmojiMap.put("[流泪]", R.mipmap.qida_emoji_5);
        mEmojiMap.put("[害羞]", R.mipmap.qida_emoji_6);
        mEmojiMap.put("[闭嘴]", R.mipmap.qida_emoji_7);
        mEmojiMap.put("[大哭]", R.mipmap.qida_emoji_9);

        mEmojiMap.put("[尴尬]", R.mipmap.qida_emoji_10);
        mEmojiMap.put("[发怒]", R.mipmap.qida_emoji_11);
        mEmojiMap.put("[调皮]", R.mipmap.qida_emoji_12);
        mEmojiMap.put("[龇牙]", R.mipmap.qida_emoji_13);
        mEmojiMap.put("[惊讶]", R.mipmap.qida_emoji_14);
        mEmojiMap.put("[难过]", R.mipmap.qida_emoji_15);
        mEmojiMap.put("[酷]", R.mipmap.qida_emoji_16);
        mEmojiMap.put("[冷汗]", R.mipmap.qida_emoji_17);
        mEmojiMap.put("[抓狂]", R.mipmap.qida_emoji_18);
        mEmojiMap.put("[吐]", R.mipmap.qida_emoji_19);

        mEmojiMap.put("[偷笑]", R.mipmap.qida_emoji_20);
        mEmojiMap.put("[可爱]", R.mipmap.qida_emoji_21);
        mEmojiMap.put("[白眼]", R.mipmap.qida_emoji_22);
        mEmojiMap.put("[傲慢]", R.mipmap.qida_emoji_23);
        mEmojiMap.put("[饥饿]", R.mipmap.qida_emoji_24);
        mEmojiMap.put("[困]", R.mipmap.qida_emoji_25);
        mEmojiMap.put("[惊恐]", R.mipmap.qida_emoji_26);
        mEmojiMap.put("[流汗]", R.mipmap.qida_emoji_27);
        mEmojiMap.put("[憨笑]", R.mipmap.qida_emoji_28);
        mEmojiMap.put("[大兵]", R.mipmap.qida_emoji_29);

        mEmojiMap.put("[奋斗]", R.mipmap.qida_emoji_30);
        mEmojiMap.put("[咒骂]", R.mipmap.qida_emoji_31);
        mEmojiMap.put("[疑问]", R.mipmap.qida_emoji_32);
        mEmojiMap.put("[嘘]", R.mipmap.qida_emoji_33);
        mEmojiMap.put("[晕]", R.mipmap.qida_emoji_34);
        mEmojiMap.put("[折磨]", R.mipmap.qida_emoji_35);
        mEmojiMap.put("[衰]", R.mipmap.qida_emoji_36);
        mEmojiMap.put("[骷髅]", R.mipmap.qida_emoji_37);
        mEmojiMap.put("[敲打]", R.mipmap.qida_emoji_38);

        mEmojiMap.put("[擦汗]", R.mipmap.qida_emoji_39);
        mEmojiMap.put("[再见]", R.mipmap.qida_emoji_40);
        mEmojiMap.put("[抠鼻]", R.mipmap.qida_emoji_41);
        mEmojiMap.put("[鼓掌]", R.mipmap.qida_emoji_42);
        mEmojiMap.put("[糗大了]", R.mipmap.qida_emoji_43);
        mEmojiMap.put("[坏笑]", R.mipmap.qida_emoji_44);
        mEmojiMap.put("[左哼哼]", R.mipmap.qida_emoji_45);
        mEmojiMap.put("[右哼哼]", R.mipmap.qida_emoji_46);
        mEmojiMap.put("[哈欠]", R.mipmap.qida_emoji_47);
        mEmojiMap.put("[鄙视]", R.mipmap.qida_emoji_48);

        mEmojiMap.put("[委屈]", R.mipmap.qida_emoji_49);
        mEmojiMap.put("[快哭了]", R.mipmap.qida_emoji_50);
        mEmojiMap.put("[阴险]", R.mipmap.qida_emoji_51);
        mEmojiMap.put("[亲亲]", R.mipmap.qida_emoji_52);
        mEmojiMap.put("[吓]", R.mipmap.qida_emoji_53);
        mEmojiMap.put("[可怜]", R.mipmap.qida_emoji_54);

        mEmojiMap.put("[菜刀]", R.mipmap.qida_emoji_55);
        mEmojiMap.put("[西瓜]", R.mipmap.qida_emoji_56);

        mEmojiMap.put("[啤酒]", R.mipmap.qida_emoji_57);
        mEmojiMap.put("[篮球]", R.mipmap.qida_emoji_58);
        mEmojiMap.put("[乒乓]", R.mipmap.qida_emoji_59);
        mEmojiMap.put("[拥抱]", R.mipmap.qida_emoji_78);
        mEmojiMap.put("[握手]", R.mipmap.qida_emoji_81);

    }

    /**
     * Needs the map to exist first, through getEmojiMap or initEmojiMap, because it reads
     * mEmojiMap directly. Example: "[微笑]" gives R.mipmap.qida_emoji_0, and a token not put below
     * gives -1.
     */
    public int getMapEmojiId(String faceStr) {
        int emojiId = -1;
        if (mEmojiMap.containsKey(faceStr)) {
            emojiId = mEmojiMap.get(faceStr).intValue();
        }
        return emojiId;
    }

    /**
     * Returns the live map and not a copy, so changes made through it affect later lookups.
     */
    public Map<String, Integer> getEmojiMap() {
        if (mEmojiMap == null) {
            initEmojiMap();
        }
        return mEmojiMap;
    }
}
