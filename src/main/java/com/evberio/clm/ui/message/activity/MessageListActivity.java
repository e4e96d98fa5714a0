/*
 * Paged list of messages that shows either all messages or only announcements, chosen once from
 * the intent extra. ListViewLoadHelper drives the paging: it calls onRequestData for a page and
 * receives the results from the message service. It then calls onRefreshFinish before a refresh,
 * onRequestFinish with each page, or onNotContent when there is nothing to show. A tap marks an
 * unread message as read, tells MessageObserver, and opens the detail page.
 */
package com.evberio.clm.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.message.biz.IMessageBiz;
import com.evberio.clm.service.message.biz.MessageBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.MessageDetailActivity;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.message.MessageObserver;
import com.evberio.clm.ui.message.adapter.AnnouncementListAdapter;
import com.evberio.clm.ui.message.adapter.MessageListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表(通知与公告)。EXTRA_MESSAGE_TYPE 为 Message.TYPE_ANNOUNCEMENT 时只列出公告。
 * 点击消息打开消息详情，未读消息同时标为已读。
 */
public class MessageListActivity extends BaseStyleActivity implements ListViewLoadHelper.ListViewLoadCallback<Message> {

    /**
     * Only a value equal to Message.TYPE_ANNOUNCEMENT selects announcement mode; a missing or
     * other value shows all messages.
     */
    public static final String EXTRA_MESSAGE_TYPE = "message_type";

    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 10;

    private final IMessageBiz mMessageBiz = MessageBizImpl.getInstance();
    private final List<Message> mMessageList = new ArrayList<>();
    private CommonAdapter<Message> mAdapter;
    private XListView mXListView;
    private LoadingLayout mLoadingLayout;
    private ViewStub mViewStub;
    private ButtonImageTipsLayout mButtonImageTipsLayout;
    private ListViewLoadHelper<Message> mListViewLoadHelper;
    private ListViewHeaderClick mListViewHeaderClick;
    private boolean mAnnouncement;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Calling equals on the constant keeps a missing extra (null) from throwing, and it gives
        // false.
        mAnnouncement = Message.TYPE_ANNOUNCEMENT.equals(getIntent().getStringExtra(EXTRA_MESSAGE_TYPE));
        setTitleBarTitle(mAnnouncement ? "系统公告" : "消息");

        setContentView(R.layout.my_exam_task_list);
        mXListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mViewStub = (ViewStub) findViewById(R.id.viewstub);
        // The helper is created here, but loading starts only at the end of this method, after the
        // adapter is set.
        mListViewLoadHelper = new ListViewLoadHelper<>(mXListView, mLoadingLayout, this);

        // The announcement adapter keeps its own list, while the message adapter shares
        // mMessageList with this activity. That is why onRefreshFinish clears a different list in
        // each mode.
        if (mAnnouncement) {
            AnnouncementListAdapter adapter = new AnnouncementListAdapter(this);
            mAdapter = adapter;
        } else {
            mAdapter = new MessageListAdapter(this, mMessageList);
        }
        mXListView.setAdapter(mAdapter);

        mListViewHeaderClick = new ListViewHeaderClick(mXListView);
        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the given position; openMessageDetail ignores
                // a null.
                openMessageDetail(mAdapter.getItem(position));
            }
        });

        mListViewLoadHelper.initData();
    }

    @Override
    public void onRequestData(int pageNo) {
        if (mAnnouncement) {
            // Both calls pass the helper as the callback, so the results return through the
            // methods below.
            mMessageBiz.getMessageAnnouncementList(pageNo, PAGE_SIZE, mListViewLoadHelper);
        } else {
            mMessageBiz.getAllMessageList(pageNo, PAGE_SIZE, mListViewLoadHelper);
        }
    }

    @Override
    public void onRefreshFinish() {
        if (mAnnouncement) {
            // Empties the current list before a refresh, so the new pages replace the old rows
            // instead of being appended to them.
            mAdapter.getList().clear();
        } else {
            mMessageList.clear();
        }
    }

    @Override
    public void onRequestFinish(List<Message> datas) {
        // Appends the page; a refresh has already cleared the list.
        mAdapter.addAll(datas);
        // The tips layout is null until the first empty result inflates it.
        ViewUtils.hideInVisible(mButtonImageTipsLayout);
        ViewUtils.hideInVisible(mLoadingLayout);
        ViewUtils.showView(mXListView);
    }

    @Override
    public void onNotContent() {
        ViewUtils.hideInVisible(mLoadingLayout);
        ViewUtils.hideInVisible(mXListView);
        if (mButtonImageTipsLayout == null) {
            // A ViewStub can be inflated only once, so the inflated layout is kept and shown again
            // later.
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setDisplayButton(false);
            mButtonImageTipsLayout.setTextTips(mAnnouncement ? "暂无公告" : "暂无消息");
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }
    }

    private void openMessageDetail(Message message) {
        if (message == null) {
            return;
        }
        // Captured before the flag is set, so the detail extras still describe the state at the
        // time of the tap.
        boolean unread = !message.isReadStatus();
        if (unread) {
            message.setReadStatus(true);
            // Redraws the row as read, then lets observers such as badges refresh.
            mAdapter.notifyDataSetChanged();
            MessageObserver.getInstance().notifyMessageRead();
        }
        Intent intent = new Intent(this, MessageDetailActivity.class);
        // Ids are sent as strings.
        intent.putExtra(MessageDetailActivity.EXTRA_ID, String.valueOf(message.getId()));
        intent.putExtra(MessageDetailActivity.EXTRA_CID, String.valueOf(message.getContentId()));
        intent.putExtra(MessageDetailActivity.EXTRA_TYPE, message.getType());
        // The status is "0" when the message was unread at the time of the tap, and "1" otherwise.
        intent.putExtra(MessageDetailActivity.EXTRA_STATUS, unread ? "0" : "1");
        intent.putExtra(MessageDetailActivity.EXTRA_TITLE, message.getTitle());
        startActivity(intent);
    }
}
