/*
 * Shows a course's notes in a paged list, with a panel for writing a new note and a long press to
 * delete one. onLoadView runs initView, initEvent and initData in that order. Events need the
 * views, and loading needs the list, loading layout and NoteUtils. ListViewLoadHelper drives
 * loading through the callback methods at the bottom: it clears the adapter on refresh and appends
 * each returned page. Create and delete requests share one callback class. On success it adjusts
 * mNoteCount and redraws the count, while mDeleteItem carries the chosen note from the long press
 * to the delete callback.
 */
package com.evberio.clm.ui.note.fragment;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.note.NoteHelper;
import com.evberio.clm.ui.note.NoteListener;
import com.evberio.clm.ui.note.NoteUtils;
import com.evberio.clm.ui.note.NoteWriteWatcher;
import com.evberio.clm.ui.note.adapter.NoteListAdapter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

public class NoteListFragment extends BaseFragment implements View.OnClickListener, ListViewLoadHelper.ListViewLoadCallback<NoteBean> {
    // --------------------------------------------------------------------------
    // 调用方法区

    /**
     * 设置笔记列表监听器
     */
    public void setNoteListener(NoteListener listener) {
        // The listener may stay null. Opening the editor then keeps the old chapter id and play
        // time, and clicks on items are ignored.
        mNoteListener = listener;
    }

    /**
     * 设置笔记总数
     *
     * @param count
     */
    public void setNoteCount(int count) {
        // Replaces the count outright. Later creates and deletes adjust it by one each.
        this.mNoteCount = count;
        refreshNoteCount();
    }

    /**
     * 显示笔记编辑界面
     */
    public void showNoteEditView() {
        // Does nothing until the fragment's view exists, since the widgets are bound only in
        // initView.
        if (getView() != null) {
            mEditNoteLayout.setVisibility(View.VISIBLE);
            mTvWriteNote.setVisibility(View.GONE);
            mEditNote.setFocusable(true);
            mEditNote.setFocusableInTouchMode(true);
            mEditNote.requestFocus();
            SystemUiUtils.showSoftInput(getActivity());
            mIsEditShowing = true;
            // The chapter id and play time are captured each time the editor opens, so a saved
            // note is stamped with the position at that moment, not at save time.
            callNoteListener();
        }
    }

    /**
     * 隐藏笔记编辑界面
     */
    public void hideNoteEditView() {
        if (getView() != null) {
            mEditNoteLayout.setVisibility(View.GONE);
            mTvWriteNote.setVisibility(View.VISIBLE);
            SystemUiUtils.hideSoftInputFromWindow(getActivity(), mEditNote);
            mIsEditShowing = false;
        }
    }

    /**
     * 调用笔记的一些监听
     */
    private void callNoteListener() {
        // Without a listener the previous values stay, which are zero if none was ever read.
        if (mNoteListener != null) {
            this.mChapterId = mNoteListener.getNoteItemId();
            this.mPlayTime = mNoteListener.getNotePlayTime();
        }
    }

