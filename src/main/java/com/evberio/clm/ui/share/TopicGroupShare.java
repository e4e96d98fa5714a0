/*
 * Shares a course to a topic group by passing its id, image, name and origin type to
 * GroupIntentHelper's group chooser. It keeps the default request code 0, and setActivity must be
 * called first.
 */
package com.evberio.clm.ui.share;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evberio.clm.R;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;

/**
 * 分享给话题群的接口
 */
public class TopicGroupShare extends AbsShare {

    public TopicGroupShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareParam shareParam) {
        super.share(shareParam);
        // shareParam must be non-null, or this line throws; it is also stored by super.share.
        openShareTopicGroup(shareParam.getCourseId(), shareParam.getCourseImgUrl(),
                shareParam.getCourseName(), shareParam.getOriginType());
    }

    @Override
    public int getSharePlatform() {
        return PlatformType.TOPIC;
    }

    @Override
    public CharSequence getShareName() {
        return getResource().getString(R.string.share_topic_group_text);
    }

    @Override
    public Drawable getShareIcon() {
        return getResource().getDrawable(R.mipmap.icon_share_topicgroup);
    }


    private void openShareTopicGroup(long shareId, String shareImg, String shareName, String shareType) {
        GroupIntentHelper.openChoiceGroup(getActivity(), shareId, shareImg, shareName, shareType);
    }
}
