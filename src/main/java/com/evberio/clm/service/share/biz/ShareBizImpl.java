/*
 * Sends share-related requests to the server: sharing a course with other users, fetching one page
 * of shares sent or received, and marking a share as read. Each method builds a request, adds the
 * token parameters from makerTokenMap, attaches the caller's callback and a converter, then runs
 * it with executeAsync, so results reach the callback instead of a return value. One instance is
 * created when the class loads and is handed out by getInstance.
 */
package com.evberio.clm.service.share.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.share.entity.ShareBean;

public class ShareBizImpl extends BasicBizImpl implements IShareBiz {

    /**
     * Created eagerly; the private constructor below keeps it the only instance.
     */
    private static IShareBiz instance = new ShareBizImpl();

    private ShareBizImpl() {}

    public static IShareBiz getInstance() {
        return instance;
    }

    /**
     * 分享课程
     *
     * @param shareTitle 分享感言
     * @param courseId   课程ID
     * @param originType 课程来源
     * @param userIds    接收人ids(多个用逗号拼接)
     */
    @Override
    public void shareCourse(String shareTitle, long courseId, String originType, String userIds, ResponseCallback<Void> callBack) {
        // The sender id comes from getUser() at call time, so a current user must be present
        // before sharing; userIds is sent as-is as one comma-joined receiverIds value.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getShareCourseUrl())
                .addParams(makerTokenMap())
                .addParam("shareTitle", shareTitle)
                .addParam("courseId", courseId)
                .addParam("originType", originType)
                .addParam("receiverIds", userIds)
                .addParam("userId", getUser().getUserId())
                .callback(callBack)
                .converter(new BaseCallConverter<Void>(){})
                .build()
                .executeAsync();
    }


    /**
     * 查询分享信息列表
     *
     * @param pageNo         请求页数
     * @param pageSize       请求每页个数
     * @param queryShareType 查询类型，0：代表分享给他人， 1：代表别人分享的列表
     * @param callback
     */
    @Override
    public void getShareList(int pageNo, int pageSize, int queryShareType, PageConverter.PageResponseCallback<ShareBean> callback) {
        // Any queryShareType other than 0 picks the getShareToMeListUrl endpoint, so 1 and 5 both
        // fetch the same list.
        String url = queryShareType == 0 ? RequestUrlManager.getShareToOtherListUrl() : RequestUrlManager.getShareToMeListUrl();
        new PageRequestBuilder<ShareBean>(pageNo, pageSize)
                .url(url)
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new PageConverter<ShareBean>(){

                    @Override
                    protected void onParseItemFinish(int index, ShareBean entity) {
                        // The base parsing runs first; then courseStatus is worked out for each
                        // parsed item from its status, originType and isHidden, so the callback
                        // receives items with courseStatus already filled.
                        super.onParseItemFinish(index, entity);
                        entity.courseStatus = CourseStatus.checkCourseStatus(entity.status,entity.originType,entity.isHidden);
                    }
                })
                .build()
                .executeAsync();
    }


    /**
     * 改变分享信息已读状态
     *
     * @param shareId 分享Id
     */
    @Override
    public void updateShareToRead(long shareId, ResponseCallback<Void> callback) {
        // Sends only shareId and the token parameters; unlike shareCourse, no user id is added.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getUpdateShareToReadUrl())
                .addParams(makerTokenMap())
                .addParam("shareId", shareId)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {})
                .build()
                .executeAsync();
    }

}