    /**
     * 确认后删除笔记
     * @param bean
     */
    final void deleteNote(NoteBean bean) {
        // The field is overwritten on every call. The dialog's confirm button reads it when
        // clicked, so the one dialog built below serves every later delete.
        mDeleteItem = bean;
        if (mDeleteItem != null) {
            // The dialog is built once and reused, so its title and buttons are fixed on the first
            // delete.
            if (mCustomDialog == null) {
                mCustomDialog = new CustomDialog(getContext());
                mCustomDialog.setTitle(R.string.note_delete_notice);
                mCustomDialog.setButtonRightText(R.string.canel);
                mCustomDialog.setButtonLeft(R.string.confirm, new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        mWaitDialog.show();
                        mNoteUtils.deleteNote(mDeleteItem.getId(), mDeleteNoteResponse);
                    }
                });
            }
            mCustomDialog.show();
        }

    }


    /**
     * 刷新笔记总数
     */
    final void refreshNoteCount() {
        NoteHelper.displayNoteCount(mTvNoteCount, mNoteCount);
    }

    /**
     * 保存笔记
     *
     * @param content
     */
    private void saveNote(String content) {
        // The wait dialog is dismissed by onRequestFinish of mCreateNoteResponse.
        mWaitDialog.show();
        mNoteUtils.createNote(mChapterId, content, mPlayTime, mCreateNoteResponse);
    }


    // --------------------------------------------------------------------------
    // 回调代码

    private TextWatcher mEditNoteWatcher;

    /**
     * One implementation serves both requests. The action code given at construction picks the
     * success branch.
     */
    private class ResponseCallbackImpl implements ResponseCallback<Void> {

        private int mNoteAction = 0;

        public ResponseCallbackImpl(int noteAction) {
            this.mNoteAction = noteAction;
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Shows the server's message text as is.
            ToastUtil.showCustomToast(getActivity(), strMsg);
        }

        @Override
        public void onRequestFinish() {
            // Closes the wait dialog opened by saveNote or by the delete confirmation.
            mWaitDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<Void> response) {
            // With a count of 3, a create brings it to 4 and reloads the list from the server. A
            // delete brings it to 2 and removes only the one row locally. Both paths redraw the
            // count afterwards.
            switch (mNoteAction) {
                case CREATE_NOTE:
                    ToastUtil.showCustomToast(getActivity(), R.string.note_create_succeed);
                    mNoteCount += 1;
                    mEditNote.setText("");
                    hideNoteEditView();

                    // 创建成功之后从服务器拉取数据
                    mListViewLoadHelper.onRefresh();
                    break;
                case DELETE_NOTE:
                    // 删除成功之后将删除的条目去掉
                    mNoteListAdapter.removeItem(mDeleteItem);
                    mNoteCount -= 1;
                    break;
            }
            refreshNoteCount();
        }
    }

    // 创建笔记回调
    private ResponseCallback<Void> mCreateNoteResponse = new ResponseCallbackImpl(CREATE_NOTE);
    /**
     * Compile-time constants, so the callback fields declared before them can already use them.
     */
    private static final int CREATE_NOTE = 1;

    // 删除笔记
    ResponseCallback<Void> mDeleteNoteResponse = new ResponseCallbackImpl(DELETE_NOTE);
    private static final int DELETE_NOTE = 2;

    // --------------------------------------------------------------------------
    // 事件处理

    @Override
    public void onClick(View view) {
        // The write-note label toggles the editor, and the save button sends the editor's current
        // text.
        switch (view.getId()) {
            case R.id.tv_write_note:
                maybeShowNoteEdit();
                break;
            case R.id.btn_save_note:
                saveNote(mEditNote.getText().toString());
                break;
        }
    }

    /**
     * 根据情况显示或影藏笔记编辑view
     */
    private void maybeShowNoteEdit() {
        // The flag is set only by show and hide, so a second tap on the label closes an open
        // editor.
        if (mIsEditShowing) {
            hideNoteEditView();
        } else {
            showNoteEditView();
        }
    }

    //--------------------------------------------------------
    // 生命周期
    @Override
    protected void onFragmentHide() {
        // Hiding the fragment also closes the editor and the soft keyboard.
        super.onFragmentHide();
        hideNoteEditView();
    }

    //---------------------------------------------------------
    // 初始化代码

    private void initEvent() {
        // Item clicks and long clicks are registered through ListViewHeaderClick instead of
        // directly on the list.
        mListViewHeaderClick = new ListViewHeaderClick(mNoteList);
        mListViewHeaderClick.setOnListItemClick(mNoteClickListener);
        mListViewHeaderClick.setOnListItemLongClick(mDeleteNoteListener);
        mTvWriteNote.setOnClickListener(this);
        mBtnSaveNote.setOnClickListener(this);

        // The watcher is given the save button, which initView leaves disabled.
        mEditNoteWatcher = new NoteWriteWatcher(getActivity(), mBtnSaveNote);
        mEditNote.addTextChangedListener(mEditNoteWatcher);
    }

    private ListViewHeaderClick mListViewHeaderClick;
    private ListViewHeaderClick.OnListItemLongClick mDeleteNoteListener = new ListViewHeaderClick.DefaultOnListItemLongClick() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            deleteNote(mNoteListAdapter.getItem(position));
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        }
    };
    private ListViewHeaderClick.OnListItemClick mNoteClickListener = new ListViewHeaderClick.DefaultOnListItemClick() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mNoteListener != null) {
                mNoteListener.onSelectNote(mNoteListAdapter.getItem(position));
            }
        }
    };

    private void initView(View view) {
        mTvWriteNote = (TextView) view.findViewById(R.id.tv_write_note);
        mEditNoteLayout = (ViewGroup) view.findViewById(R.id.layout_edit_note);
        mEditNote = (EditText) view.findViewById(R.id.et_note);
        mBtnSaveNote = (Button) view.findViewById(R.id.btn_save_note);
        mTvNoteCount = (TextView) view.findViewById(R.id.tv_note_count);
        mNoteList = (XListView) view.findViewById(R.id.list_note);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.layout_loading);

        mWaitDialog = new LoadingDialog(getActivity());

        // The adapter starts with no list, and rows arrive later through onRequestFinish.
        mNoteListAdapter = new NoteListAdapter(getActivity(), null);
        mNoteList.setAdapter(mNoteListAdapter);

        mBtnSaveNote.setEnabled(false);

        // Draws whatever count has been set so far, zero by default.
        refreshNoteCount();
    }

    private void initData() {
        extractArguments();
        // NoteUtils must exist before mListViewLoadHelper.initData, because onRequestData calls
        // into it.
        this.mNoteUtils = new NoteUtils(mCourseId,mOriginType);

        mListViewLoadHelper = new ListViewLoadHelper<NoteBean>(mNoteList, mLoadingLayout, this);
        mListViewLoadHelper.initData();
    }

    private void extractArguments() {
        // Arguments must be present. A missing "courseId" reads as 0, and a missing "originType"
        // reads as null.
        Bundle args = getArguments();
        this.mCourseId = args.getLong("courseId");
        this.mOriginType = args.getString("originType");
    }

    //---------------------------------------------------------------------
    // ListViewLoadCallback 代码

    @Override
    public void onRequestFinish(List<NoteBean> result) {
        // Each loaded page is appended after the rows already shown.
        mNoteListAdapter.addAll(result);
    }

    @Override
    public void onRequestData(int langId) {
        // The helper itself is passed as the request callback, so it receives the page result.
        mNoteUtils.getCourseNoteList(langId, mListViewLoadHelper);
    }

    @Override
    public void onNotContent() {
    }

    @Override
    public void onRefreshFinish() {
        // A refresh empties the adapter before the first page is appended again.
        mNoteListAdapter.clear();
    }

    // --------------------------------------------------------------------------
    // 变量区

    // 笔记集合的展示
    private XListView mNoteList;

    ListViewLoadHelper<NoteBean> mListViewLoadHelper;

    private LoadingLayout mLoadingLayout;

    // 添加笔记的相关
    private TextView mTvWriteNote;
    // 输入笔记内容的layout
    private ViewGroup mEditNoteLayout;
    EditText mEditNote;
    private Button mBtnSaveNote;
    // 笔记数量的显示
    private TextView mTvNoteCount;


    /**
     * 关于写笔记按钮与编辑笔记隐藏的一些controller
     */
    private boolean mIsEditShowing;

    NoteListAdapter mNoteListAdapter;
    NoteListener mNoteListener;

    /**
     * Shared between the confirm dialog and the delete success branch, which removes this exact
     * bean from the adapter.
     */
    NoteBean mDeleteItem;

    LoadingDialog mWaitDialog;

    private CustomDialog mCustomDialog;

    NoteUtils mNoteUtils; // 笔记管理的工具类

    /**
     * keys
     */
    private long mChapterId; // 笔记第几节
    private int mPlayTime; // 笔记第几节的播放进度
    private long mCourseId;
    private String mOriginType;
    /**
     * Kept in step by the create and delete success branches, each changing it by one.
     */
    int mNoteCount;

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflated without a parent container, and the views are then bound, wired and loaded in a
        // fixed order.
        View rootView = View.inflate(getContext(), R.layout.fragment_note_list, null);
        initView(rootView);
        initEvent();
        initData();
        return rootView;
    }
}
