package com.evberio.clm.service.group.biz;

import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.group.entity.TopicDiscussReply;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.upload.entity.UploadPicResult;

import java.io.File;
import java.util.List;

/**
 * 学习圈业务接口
 */
public interface ILearningGroupBiz {
    /**
     * 获取群列表
     *
     * @param pageSize 分页大小
     * @param pageNo 分页号码
     * @param callBack 结果回调
     */
    void getGroupList(int pageSize, int pageNo, PageConverter.PageResponseCallback<GroupBean> callBack);

    /**
     * 群的话题列表
     *
     * @param groupId 群ID
     * @param pageNo 分页号码
     * @param pageSize 分页大小
     * @param callBack 结果回调
     */
    void getGroupTopicList(int groupId, final int pageNo, int pageSize, PageConverter.PageResponseCallback<TopicBean> callBack);

    /**
     * 群详情
     *
     * @param groupId 群ID
     * @param callBack 结果回调
     */
    void getGroupDetail(int groupId, ResponseCallback<GroupBean> callBack);

    /**
     * 删除群
     *
     * @param groupId 群ID
     * @param callBack 结果回调
     */
    void deleteGroup(int groupId, ResponseCallback<Void> callBack);

    /**
     * 点赞话题
     *
     * @param groupId 群ID
     * @param topic 话题
     * @param callback 结果回调
     */
    void praiseTopic(int groupId, TopicBean topic, ResponseCallback<Void> callback);

    /**
     * 获取话题详情
     *
     * @param threadId 话题ID
     * @param callBack 结果回调
     */
    void getTopicDetail(int threadId, ResponseCallback<TopicBean> callBack);

    /**
     * 获取话题讨论列表
     *
     * @param pageNo 页码
     * @param pageSize 每页展示条数
     * @param threadId 话题ID
     * @param callBack 结果回调
     */
    void getTopicDiscussList(int pageNo, int pageSize, int threadId, PageConverter.PageResponseCallback<TopicDiscussBean> callBack);

    /**
     * 根据话题讨论ID删除话题讨论
     *
     * @param postId 讨论的id
     * @param threadId 话题ID
     * @param callBack 结果回调
     */
    void deleteTopicDiscuss(int postId, int threadId, ResponseCallback<Void> callBack);

    /**
     * 设置话题的置顶状态，如果此话题当前是置顶状态，则设置为取消置顶状态， 反之意然
     *
     * @param topicBean 话题bean
     * @param callback 回调
     */
    void setTopicStickStatus(TopicBean topicBean, ResponseCallback<Void> callback);

    /**
     * 设置话题的锁定状态， 如果此话题当前是锁定状态，则设置为取消锁定状态， 反之意然
     *
     * @param topicBean 话题bean
     * @param callback 回调
     */
    void setTopicLockStatus(TopicBean topicBean, ResponseCallback<Void> callback);

    /**
     * 修改学习圈详情
     *
     * @param groupId 群的id
     * @param groupName 标题
     * @param logo 学习圈logo
     * @param groupType 群类型
     * @param about 简述
     * @param memberIds 要加入的学员id
     * @param callBack 回调
     */
    void updateGroup(long groupId, String groupName, int logo, String groupType, String about, List<Long> memberIds,
            ResponseCallback<Void> callBack);

    /**
     * 根据的情况来删除群或者退出群
     *
     * @param group 群信息
     * @param callback 结果回调
     */
    void deleteOrExitGroup(GroupBean group, ResponseCallback<Void> callback);

    /**
     * 创建群
     *
     * @param groupName 群名称
     * @param logo 学习圈logo
     * @param groupType 群类型
     * @param about 简述
     * @param memberIds 要加入的学员id
     * @param callBack 结果回调
     */
    void createGroup(String groupName, int logo, String groupType, String about, List<Long> memberIds,
            ResponseCallback<Void> callBack);

    /**
     * 删除话题
     *
     * @param topic 话题
     * @param callback 结果回调
     */
    void deleteTopic(TopicBean topic, ResponseCallback<Void> callback);

    /**
     * 点赞话题回复
     *
     * @param threadPostId 讨论id
     * @param status 状态
     * @param callBack 结果回调
     */
    void upvoteReply(long threadPostId, String status, ResponseCallback<Void> callBack);

    /**
     * 话题回复
     *
     * @param topicDiscussReply 话题回复
     * @param callback 结果回调
     */
    void commitTopicDiscuss(TopicDiscussReply topicDiscussReply, ResponseCallback<Void> callback);

    /**
     * 删除群成员
     *
     * @param groupId 群ID
     * @param memberIds 要删除的学员id
     * @param callBack 结果回调
     */
    void deleteGroupMember(long groupId, List<Long> memberIds, ResponseCallback<Void> callBack);

    /**
     * 增加群成员
     *
     * @param groupId 群ID
     * @param memberIds 要增加的学员id
     * @param callBack 结果回调
     */
    void addGroupMember(long groupId, List<Long> memberIds, ResponseCallback<Void> callBack);

    /**
     * 上传图片
     *
     * @param path 图片路径
     * @param callback 结果回调
     */
    void uploadGroupPic(File path, ResponseCallback<List<UploadPicResult>> callback);

    /**
     * 上传图片
     *
     * @param paths 图片路径列表
     * @param callback 结果回调
     */
    void uploadGroupPic(List<File> paths, ResponseCallback<List<UploadPicResult>> callback);

    /**
     * 新建话题
     *
     * @param title 标题
     * @param content 内容
     * @param groupId 群ID
     * @param uploadPicResults 上传图片结果
     * @param courses 关联的课程
     * @param callback 结果回调
     */
    void createTopic(String title, String content, long groupId, List<UploadPicResult> uploadPicResults, String courses,
            ResponseCallback<Void> callback);

    /**
     * 退出群
     *
     * @param groupId 群ID
     * @param callback 结果回调
     */
    void exitGroup(int groupId, ResponseCallback<Void> callback);
}
