/*
 * Shows a paged user ranking that can grow in both directions: pull-to-refresh loads the page
 * before the lowest one held, and load-more loads the page after the highest. Every request goes
 * through UserManager.getRandUsers with the shared page object. Replies arrive on mHandler as code
 * 0, carrying a Page of users, or as code 2 for a network error. minPageNo and maxPageNo track the
 * span of pages loaded. The top link on the right scrolls up if page 1 is held; otherwise it saves
 * the rows shown, reloads from page 1, and joins the saved rows back on when the new pages reach
 * them.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.User;
import com.evberio.clm.ui.adapter.RankAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends Activity implements ActivityManager.ReloadDataListener, XListView.IXListViewListener {

    /** 排名列表 */
    private XListView mRankList;

    /** 排名列表适配器 */
    private RankAdapter mAdapter;

    /** 点击进入loading前的载入界面 */
    private LinearLayout mLoadingView;

    private TextView right_text;
    
    /** 从推送来的 */
    private boolean fromReceiver = false;
    /**
     * Direction of the next request. It is copied into page before each call, so the reply tells
     * the handler whether to put the rows in front or at the end.
     */
    private boolean ifRefresh = false;
    
    private ProgressBar mProgressBar;
    /** 已载入的最小页数 */
    private int minPageNo = -1;
    /** 已载入的最大页数 */
    private int maxPageNo = -1;
    /** 已载入的TOP排行数据 */
    private List<User> hasLoadedList = new ArrayList<User>();
    /**
     * Page span saved when the top link reloads from page 1. When a load-more reply brings the
     * page just before hasLoadedMinPage, the saved rows are appended and maxPageNo jumps to
     * hasLoadedMaxPage.
     */
    public int hasLoadedMinPage ;
    public int hasLoadedMaxPage;
    /**
     * Set once page 1 has arrived, so the top link can simply scroll up instead of reloading.
     */
    private boolean hasLoadTop = false;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
        setContentView(R.layout.rank);
        context = this;
        init();
        // The page object starts at page 1 with 15 rows per page, and the same object is changed
        // for every later request.
        page.setPageNo(1);
        page.setPageSize(15);
        
        // When getNetworkInfo returns 9, the no-network state (3) is shown instead of loading.
        if (NetworkUtils.getNetworkInfo(this) == 9) {
            setViewOnloading(3);
            QidaUiUtil.isNetworkOk(this);
        } else {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for reloads while visible; onDestroy clears the registration only if it still
        // points here.
        ActivityManager.getInstance().setReloadDataListener(this);
        MobclickAgent.onResume(this);
        
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /*
     * 数据处理句柄
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            	// The progress bar is hidden first, for every reply code.
            	mProgressBar.setVisibility(View.GONE);
                switch (msg.what) {
                    case 0:
                        @SuppressWarnings("unchecked")
                        Page<User> page = (Page<User>) msg.obj;
                        List<User> users = page.getResult();
                        int resultPageNo = page.getPageNo();
                        // The top link is hidden on a page 1 reply and shown for any other page.
                        if(resultPageNo==1){
                        	right_text.setVisibility(View.INVISIBLE);
                        }else{
                        	right_text.setVisibility(View.VISIBLE);
                        }
                        // Widens the loaded span. For example, holding pages 4 to 6, a reply for
                        // page 3 makes minPageNo 3 and a reply for page 7 makes maxPageNo 7.
                        if(resultPageNo>maxPageNo){
                        	maxPageNo=resultPageNo;
                        }
                        if(minPageNo==-1){
                        	minPageNo=resultPageNo;
                        }else{
                        	if(resultPageNo<minPageNo){
                        		minPageNo=resultPageNo;
                        	}
                        }
                        //记录已载入的TOP数据
                        if(resultPageNo==1){
                        	hasLoadTop=true;
                        }
                        List<User> apapterUsers=mAdapter.getUsers();
                        // Refresh replies hold earlier pages, so their rows go in front; load-more
                        // rows are added at the end.
                        if(page.isIfRefresh()){
                        	 apapterUsers.addAll(0,users);
                        	 mRankList.stopRefresh();
                        }else{
                        	if(users!=null){
                        		apapterUsers.addAll(users);
                        	}
	                       
	                       
	                        mRankList.stopLoadMore();
	                        // Joins the saved rows back on. With a saved span of 5 to 8 and pages
	                        // 1 to 3 reloaded, a reply for page 4 gives 4+1 == 5, so the saved
	                        // rows are appended and maxPageNo becomes 8. The next load-more then
	                        // asks for page 9.
	                        if(resultPageNo+1==hasLoadedMinPage){//跳到历史额数据
	                        	if(hasLoadedList!=null&&hasLoadedList.size()>0)apapterUsers.addAll(hasLoadedList);
	                        	page.setPageNo(hasLoadedMaxPage);
	                        	maxPageNo=hasLoadedMaxPage;
	                        }
	                        
	                      
                        }
                        //判断是否可以加载更多
                        if(maxPageNo<page.getPageCount()){//可以加载更多
                        	mRankList.setPullLoadEnable(true);
                        }else{
                        	mRankList.setPullLoadEnable(false);
                        }
                      
                        // An empty adapter shows the no-content state (1); otherwise the list is
                        // shown (2).
                        if (apapterUsers.size() > 0) {
                            setViewOnloading(2);
                        } else {
                            setViewOnloading(1);
                        }
                        mAdapter.notifyDataSetChanged();
                        mRankList.setRefreshTime(DateUtil.getDateStrSync());
                        break;

                    case 2:
                        ToastUtil.showSelfToast(RankActivity.this, RankActivity.this
                                .getString(R.string.network_error_tips));
                        break;
                    default:
                        break;
                }
        };
    };

    private Page<User>page = new Page<User>();
    /**
     * 加载数据
     */
    private void loadData() {
    	mProgressBar.setVisibility(View.VISIBLE);
    	// Used for the first load and for reloads. It passes true where the paging requests pass
    	// false, and it shows the loading state.
    	UserManager.getInstance().getRandUsers(mHandler,page,true);
        setViewOnloading(0);
    }

    /**
     * 初始化控件
     */
    private void init() {
        UiUtil.enabledBackButton(this);
        TextView tv = (TextView) findViewById(R.id.topbar_title);
        tv.setText(getResources().getString(R.string.rank));
        right_text = (TextView) findViewById(R.id.right_text);
        right_text.setText(R.string.top_rank);
        right_text.setOnClickListener(new RightTextListener());
        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        mRankList = (XListView) findViewById(R.id.rank_list);
        mRankList.setOnScrollListener(new RankScrollListener());
        mAdapter = new RankAdapter(this);
        mRankList.setAdapter(mAdapter);
        mRankList.setPullLoadEnable(true);
        mRankList.setXListViewListener(this);
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
    }

    /**
     * 设置ＵＩ不同状态加载
     * @param status 0:loading 1:noContent 2:loadSuccessful 3:noNetWork
     */
    private void setViewOnloading(int status) {
        TextView loadingTxt = (TextView) mLoadingView.findViewById(R.id.loading_txt);
        ImageView loadingiv = (ImageView) mLoadingView.findViewById(R.id.loading_img);
        switch (status) {
            case 0:
                mRankList.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                loadingiv.setVisibility(View.GONE);
                loadingTxt.setText(getResources().getString(R.string.loading_tips));
                break;

            // Only the no-content state shows the image. State 0 hides it, and state 3 leaves it
            // as it was.
            case 1:
                mRankList.setVisibility(View.GONE);
                loadingiv.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                loadingTxt.setText(getResources().getString(R.string.no_content));
                break;
            case 2:
            	// 数据一旦载入就不再可见
            	mRankList.setVisibility(View.VISIBLE);
            	mLoadingView.setVisibility(View.GONE);
            	break;
            case 3:
            	mRankList.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                loadingTxt.setText(getResources().getString(R.string.no_network_tips));
                break;
        }

    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When fromReceiver is set, leaving this screen opens MainActivity.
        if (fromReceiver) {
            fromReceiver = false;
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
        ActivityManager.getInstance().remove(this);
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }

    @Override
    public void reload() {
        // Runs when ActivityManager calls the registered listener. It applies the same network
        // check as onCreate before loading again.
        if (NetworkUtils.getNetworkInfo(this) == 9) {
            setViewOnloading(3);
            QidaUiUtil.isNetworkOk(this);
        } else {
        	loadData();
        }
    }

    @Override
    public void onRefresh() {
    	ifRefresh=true;
    	// With page 1 loaded, or nothing loaded (-1), there is no earlier page, so the spinner
    	// stops and a toast is shown. Otherwise, with minPageNo 4, page 3 is requested.
    	if(minPageNo<=1){
    		ToastUtil.showSelfToast(this, "已到第一页");
    		mRankList.stopRefresh();
    	}else{
    		int tempPageNo=minPageNo-1;
    		page.setPageNo(tempPageNo);
    		page.setIfRefresh(ifRefresh);
    		UserManager.getInstance().getRandUsers(mHandler, page, false);
    	}
    }

    @Override
    public void onLoadMore() {
    	ifRefresh=false;
    	// Asks for the page after the highest one held: maxPageNo 6 requests page 7.
    	int tempPageNo=maxPageNo+1;
    	page.setPageNo(tempPageNo);
    	page.setIfRefresh(ifRefresh);
    	 UserManager.getInstance().getRandUsers(mHandler,page,false);
    }
    
    class RankScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view,
                int scrollState) {
            
        }

        @Override
        public void onScroll(AbsListView view,
                int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // Hides the top link while the first visible row is ranked in the top three. A null
            // item leaves the link as it is.
            User user = (User)view.getItemAtPosition(firstVisibleItem);
            if (user != null) {
                if (user.getOrder() <= 3) {
                    right_text.setVisibility(View.INVISIBLE);
                } else {
                    right_text.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class RightTextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	if (NetworkUtils.getNetworkInfo(context) == 9) {
                ToastUtil.showSelfToast(context, "请检查您的网络");
            } else {
            	
            	ifRefresh=false;
            	page.setIfRefresh(ifRefresh);
            	// Saves the rows and page span shown before jumping; hasLoadedList is added to,
            	// not replaced.
            	hasLoadedList.addAll(mAdapter.getUsers());
            	
            	hasLoadedMinPage=minPageNo;
            	hasLoadedMaxPage=maxPageNo;
            	if(hasLoadTop){
            		mRankList.setSelection(0);
            		right_text.setVisibility(View.INVISIBLE);
            	}else{
            		 // Without page 1, the adapter and span are cleared and page 1 is requested as
            		 // a load-more, so the handler's joining check can add the saved rows back
            		 // later.
            		 page.setPageNo(1);
                  	 mAdapter.getUsers().clear();
                  	 mAdapter.notifyDataSetChanged();
                     minPageNo=-1;
                     maxPageNo=-1;
                  	 UserManager.getInstance().getRandUsers(mHandler,page,false);
                  	right_text.setVisibility(View.INVISIBLE);
            	}
            }
        }
        
    }

}
