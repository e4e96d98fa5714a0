/*
 * Picks and builds the fragment shown for a live session, and gives each of them a common title
 * bar, share button and details dialog. createStateFragment maps the session's liveStatus through
 * a static table to a subclass and creates it by reflection. createPasswordFragment builds the
 * password screen instead. Both hand the Live in through setLive before the fragment is attached.
 * onCreate takes the host activity as LiveProxy and gets the business object, onViewCreated wires
 * the title bar, and subclasses then call enableShare, disableShare or showLiveDetail, which need
 * that title bar to exist.
 */
package com.evberio.clm.ui.live.frament;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.live.LiveProxy;
import com.evberio.clm.ui.live.LiveShareHelper;
import com.evberio.clm.ui.live.dialog.LiveDetailsDialog;
import com.evberio.clm.ui.live.view.LivePlayerTitleLayout;

/**
 * <p><b>Description：</b> Fragment基类
 */
public abstract class AbstractLiveFragment extends BaseFragment {
    private static final String TAG = "AbstractLiveFragment";

    /**
     * 创建对应的fragment
     */
    private static final SparseArrayCompat<Class<?>> mLiveFragmentSparse;
    protected ILiveBiz                               mLiveBiz;
    protected LiveProxy                              mLiveProxy;
    LiveShareHelper mLiveShareHelper;
    private Live                     mLive;
    private LivePlayerTitleLayout    mLivePlayerTitleLayout;
    private LiveDetailsDialog        mLiveDetailsDialog;//直播详情

    static {
        // Keys are liveStatus values; status 3 has no entry because both lookup methods first fold
        // it into 1, so replay and live share LivePlayerFragment.
        mLiveFragmentSparse = new SparseArrayCompat<>();
        mLiveFragmentSparse.put(2, LiveNoStartFragment.class);//未开始
        mLiveFragmentSparse.put(4, LiveFinishFragment.class);//已结束
        mLiveFragmentSparse.put(1, LivePlayerFragment.class);//直播中

    }

    /**
     * 获取实例
     *
     * @param live 直播对象
     */
    public static AbstractLiveFragment createPasswordFragment(Live live) {
        AbstractLiveFragment fragment = new LiveRoomPasswordFragment();
        fragment.setLive(live);
        return fragment;
    }

    /**
     * 获取实例
     */
    public static AbstractLiveFragment createStateFragment(Live live) {
        int liveState = live.liveStatus;
        liveState = liveState == 3 ? 1 :
                liveState;//回看与正直播同一个fragment

        // A status with no table entry, or a class that newInstance cannot create, makes this
        // method return null, so callers must check the result; each mapped class needs an
        // accessible no-argument constructor.
        Class<?> clz = mLiveFragmentSparse.get(liveState);
        if (null != clz) {
            try {
                AbstractLiveFragment fragment = (AbstractLiveFragment) clz.newInstance();
                fragment.setLive(live);
                return fragment;
            } catch (java.lang.InstantiationException e) {
                Log.e(TAG, "Instantiation error", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Illegal access error", e);
            }
        }
        return null;
    }

    // fragment的tag: 类名#直播状态
    public static String makeFragmentTag(int liveState) {
        liveState = liveState == 3 ? 1 :
                liveState;//回看与正直播同一个fragment
        // The tag is the class name, '#', and the folded status, so statuses 1 and 3 give the same
        // tag; the status must be 1, 2, 3 or 4, since any other value has no class whose name
        // could be read.
        return mLiveFragmentSparse.get(liveState).getName() + "#" + liveState;
    }

    void disableShare() {
        // Needs onViewCreated to have run, because the title layout is only looked up there.
        mLivePlayerTitleLayout.hideShare();
    }

    void enableShare() {
        // The helper and the click listener are made on the first call only, so later calls just
        // show the button again; the helper keeps the Live that was current at that first call.
        if (null == mLiveShareHelper) {
            mLiveShareHelper = new LiveShareHelper(getActivity());
            mLiveShareHelper.setLiveDetails(getLive());
            mLivePlayerTitleLayout.setOnShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLiveShareHelper.showShare();
                }
            });
        }
        mLivePlayerTitleLayout.showShare();
    }

    public Live getLive() {
        return mLive;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    protected long getPlayerTime() {
        // The base value is 0; a subclass may return its own player time.
        return 0;//默认 直播 回看
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement LiveProxy, or this cast throws ClassCastException.
        mLiveProxy = (LiveProxy) getActivity();
        mLiveBiz = LiveBizImpl.getInstance();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLivePlayerTitleLayout = (LivePlayerTitleLayout) view.findViewById(R.id
                .live_player_title);
        // setLive must be called before the view is created, since the title is read from mLive
        // here; the share button starts hidden until a subclass calls enableShare.
        mLivePlayerTitleLayout.setLiveTitle(mLive.title);
        mLivePlayerTitleLayout.hideShare();
        mLivePlayerTitleLayout.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    //显示直播详情
    void showLiveDetail() {
        // The dialog is built once with the Live current at that moment; each later call toggles
        // it between shown and dismissed.
        if (null == mLiveDetailsDialog) {
            mLiveDetailsDialog = new LiveDetailsDialog(getActivity(), getLive());
        }
        if (mLiveDetailsDialog.isShowing()) {
            mLiveDetailsDialog.dismiss();
        } else {
            mLiveDetailsDialog.show();
        }
    }

    public void onExitLive() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only if enableShare ran, hence the null check.
        if (null != mLiveShareHelper) {
            mLiveShareHelper.clear();
        }
    }
}
