/*
 * Carries out learning-group operations against the server. Each method builds a request from the
 * token parameters of makerTokenMap, an endpoint from RequestUrlManager, a converter and the
 * caller's callback, then runs it asynchronously. Several converters change the TopicBean the
 * caller passed in once the server reports success (praise, stick, lock, reply count), so the
 * caller's object changes in place without a reload. Local guards (null input, locked topic,
 * already praised) stop before any request is sent. They call onRequestFinish and, in some cases,
 * onFailure with one of the local error codes.
 */
package com.evberio.clm.service.group.biz;

import android.content.res.Resources;
import android.text.TextUtils;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.group.entity.TopicDiscussReply;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.upload.UploadHelper;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.entity.User;
import com.evberio.networklib.BaseRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学习圈业务实现
 */
public class LearningGroupBizImpl extends BasicBizImpl implements ILearningGroupBiz {
    /**
     * The singleton is created eagerly when the class loads, and the constructor calls
     * getContext(). A usable context must therefore exist the first time this class is touched.
     */
    private static ILearningGroupBiz sInstance = new LearningGroupBizImpl();

    /**
     * Used only to load the messages for the locally generated failures.
     */
    private Resources mResource;

    /**
     * Error codes passed to onFailure by the local guards, before any request is sent. Callers can
     * compare the code they receive against these constants.
     */
    public static final int ERROR_ALREADY_PRAISE = 16;
    public static final int ERROR_LOCK_TOPIC = 17;

    private LearningGroupBizImpl() {
        mResource = getContext().getResources();
    }

    /**
     * 获取实例
     *
     * @return 学习圈业务接口
     */
    public static ILearningGroupBiz getInstance() {
        return sInstance;
    }

