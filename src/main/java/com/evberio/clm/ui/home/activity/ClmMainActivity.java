/*
 * Main screen that hosts four tab fragments in a pager that cannot be swiped, switched by a radio
 * group. Every tab change also fetches the message and pending-task badge counts again. Each
 * resume reloads the archive info and badge counts, starts a data sync and checks for an upgrade.
 * Pressing back twice within two seconds finishes the screen. The EventBus subscription and the
 * network receiver registered at setup are released in onDestroy, and an event of type 3000 shows
 * the exit dialog.
 */
package com.evberio.clm.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.bean.home.HomeAppFunctionSettingBean;
import com.evberio.clm.bean.me.ArchivesInfoDataBean;
import com.evberio.clm.bean.task.TaskDataBean;
import com.evberio.clm.fragment.course.CourseFragment;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.fragment.me.MeFragment;
import com.evberio.clm.fragment.task.EnterpriseFragment;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.message.event.MessageEvent;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.receiver.NetWorkChangBroadcastReceiver;
import com.evberio.clm.service.resource.entity.db.MessageNumberEntity;
import com.evberio.clm.service.sync.SyncManager;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.ActivityManagerUtils;
import com.evberio.clm.service.util.AnimatorStartUtlis;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.NoScrollViewPager;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.upgrade.ApkUpgradeManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description      : 应用程序主界面
 */

public class ClmMainActivity extends BaseCommActivity {
    /**
     * The window in milliseconds within which a second back press exits.
     */
    private static final long DOWN_TIME = 2 * 1000;
    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show it.
     */
    private long touchTime = 0L;

