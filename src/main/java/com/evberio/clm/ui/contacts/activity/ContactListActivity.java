/*
 * Abstract base screen for picking contacts from a list grouped by first letter. onCreate reads
 * the intent extras, binds ContactLetterAdapter to the static contactBeans list, and loads
 * contacts through UserBiz while a loading dialog is shown. A successful load fills the list and
 * marks contacts that were passed in as already added. The side letter bar and the list scroll
 * position stay in sync with each other. Tapping an item toggles its selection and updates the
 * count shown on the right menu, and the right menu returns the selected contacts. Subclasses
 * supply the title and the empty-selection tip, and can override hooks for marking the current
 * user, counting contacts and allowing a full selection.
 */
package com.evberio.clm.ui.contacts.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.contacts.adapter.ContactLetterAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.MyLetterListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ContactListActivity extends BaseStyleActivity {
    public static final String KEY_SHOW_ADMIN = "isShowAdmin";
    public static final String KEY_SELECT_CONTACT = "select_contact";
    /**
     * Counts contacts ticked on this screen. Item clicks raise or lower it, a 190 result recounts
     * it, and both the right menu label and whether anything can be returned depend on it.
     */
    private int mCurrentChoiceNum = 0;
    /**
     * 是否显示管理员
     */
    private boolean mShowAdmin = true;
    /**
     * 标题显示的字母变量
     */
    private TextView mContactLetter;
    /**
     * 字母列表
     */
    private MyLetterListView mContactLetterList;
    /**
     * 内容部分列表
     */
    private ListView mContactList;
    /**
     * 搜索按钮点击区域
     */
    private LinearLayout mContactSearchView;
    /**
     * 延时器
     */
    private final Handler mHideLetterHandler = new Handler();
    /**
     * 列表内容适配器
     */
    private ContactLetterAdapter adapter;
    /**
     * 全局存储的和对应视图绑定的数据数组对象
     */
    public static List<Contacts> contactBeans = new ArrayList<Contacts>();
    /**
     * 加载中的dialog
     */
    private Dialog mLoadingDialog;

    private UserBiz mUserBiz;
    /**
     * Size of the last loaded list, already-added contacts included, as counted by getContactSize;
     * compared against in the select-all check.
     */
    private int mTotalSize = 0;
    /**
     * 上个界面传递过来已经添加的人员数
     */
    private int mAlreadyAddSize = 0;


    /**
     * Ordered letters from R.array.letter, walked in order when a touched letter has no contacts.
     */
    private String mLetterArray[];
    /**
     * Contacts passed in under KEY_SELECT_CONTACT. It is null when the extra is absent, and in
     * that case no contact gets its isAdded flag recomputed.
     */
    private List<Contacts> mPassChoiceContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setDisplayBackImage(true);
        setDisplayRightMenu(true);
        setContentView(R.layout.contact_list);

        // initView must run first because initHead reads the intent and initData needs
        // mContactList; initEvent then attaches listeners to views that already exist.
        initView();
        initData();
        initEvent();
    }

    private void initHead() {
        // Unchecked cast of the serializable extra; a missing extra gives null, which the checks
        // below handle.
        mPassChoiceContacts = (List<Contacts>) getIntent().getSerializableExtra(KEY_SELECT_CONTACT);
        if (null != mPassChoiceContacts) {
            // The already-added counter starts at the number of contacts passed in. Those contacts
            // count toward the select-all check but not toward the right menu number.
            mAlreadyAddSize = getContactSize(mPassChoiceContacts);
        }
        setTitleBarTitle(getContactListTitle());
        updateRightText();
    }

    private void initView() {
        initHead();
        mContactLetter = (TextView) findViewById(R.id.contact_letter_tv);
        mContactList = (ListView) findViewById(R.id.contact_lv);
        mContactLetterList = (MyLetterListView) findViewById(R.id.contact_letter);
        mContactSearchView = (LinearLayout) findViewById(R.id.contact_search_layout);
    }

    private void initData() {
        mUserBiz = UserBizImpl.getInstance();

        showLoadingDialog();
        mLetterArray = getResources().getStringArray(R.array.letter);
        // Admins are shown unless the caller passes false.
        mShowAdmin = getIntent().getBooleanExtra(KEY_SHOW_ADMIN, true);

        // The adapter holds the static contactBeans list itself, so getContacts refills that list
        // in place and only has to call notifyDataSetChanged.
        adapter = new ContactLetterAdapter(contactBeans, this);
        mContactList.setAdapter(adapter);
        // Asynchronous call; the dialog shown above is dismissed in onRequestFinish.
        getContacts(mShowAdmin);
    }

    private void initEvent() {
        // 点击搜索框进入搜索页
        mContactSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden while the search screen is open; onResume makes it visible again.
                mContactSearchView.setVisibility(View.GONE);
                Intent intent = new Intent(ContactListActivity.this, ContactSearchActivity.class);
                // Results are told apart by resultCode in onActivityResult, not by this request
                // code.
                startActivityForResult(intent, 180);
            }
        });
        /**
         * 列表中滑动进行字母定位标示
         */
        mContactList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Skips empty lists; otherwise the letter of the first visible row becomes the
                // highlighted letter on the side bar.
                if (contactBeans.size() > 0) {
                    mContactLetterList.setSelectedLetter(contactBeans
                            .get(firstVisibleItem).firstLetter); // 得到第一条显示的position对应的字母
                }
            }
        });

        /**
         * 右侧的字母定位
         */
        mContactLetterList
                .setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        if (contactBeans.size() > 0) {
                            showLetter(s); // 显示Letter
                            // getPositionForSection returns -1 when no contact starts with the
                            // touched letter.
                            int position = adapter.getPositionForSection(s
                                    .charAt(0)); // 得到当前字母所对应的position
                            if (position == -1) {
                                // 列表没有该字母开头的人员,按照当前字母的位置向后或者向前寻找
                                boolean ascEquals = false;
                                boolean hasNext = false;

                                // Forward scan: start at the touched letter and jump to the first
                                // later letter that has contacts. With letters A to Z, touching C
                                // when no name starts with C but one starts with D selects the
                                // first D row.
                                for (String nextStr : mLetterArray) {
                                    if (nextStr.equals(s)) {
                                        ascEquals = true;
                                    }
                                    if (ascEquals) {
                                        if (adapter.getPositionForSection(nextStr.charAt(0)) != -1) {
                                            hasNext = true;
                                            mContactList.setSelection(adapter
                                                    .getPositionForSection(nextStr.charAt(0)));
                                            break;
                                        }
                                    }
                                }
                                // If no letter at or after the touched one has contacts, scan
                                // backward from the touched letter to the nearest earlier letter
                                // that has contacts.
                                if (!hasNext) {
                                    boolean hasPre = false;
                                    for (int i = mLetterArray.length - 1; i >= 0; i--) {
                                        if (mLetterArray[i].equals(s)) {
                                            hasPre = true;
                                        }
                                        if (hasPre) {
                                            if (adapter.getPositionForSection(mLetterArray[i].charAt(0)) != -1) {
                                                mContactList.setSelection(adapter
                                                        .getPositionForSection(mLetterArray[i].charAt(0)));
                                                break;
                                            }
                                        }
                                    }
                                }

                            } else {
                                mContactList.setSelection(position); // 定位到该字母所对应的position
                            }
                        }
                    }
                });
    }

    /**
     * Attached only after a successful load, so taps do nothing before the data arrives.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            Contacts bean = contactBeans.get(position);
            // Contacts marked isAdded were already chosen before this screen opened and cannot be
            // toggled.
            if (null != bean && !bean.isAdded) {
                if (contactBeans.get(position).isSelect) { // 如果已经选择，则设置为未选择
                    contactBeans.get(position).isSelect = false;
                    mCurrentChoiceNum--;
                } else {
                    contactBeans.get(position).isSelect = true;
                    mCurrentChoiceNum++;
                }
                // Redraws the rows to reflect the changed isSelect flag before the right menu
                // count is refreshed.
                adapter.notifyDataSetChanged();

                updateRightText();
            }
        }
    };

    /**
     * Linear search by id through the passed-in contacts. It runs once per loaded contact, so the
     * cost grows with the product of the two list sizes.
     */
    private boolean checkAlreadyAdd(long userId) {
        if (null != mPassChoiceContacts && mPassChoiceContacts.size() > 0) {
            for (Contacts bean : mPassChoiceContacts) {
                if (bean.id == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取联系人列表
     */
    private void getContacts(boolean isShowAdmin) {
        mUserBiz.getContacts(isShowAdmin,new ResponseCallback<List<Contacts>>() {
            @Override
            public void onSuccess(Response<List<Contacts>> result) {
                List<Contacts> resultList = result.getValues();
                if(null != resultList){
                    // Replaces the shared list's contents in place so the adapter keeps its
                    // reference. A null result leaves the old contents and does not attach the
                    // click listener.
                    contactBeans.clear();
                    contactBeans.addAll(resultList);
                    mTotalSize=getContactSize(contactBeans);
                    if (null != mPassChoiceContacts && contactBeans.size() > 0) {
                        for (Contacts contact : contactBeans) {
                            contact.isAdded = checkAlreadyAdd(contact.id);
                            if (whetherStampCurrentUser()) {
                                // Subclasses that return true from whetherStampCurrentUser also
                                // mark the logged-in user as added, keeping any mark from the
                                // passed-in list.
                                contact.isAdded = contact.isAdded || mLoginUser.getUserId() == contact.id;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    mContactList.setOnItemClickListener(listener);
                }
            }

            @Override
            public void onRequestFinish() {
                // Dismisses the loading dialog opened in initData.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The error message is shown as a toast; the list keeps whatever it held before.
                ToastUtil.showCustomToast(ContactListActivity.this,errorMsg);
            }
        });
    }

    /**
     * 查看字母对应position
     *
     * @param str
     */
    private void showLetter(String str) {
        mContactLetter.setText(str);
        mContactLetter.setVisibility(View.VISIBLE);
        // Removing before posting restarts the timer, so the centered letter disappears 500 ms
        // after the last touch rather than after the first.
        mHideLetterHandler.removeCallbacks(mHideCenterLetterRunnable);
        mHideLetterHandler.postDelayed(mHideCenterLetterRunnable, 500);
    }

    /**
     * 隐藏中部显示的字母
     */
    private final Runnable mHideCenterLetterRunnable = new Runnable() {
        @Override
        public void run() {
            mContactLetter.setVisibility(View.GONE);
        }
    };

    /**
     * 显示加载对话框
     *
     */
    private void showLoadingDialog() {
        // Created once and then reused on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.createLoadingDialog(
                    this, getString(R.string.loading_tips));
        }
        mLoadingDialog.show();
    }

    @Override
    protected void onResume() {
        mContactSearchView.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 181 passes the returned extras on unchanged as RESULT_SELECT_CONTACT and closes this
        // screen too.
        if (resultCode == 181) {
            Bundle mBundle = data.getExtras();
            Intent mIntent = new Intent();
            mIntent.putExtras(mBundle);
            setResult(ResultCode.RESULT_SELECT_CONTACT, mIntent);
            this.finish();
        } else if (resultCode == 190) {
            // 190 rebuilds the counter from the isSelect flags in contactBeans instead of
            // adjusting it step by step, then refreshes the menu text.
            mCurrentChoiceNum = 0;
            if (null != contactBeans && contactBeans.size() > 0) {
                for (int j = 0; j < contactBeans.size(); j++) {
                    if (null != contactBeans.get(j) && contactBeans.get(j).isSelect) {
                        mCurrentChoiceNum++;
                    }
                }
            }
            updateRightText();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新右侧文字显示
     */
    private void updateRightText() {
        if (mCurrentChoiceNum > 0) {
            // The counter is formatted into the label; at zero the plain select label is shown
            // instead.
            getTitleBarLayout().setRightMenuText(getString(R.string.member_add_selected, mCurrentChoiceNum));
        } else {
            getTitleBarLayout().setRightMenuText(R.string.member_add_select);
        }
    }

    /**
     * 确定是否将当前用户标记为已添加
     *
     * @return true:标记为已添加 false:不标记
     */
    protected boolean whetherStampCurrentUser() {
        // By default the logged-in user is not marked as added.
        return false;
    }

    /**
     * 获取当前联系人总数量
     *
     * @param list 联系人列表
     * @return 数量
     */
    protected int getContactSize(List<Contacts> list) {
        // A null list counts as 0. Overriding this changes mTotalSize, mAlreadyAddSize and the
        // selected count used in the select-all check.
        return list != null ? list.size() : 0;
    }

    /**
     * 设置本页title
     *
     * @return
     */
    protected abstract String getContactListTitle();

    /**
     * 得到未选择人员的提示内容
     *
     * @return 提示内容
     */
    protected abstract String getNoSelectContactTips();

    /**
     * 处理右侧菜单被点击
     */
    @Override
    public void onRightMenuClick(View view) {
        // With nothing selected, a toast with the subclass's tip is shown and the screen stays
        // open.
        if (mCurrentChoiceNum > 0) {
            // 获取当前所有已经选择人员
            List<Contacts> selectContactList = new ArrayList<>();
            for (int i = 0, size = contactBeans.size(); i < size; i++) {
                Contacts bean = contactBeans.get(i);
                if (bean.isSelect) {
                    selectContactList.add(bean);
                }
            }
            // 判断当前是否选择的为全部人员，如果是全部人员，则提示
            boolean isSelectAll = (getContactSize(selectContactList) + mAlreadyAddSize) == mTotalSize;

            // A full selection returns nothing unless the subclass allows it;
            // remindContactAllSelect runs instead, and its default body does nothing.
            if (isSelectAll && !isAllowAllSelect()) { // 是所有人，提示
                remindContactAllSelect();
            } else { // 直接返回
                Intent data = new Intent();
                Bundle mBundle = new Bundle();
                // Only newly selected contacts are returned, under the "dataBean" key;
                // already-added ones are not included.
                mBundle.putSerializable("dataBean", (Serializable) selectContactList);
                data.putExtras(mBundle);
                ContactListActivity.this.setResult(ResultCode.RESULT_SELECT_CONTACT, data);
                ContactListActivity.this.finish();
            }
        } else { // 没有选择人员，提示
            ToastUtil.showCustomToast(this,getNoSelectContactTips());
        }
    }

    /**
     * 提示所有联系人已经被选择上
     */
    protected void remindContactAllSelect() {

    }

    /**
     * 允许所有联系人都被选择上
     *
     * @return true:允许全选中 false:不允许全选中
     */
    protected boolean isAllowAllSelect() {
        // By default selecting every contact is refused.
        return false;
    }
}
