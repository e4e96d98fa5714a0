/*
 * Collects static builders and launchers for the learning-group screens, so callers share the same
 * extra keys and request codes. The group_mode extra tells a screen its mode: 0 when creating, 1
 * when editing, and 2 when opening the detail screen. Extra keys are string literals that must
 * match the names the target activities read. The request codes have distinct values, 258 to 261
 * from hex and 1000, so a caller can tell the results apart.
 */
package com.evberio.clm.ui.learninggroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.learninggroup.activity.ChoiceGroupActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupDetailActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupEditActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsCreateActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsDetailActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.Serializable;

public final class GroupIntentHelper {

    /**
     * 0x102 is 258. Create and edit both use this code, so the caller tells them apart by the
     * result code.
     */
    public static final int REQUEST_EDIT_GROUP = 0x102;


    /**
     * The private constructor means only the static members can be used.
     */
    private GroupIntentHelper(){}

    public static void openEditGroupActivity(Activity context, Serializable group){
        context.startActivityForResult(buildEditGroupActivityIntent(context, group), REQUEST_EDIT_GROUP);
    }

    /**
     * Mode 1 with group_details in the intent marks an edit. GroupFragment uses this builder so it
     * can start the screen from a fragment.
     */
    public static Intent buildEditGroupActivityIntent(Activity context, Serializable group){
        Intent i = new Intent();
        i.putExtra("group_mode", 1);
        i.putExtra("group_details", group);
        i.setClass(context, GroupEditActivity.class);
        return i;
    }

    /**
     * 获取到创建小组Activity的Intent
     */
    public static Intent buildCreateActivityIntent(Context context){
        // Mode 0 with no group data opens the same activity for creating a group.
        Intent i = new Intent(context, GroupEditActivity.class);
        i.putExtra("group_mode", 0);
        return i;
    }

    public static final int REQUEST_GROUP_TOPICS = 0x103;

    /**
     * 打开小组首页
     */
    public static void openGroupTopic(Fragment fragment, GroupBean group){
        if(group != null) {
            // The result is used without a null check, so a logged-in user is required.
            User user = LoginUserUtils.getLoginUser(fragment.getContext());
            Activity activity = fragment.getActivity();
            // Super admins, open groups and members may enter. Anyone else gets a toast, and a
            // null group does nothing at all.
            if (user.isSuperAdmin() || group.isOpenType()  || group.isMember()) {
                Intent i = new Intent(activity, GroupTopicActivity.class);
                // Both the id and the whole serializable group are passed to the topic screen.
                i.putExtra("groupId", group.groupId);
                i.putExtra("groupObject", group);
                fragment.startActivityForResult(i, REQUEST_GROUP_TOPICS);
                return;
            }
            ToastUtil.showCustomToast(activity, activity.getString(R.string.study_team_not_enough_level));
        }
    }

    /**
     * 我管理的小组或者我参与的小组
     */
    public static final int REQUEST_GROUP_DETAIL = 0x104;

    /**
     * Passes only the id, owner id and membership flag with mode 2, not the group object. A null
     * group does nothing.
     */
    public static void openGroupDetail(Activity activity, GroupBean group){
        if(group != null) {
            Intent i = new Intent();
            i.putExtra("groupId", group.groupId);
            i.putExtra("ownerId", group.ownerId);
            i.putExtra("isMember", group.isMember);
            i.putExtra("group_mode", 2);
            i.setClass(activity, GroupDetailActivity.class);
            activity.startActivityForResult(i, REQUEST_GROUP_DETAIL);
        }
    }

    /**
     * 创建话题
     */
    public static final int REQUEST_TOPIC_CREATE = 1000;
    /**
     * 1000 is written in decimal and does not clash with the hex codes 0x102 to 0x105, which are
     * 258 to 261.
     */
    public static void openTopicCreate(Activity activity, int groupId, String groupName){
        Intent i = new Intent();
        i.setClass(activity, TopicsCreateActivity.class);
        i.putExtra("groupId", groupId);
        i.putExtra("groupName", groupName);
        activity.startActivityForResult(i, REQUEST_TOPIC_CREATE);
    }

    /**
     * 话题详情
     */
    public static final int REQUEST_TOPICS_DETAILS = 0x105;
    /**
     * topic must not be null, because threadId is read from it without a check.
     */
    public static void openTopicDetails(Activity activity, String groupName,long ownerId,TopicBean topic){
        Intent i = new Intent();
        i.putExtra("groupName", groupName);
        i.putExtra("threadId", topic.threadId);
        i.putExtra("ownerId", ownerId);
        i.putExtra("topic", topic);
        i.setClass(activity, TopicsDetailActivity.class);
        activity.startActivityForResult(i, REQUEST_TOPICS_DETAILS);
    }


    public static void openChoiceGroup(Activity activity, long courseId, String coverImage, String title, String courseType){
        Intent i = new Intent();
        // courseId is sent as a String, so the receiving screen has to read it as a string extra.
        i.putExtra("courseId", String.valueOf(courseId));
        i.putExtra("courseImgUrl", coverImage);
        i.putExtra("course_title", title);
        i.putExtra("courseType", courseType);
        i.setClass(activity, ChoiceGroupActivity.class);
        // Started without a request code, so no result returns to the caller.
        activity.startActivity(i);
    }
}