    /**
     * The order is fixed: 0 home, 1 enterprise, 2 course, 3 me. The tab switch, getMessageNumber
     * and updateShowHideAppFunction all rely on these indices.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private NetWorkChangBroadcastReceiver netWorkChangReceiver;
    private UserBiz userBiz = UserBizImpl.getInstance();
    /**
     * Kept so onNewIntent can refresh the home page without looking it up.
     */
    HomeFragment homeFragment;
    private View vStateBar;
    private RadioGroup radioGroup;
    private NoScrollViewPager viewPager;
    private ApkUpgradeManager mApkUpgradeManager = ApkUpgradeManager.getInstance();
    private TextView tvMeMessageNumber, tvEnterpriseMessageNumber;
    private TextView tv_message_center_number;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_main;
    }

    @Override
    public void initView() {
        super.initView();
        ActivityManagerUtils.getInstance().addActivity(this);
        // Paired with unregister in onDestroy. Without the pair, postExitApp would not receive
        // events, or the activity would stay registered after it is gone.
        EventBus.getDefault().register(this);
        // Makes onDestroy of this screen run the application-wide exit.
        IS_EXIT_APPLICATION = true;

        setTitleBar(true, null, null, null, 0, 0, null);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        radioGroup = (RadioGroup) findViewById(R.id.rb_array);
        tvEnterpriseMessageNumber = (TextView) findViewById(R.id.tv_enterprise_message_number);
        tvMeMessageNumber = (TextView) findViewById(R.id.tv_me_message_number);
        vStateBar = findViewById(R.id.v_state_bar);

        /**设置禁止滑动*/
        viewPager.setNoScroll(true);
        // A limit of 6 covers all four pages, so every fragment stays alive once created. The cast
        // calls on mFragmentList then reach live fragments.
        viewPager.setOffscreenPageLimit(6);

        homeFragment = new HomeFragment();
        mFragmentList.add(homeFragment);
        ImmersionBar.with((Activity) mContext).statusBarView(vStateBar).init();
        mFragmentList.add(new EnterpriseFragment());//任务

        CourseFragment fragment = new CourseFragment();
        mFragmentList.add(fragment);
        mFragmentList.add(new MeFragment());
        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, null);
        viewPager.setAdapter(adapter);

        userBiz.createLog(null);

        //获取用户的权限信息
        CommonHttpRequest.getUserAuthority(this,null);
        //获取用户的位置信息
        CommonHttpRequest.getLocation(mContext);
    }


    @Override
    public void initData() {
        super.initData();
        //注册网络监听器
        netWorkChangReceiver = new NetWorkChangBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, mFilter);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Badges are refreshed on every tab change. The status bar is reset to the title
                // background, and only the me tab overrides it below.
                getMessageNumber();
                getEnterpriseTaskNumber();
                vStateBar.setBackgroundResource(R.drawable.title_background);
                // Each tab id maps to its page index, and an unknown id leaves the page unchanged.
                // Passing false switches pages without the scroll animation.
                switch (checkedId) {
                    case R.id.rb_home:
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_enterprise:
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rb_course:
                        viewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rb_mine:
                        vStateBar.setBackgroundResource(R.color.color_theme);
                        viewPager.setCurrentItem(3, false);
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio selection in line with the page and animates that button. This
                // also runs after setCurrentItem calls from the radio listener and from
                // onNewIntent.
                AnimatorStartUtlis.bottomButtonClickAnimate(ClmMainActivity.this, getCheckedRadioButton(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 跳转到任务tab
     */
    public void toTaskTab() {
        /**跳转到任务*/
        radioGroup.check(R.id.rb_enterprise);
    }

    private void checkUpdateApk() {
        /**检查是否需要升级*/
        mApkUpgradeManager.checkUpgrade(this, null);
    }

    @Override
    protected void onResume() {
        // Runs every time the screen comes back to the front, so these requests repeat on each
        // return. Their failures are ignored.
        super.onResume();
        /**获取用户信息*/
        getArchivesInfo();
        /**获取消息数量*/
        getMessageNumber();
        /**数据同步*/
        SyncManager.getInstance().syncData(this);
        getEnterpriseTaskNumber();
        /**检查更新*/
        checkUpdateApk();
    }

    /**
     * 获取档案信息
     */
    private void getArchivesInfo() {

        HttpAsyncTaskRequest.getInstance()
                .onPostParam(ClmMainActivity.this, "", false, RequestUrlManager.getArchivesInfoUrl(), ArchivesInfoDataBean.class, null,
                        new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object response) {
                                if (response != null) {
                                    ArchivesInfoDataBean dataBean = (ArchivesInfoDataBean) response;
                                    // An execute status of 0 is the only case in which the user
                                    // info cache is updated. A null response or any other status
                                    // changes nothing.
                                    if (dataBean.getExecuteStatus() == 0) {
                                        CacheUtils.updateUserInfo(ClmMainActivity.this,dataBean.getValues());
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorCode) {

                            }
                        });
    }

    //退出应用程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key down is handled here and reports the key as consumed. Every other key goes to
        // the default handling.
        boolean retValue = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            exitAppWhetherLogin();
        } else {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

    private void exitAppWhetherLogin(){
        // For example, a press at 10000 ms with touchTime 0 gives a gap of 10000, which is at
        // least 2000, so the hint shows and touchTime becomes 10000. A press at 11500 gives 1500
        // and exits.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= DOWN_TIME) {
            ToastUtils.showSystemToast(this, getString(R.string.exit_one_more_click));
            touchTime = currentTime;
        } else {
            exitApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A missing extra defaults to 0, which refreshes and shows home. Type 1 selects the
            // task tab, and any other value does nothing.
            int startType = intent.getIntExtra(LoginUtils.TYPE, 0);
            switch (startType) {
                //返回到首页
                case 0:
                    updateHome();
                    viewPager.setCurrentItem(0, false);
                    break;
                //进入任务界面
                case 1:
                    getCheckedRadioButton(1);
                    viewPager.setCurrentItem(1, false);
                    break;

                default:
                    break;
            }
        }

    }

    private void updateHome() {
        if (homeFragment != null) {
            homeFragment.refreshData();
        }
    }

    /**
     *  退出客户端
     *
     */
    private void exitApp(){
        finish();
    }

    /**
     * Static, so it holds across instances of this screen. onDestroy reads it to decide on the
     * application-wide exit.
     */
    public static boolean IS_EXIT_APPLICATION = false;

    /**
     * Holds the most recent count response, also written to the cache.
     */
    private MessageNumberEntity mMessageNumberEntity;
    /**
     * 获取消息数量
     */
    public void getMessageNumber() {
        HttpAsyncTaskRequest.getInstance()
                .onGetParam(mContext, "", false, RequestUrlManager.messageNumberUrl(), MessageNumberEntity.class, null,
                        new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    mMessageNumberEntity = (MessageNumberEntity) result;
                                    CacheUtils.insertMessageNumber(mContext, mMessageNumberEntity);
                                    // For example, a total of 5 shows "5" on the me badge, and a
                                    // total of 0 hides it. The home and me fragments are then told
                                    // to refresh, found by the fixed indices 0 and 3.
                                    if (mMessageNumberEntity.getTotalNumber() > 0) {
                                        tvMeMessageNumber.setVisibility(View.VISIBLE);
                                        tvMeMessageNumber.setText("" + mMessageNumberEntity.getTotalNumber());
                                    } else {
                                        tvMeMessageNumber.setVisibility(View.GONE);
                                    }
                                    ((HomeFragment) mFragmentList.get(0)).updateMessageNumber();
                                    ((MeFragment) mFragmentList.get(3)).updateMessageNumber();
                                    ((HomeFragment) mFragmentList.get(0)).updateMessageNumberTop(mMessageNumberEntity);
                                }
                            }

                            @Override
                            public void onError(String errorCode) {

                            }
                        });

    }

    /**
     * 更新首页功能模块显示隐藏数据
     * @param settingBean
     */
    public void updateShowHideAppFunction(HomeAppFunctionSettingBean settingBean){
        // Any exception here, such as an unexpected fragment type at index 3, is printed and
        // swallowed.
        try {
            ((MeFragment) mFragmentList.get(3)).updateShowHideAppFunction(settingBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取企业消息数量(待开始任务数量)
     */
    public void getEnterpriseTaskNumber() {
        HttpAsyncTaskRequest.getInstance()
                .onPostParam(mContext, "", false, RequestUrlManager.getLearnNoStart(), TaskDataBean.class, null,
                        new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object result) {
                                TaskDataBean dataBean = (TaskDataBean) result;
                                // The badge changes only when the status is 0 and a list is
                                // present. A count above 0 shows the number, otherwise the badge
                                // is hidden.
                                if (dataBean.getExecuteStatus() == 0&&dataBean.getList()!=null) {

                                    if (dataBean.getList().getCountNumber() > 0) {
                                        tvEnterpriseMessageNumber.setText("" + dataBean.getList().getCountNumber());
                                        tvEnterpriseMessageNumber.setVisibility(View.VISIBLE);
                                    } else {
                                        tvEnterpriseMessageNumber.setVisibility(View.GONE);
                                    }
                                }

                            }

                            @Override
                            public void onError(String errorCode) {

                            }
                        });
    }

    /**
     * 获取设置选择，添加动画
     *
     * @param position
     * @return
     */
    private RadioButton getCheckedRadioButton(int position) {
        // Unchecks the children before position, checks the child at position, then stops, so
        // later children are not touched. For example, position 2 unchecks 0 and 1 and checks 2. A
        // position at or past the child count returns null. This assumes the group's children are
        // RadioButtons in page order.
        RadioButton rb_checked = null;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (i == position) {
                rb_checked = rb;
                rb.setChecked(true);
                break;
            } else {
                rb.setChecked(false);
            }
        }
        return rb_checked;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application-wide exit runs first. After it, the receiver and the EventBus
        // subscription taken during setup are released.
        if (IS_EXIT_APPLICATION) {
            AppControllerImpl.getInstance().exitApp();
        }
        unregisterReceiver(netWorkChangReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, so the dialog can be shown directly. Only type
     * 3000 is acted on, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postExitApp(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            //退出应用程序
            case 3000:
                HttpAsyncTaskRequest.showExitAppDialog(mContext,messageEvent.getErrorCode());
                break;
        }
    }


}