    @Override
    public void getGroupList(int pageSize, int pageNo, PageConverter.PageResponseCallback<GroupBean> callBack) {
        // The arguments arrive as pageSize then pageNo, but the builder takes pageNo first, so
        // their order is swapped here.
        new PageRequestBuilder<GroupBean>(pageNo, pageSize).url(RequestUrlManager.getGroupListUrl())
                .addParams(makerTokenMap())
                .callback(callBack)
                .converter(new PageConverter<GroupBean>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getGroupTopicList(int groupId, final int pageNo, int pageSize, PageConverter.PageResponseCallback<TopicBean> callBack) {
        new PageRequestBuilder<TopicBean>(pageNo, pageSize).url(RequestUrlManager.getTopicListUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", String.valueOf(groupId))
                .converter(new PageConverter<TopicBean>() {
                    // Runs once for each parsed topic, so every topic in the page gets the status
                    // of its first linked course derived.
                    @Override
                    protected void onParseItemFinish(int index, TopicBean topicBean) {
                        super.onParseItemFinish(index, topicBean);

                        setTopicCourseStatus(topicBean);
                    }
                })
                .callback(callBack)
                .build()
                .executeAsync();
    }

    @Override
    public void getGroupDetail(int groupId, ResponseCallback<GroupBean> callBack) {
        new CommonRequestBuilder<GroupBean>().url(RequestUrlManager.getGroupDetailsUrl())
                .callback(callBack)
                .addParams(makerTokenMap())
                .addParam("groupId", groupId)
                .converter(new BaseCallConverter<GroupBean>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void deleteGroup(int groupId, ResponseCallback<Void> callBack) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteGroupUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", groupId)
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(callBack)
                .build()
                .executeAsync();
    }

    @Override
    public void praiseTopic(int groupId, TopicBean topic, ResponseCallback<Void> callback) {
        // The lock check runs first, so a locked topic reports ERROR_LOCK_TOPIC even when it is
        // already praised. A null topic also stops here, which keeps topic.isPraise() below from
        // being called on null.
        if (checkTopicLockStatus(topic, callback)) {
            return;
        }
        if (topic.isPraise()) {// 已经点赞
            // No request is sent. The callback gets onRequestFinish and then onFailure with
            // ERROR_ALREADY_PRAISE, in the same order the lock guard uses.
            if (callback != null) {
                callback.onRequestFinish();
                callback.onFailure(ERROR_ALREADY_PRAISE, mResource.getString(R.string.topic_already_praise));
            }
            return;
        }

        sendPraiseRequest(groupId, topic, callback);
    }

    private void sendPraiseRequest(int groupId, final TopicBean topic, ResponseCallback<Void> callback) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getTopicPraiseUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", String.valueOf(groupId))
                .addParam("threadId", String.valueOf(topic.threadId))
                .converter(new BaseCallConverter<Void>() {
                    // Runs only after the server reports success, so a failed request leaves the
                    // caller's topic unchanged.
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();

                        // The flag is set to "U" and the count is raised by one directly on the
                        // caller's object.
                        topic.isPraise = "U";
                        topic.praiseCount++;

                        // 更新本地缓存数据
                        User user = getUser();
                        // The current user is assumed to be non-null here. The new praiser goes in
                        // at index 0, so the most recent praiser comes first. The list is created
                        // on demand when the topic has none.
                        TopicBean.PraiseUser praiseUser = TopicBean.PraiseUser.createPraiseUser(user.getUserId(), user.getFullName());
                        List<TopicBean.PraiseUser> lastPraises = topic.lastPraiser;
                        if (lastPraises == null) {
                            lastPraises = new ArrayList<>();
                            topic.lastPraiser = lastPraises;
                        }
                        lastPraises.add(0, praiseUser);
                    }
                })
                .callback(callback)
                .build()
                .executeAsync();
    }

    @Override
    public void getTopicDetail(int threadId, ResponseCallback<TopicBean> callBack) {
        new CommonRequestBuilder<TopicBean>().url(RequestUrlManager.getTopicDetailsUrl())
                .addParams(makerTokenMap())
                .addParam("threadId", String.valueOf(threadId))
                .converter(new BaseCallConverter<TopicBean>() {
                    // A single topic is parsed here, so its first course's status is derived in
                    // the same way as for list items.
                    @Override
                    protected void onParseValueFinish(String jsonValue, TopicBean values) {
                        super.onParseValueFinish(jsonValue, values);

                        setTopicCourseStatus(values);
                    }
                })
                .callback(callBack)
                .build()
                .executeAsync();
    }

    @Override
    public void getTopicDiscussList(int pageNo, int pageSize, int threadId, PageConverter.PageResponseCallback<TopicDiscussBean> callBack) {
        new PageRequestBuilder<TopicDiscussBean>(pageNo, pageSize).url(RequestUrlManager.getReplyListUrl())
                .addParams(makerTokenMap())
                .addParam("threadId", String.valueOf(threadId))
                .callback(callBack)
                .converter(new PageConverter<TopicDiscussBean>() {

                })
                .build()
                .executeAsync();
    }

    @Override
    public void deleteTopicDiscuss(int postId, int threadId, ResponseCallback<Void> callBack) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteReplyUrl())
                .addParams(makerTokenMap())
                .addParam("threadId", String.valueOf(threadId))
                .addParam("postId", String.valueOf(postId))
                .callback(callBack)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void setTopicStickStatus(final TopicBean topicBean, ResponseCallback<Void> callback) {
        // A null topic only triggers onRequestFinish. No failure is reported and no request is
        // sent.
        if (topicBean == null) {
            if (callback != null) {
                callback.onRequestFinish();
            }
            return;
        }
        // Toggles the current state. A topic that is stuck sends isStick=N, and one that is not
        // sends Y. On success the same value is written back to topicBean.isStick.
        final String stickStatus = topicBean.isStick() ? "N" : "Y";
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getTopicStickUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", String.valueOf(topicBean.groupId))
                .addParam("id", String.valueOf(topicBean.threadId))
                .addParam("isStick", String.valueOf(stickStatus))
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();

                        topicBean.isStick = stickStatus;
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void setTopicLockStatus(final TopicBean topicBean, ResponseCallback<Void> callback) {
        if (topicBean == null) {
            if (callback != null) {
                callback.onRequestFinish();
            }
            return;
        }
        // Toggles the lock. A locked topic sends status "O" and an unlocked one sends "L". On
        // success the current user is recorded as lockUserId and status takes the value that was
        // sent.
        final String lockStatus = topicBean.isLock() ? "O" : "L";
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getTopicLockUrl())
                .addParams(makerTokenMap())
                .addParam("status", lockStatus)
                .addParam("threadIds", topicBean.threadId)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();

                        User user = getUser();
                        topicBean.lockUserId = user.getUserId();
                        topicBean.status = lockStatus;
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updateGroup(long groupId, String groupName, int logo, String groupType, String about, List<Long> memberIds, ResponseCallback<Void> callBack) {
        // Shares its parameter map with createGroup. The group id and the member ids are the only
        // extra parameters.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getUpdateGroupUrl())
                .addParams(buildCreateOrUpdateGroupMap(groupName, logo, groupType, about))
                .addParam("id", String.valueOf(groupId))
                .addParam("memberIds", memberIds)
                .callback(callBack)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void deleteOrExitGroup(GroupBean group, ResponseCallback<Void> callback) {
        // A null group finishes silently, without onFailure.
        if (group == null) {
            if (callback != null) {
                callback.onRequestFinish();
            }
            return;
        }
        User user = getUser();
        // The group owner deletes the group. A member of a group of type "P" leaves it instead.
        // Anyone else gets only onRequestFinish: nothing is sent and no failure is reported.
        if (group.ownerId == user.getUserId()) {// 本人创建的群，进行删除操作
            deleteGroup(group.groupId, callback);
        } else if (group.isMember() && "P".equals(group.type)) {// 群成员且群类型为P时退出群
            exitGroup(group.groupId, callback);
        } else {
            if (callback != null) {
                callback.onRequestFinish();
            }
        }
    }

    @Override
    public void createGroup(String groupName, int logo, String groupType, String about, List<Long> memberIds, ResponseCallback<Void> callBack) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getCreateGroupUrl())
                .addParams(buildCreateOrUpdateGroupMap(groupName, logo, groupType, about))
                .addParam("memberIds", memberIds)
                .callback(callBack)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    /**
     * 构建创建或修改群的请求参数
     *
     * @param groupName 群名
     * @param logo 群 logo
     * @param groupType 群类型
     * @param about 描述
     * @return 请求参数
     */
    private Map<String, Object> buildCreateOrUpdateGroupMap(String groupName, int logo, String groupType, String about) {
        // The token map is extended with the group fields. ownerId is always the current user, on
        // updates as well as on creation.
        User user = getUser();
        Map<String, Object> params = makerTokenMap();
        params.put("name", groupName);
        // -1 means no logo, so the key is left out entirely. For example, logo 3 is sent as "3",
        // while -1 adds no "logo" entry.
        if (logo != -1) {
            params.put("logo", String.valueOf(logo));
        }
        params.put("type", groupType);
        params.put("ownerId", String.valueOf(user.getUserId()));
        params.put("about", about);
        return params;
    }

    @Override
    public void deleteTopic(TopicBean topic, ResponseCallback<Void> callback) {
        // The lock check also covers a null topic, so the topic fields read below are never null.
        if (checkTopicLockStatus(topic, callback)) {
            return;
        }
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteTopicUrl())
                .addParams(makerTokenMap())
                .addParam("groupId", topic.groupId)
                .addParam("threadIds", topic.threadId)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void upvoteReply(long threadPostId, String status, ResponseCallback<Void> callBack) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getReplyPraiseUrl())
                .addParams(makerTokenMap())
                .addParam("threadPostId", String.valueOf(threadPostId))
                .addParam("status", status)
                .callback(callBack)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void commitTopicDiscuss(TopicDiscussReply topicDiscussReply, ResponseCallback<Void> callback) {
        // A reply needs both the reply and its topic. Without them, only onRequestFinish is
        // called.
        if (topicDiscussReply != null && topicDiscussReply.getTopic() != null) {
            final TopicBean topic = topicDiscussReply.getTopic();
            new CommonRequestBuilder<Void>().url(RequestUrlManager.getCreateReplyUrl())
                    .addParams(makerTokenMap())
                    .addParam("threadId", topic.threadId)
                    .addParam("content", topicDiscussReply.getContent())
                    .addParam("fromUserId", topicDiscussReply.getFromUserId())
                    .addParam("fromPostId", topicDiscussReply.getFromPostId())
                    .callback(callback)
                    .converter(new BaseCallConverter<Void>() {
                        @Override
                        public void onValuesSucceed() {
                            super.onValuesSucceed();

                            // Only after success does the caller's topic count the new reply.
                            topic.postCount++;
                        }
                    })
                    .build()
                    .executeAsync();
        } else {
            if (callback != null) {
                callback.onRequestFinish();
            }
        }
    }

    @Override
    public void deleteGroupMember(long groupId, List<Long> memberIds, ResponseCallback<Void> callBack) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getGroupMemberDeleteUrl())
                .addParams(makerTokenMap())
                .addParam("id", String.valueOf(groupId))
                .addParam("memberIds", memberIds)
                .callback(callBack)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void addGroupMember(long groupId, List<Long> memberIds, ResponseCallback<Void> callBack) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getGroupMemberAddUrl())
                .addParams(makerTokenMap())
                .addParam("id", String.valueOf(groupId))
                .addParam("memberIds", memberIds)
                .callback(callBack)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void uploadGroupPic(File path, ResponseCallback<List<UploadPicResult>> callback) {
        UploadHelper.getInstance().uploadFile(path, null, callback);
    }

    @Override
    public void uploadGroupPic(List<File> paths, ResponseCallback<List<UploadPicResult>> callback) {
        UploadHelper.getInstance().uploadFile(paths, null, callback);
    }

    @Override
    public void createTopic(String title, String content, long groupId, List<UploadPicResult> uploadPicResults, String courses, ResponseCallback<Void> callback) {
        // The builder is kept in a variable so the optional parameters can be added conditionally
        // before the callback and converter are set.
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>().url(RequestUrlManager.getCreateTopicUrl())
                .addParams(makerTokenMap())
                .addParam("title", title)
                .addParam("content", content)
                .addParam("groupId", String.valueOf(groupId));

        // imageIds is sent only for a non-empty result list, and courses only for a non-empty
        // string. Empty values leave out the keys altogether.
        if (uploadPicResults != null && uploadPicResults.size() > 0) {
            builder.addParam("imageIds", UploadPicResult.getPhotoIds(uploadPicResults));
        }
        if (!TextUtils.isEmpty(courses)) {
            builder.addParam("courses", courses);
        }
        builder.callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void exitGroup(int groupId, ResponseCallback<Void> callback) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getExitGroupUrl())
                .addParams(makerTokenMap())
                .addParam("id", groupId)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    /**
     * 判断是否锁定了该话题
     *
     * @param topic 话题实体
     * @param callback 请求回调接口
     * @return 返回true,表示不能进行后续操作
     */
    private boolean checkTopicLockStatus(TopicBean topic, ResponseCallback<Void> callback) {
        // A null topic is treated like a locked one and reports ERROR_LOCK_TOPIC with the lock
        // message. A true result tells the caller to stop.
        boolean cancel = topic == null || topic.isLock();
        if (cancel) {
            if (callback != null) {
                callback.onRequestFinish();
                callback.onFailure(ERROR_LOCK_TOPIC, mResource.getString(R.string.topic_lock_tips));
            }
        }

        return cancel;
    }

    /**
     * 解析话题相关的课程状态
     *
     * @param topicBean 话题数据
     */
    private void setTopicCourseStatus(TopicBean topicBean) {
        // Only the first linked course gets a derived courseStatus, computed from its status,
        // originType and isHidden. A null or empty course list leaves the topic untouched.
        List<CourseGroup> courseGroups = topicBean.course;
        if (courseGroups != null && courseGroups.size() > 0) {
            CourseGroup courseGroup = courseGroups.get(0);
            courseGroup.courseStatus = CourseStatus.checkCourseStatus(courseGroup.status, courseGroup.originType, courseGroup.isHidden);
        }
    }
}
