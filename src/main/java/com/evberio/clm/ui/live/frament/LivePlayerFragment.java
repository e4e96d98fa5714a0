/*
 * Plays a live broadcast stream in an ijk-based video view and keeps the room's interaction
 * overlay in step with playback: chat messages, online count, lecturer info and like hearts.
 * onViewCreated wires the views, joins the room's message channel, then either shows the disabled
 * state or starts loading the stream. Player info callbacks reveal the overlay, take the power
 * lock and start the watch-time count once rendering begins. Room messages arrive through
 * onLiveMessage, which updates the list, count or hearts, or switches between the disabled,
 * recovered and ended states. Pausing, phone calls and stopLiveVideo stop or release playback
 * along with its lock, phone listener and timer.
 */
package com.evberio.clm.ui.live.frament;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.callback.Callback;
import com.evberio.clm.core.utils.PowerUtils;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.service.live.LiveMessageCallback;
import com.evberio.clm.service.live.LiveRoomMessageManager;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.live.LiveChatWindow;
import com.evberio.clm.ui.live.LiveNetworkStatusHelper;
import com.evberio.clm.ui.live.LivePlayerTimeHandler;
import com.evberio.clm.ui.live.adapter.LiveMessageListRecyclerAdapter;
import com.evberio.clm.ui.live.like.HeartLayout;
import com.evberio.clm.ui.live.view.LiveChatView;
import com.evberio.clm.ui.live.view.LiveDisableLayout;
import com.evberio.clm.ui.live.view.LiveLecturerLayout;
import com.evberio.clm.ui.live.view.LiveLoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayerFragment extends AbstractLiveFragment
        implements View.OnClickListener, LiveMessageCallback {

    private static final String TAG = "LivePlayerFragment";
    /**
     * removeOldMessage drops the head only while the size is above this cap, so after each add in
     * updateMessageList the list holds at most 27 entries: at 26 nothing is removed and the add
     * makes 27; at 27 one is removed and the add makes 27 again.
     */
    private static final int MAX_MESSAGE_COUNT = 26;

    /**
     * Heart images handed to HeartLayout in setupBottomControlView, used both for the user's own
     * likes and for likes received from the room.
     */
    private static final int[] LIKE_DRAWABLES = new int[]{
            R.drawable.live_like_heart1,
            R.drawable.live_like_heart2,
            R.drawable.live_like_heart3,
            R.drawable.live_like_heart4,
            R.drawable.live_like_heart5,
            R.drawable.live_like_heart6,
            R.drawable.live_like_heart7
    };

    /**
     * Acquired when the first video or audio frame renders, and released in onPause and
     * stopLiveVideo.
     */
    PowerUtils mPowerUtils;

    /**
     * Built lazily on the first enterLiveRoom and reused on later entries; this fragment is
     * registered as its message callback.
     */
    LiveRoomMessageManager mLiveRoomMessageManager;
    /**
     * Created in onViewCreated, started on first render and stopped on pause or stop; the value
     * returned by its stopCountTime is what exitLiveRoom reports as the watch time.
     */
    LivePlayerTimeHandler mLivePlayerTimeHandler;

    QDVideoView mLiveVideoView;
    View mBackgroundView;
    private LiveDisableLayout mLiveDisableLayout;
    ViewGroup mBottomControlView;
    RelativeLayout mLiveMessageArea;

    private LiveMessageListRecyclerAdapter mLiveMessageListAdapter;
    /**
     * Handed to the adapter at setup; it outlives view recreation and is cleared only in
     * onDestroy, and updateMessageList notifies the adapter after each add.
     */
    private List<LiveMessage> mMessageList = new ArrayList<>();
    private TextView mLiveOnlineCount;
    private ImageView mLiveDetail;
    private ImageView mLiveLike;
    private ImageView mLiveComment;
    private LiveChatWindow mLiveChatWindow;
    private RecyclerView mRecyclerLiveMessageListView;
    private LiveLecturerLayout mLiveLecturerLayout;
    private LiveLoadingLayout mLiveLoadingLayout;
    private HeartLayout mLikeView;
    private User mLoginUser;
    private TelephonyManager mTelephonyManager;
    private LiveNetworkStatusHelper mLiveNetworkStatusHelper;

    /**
     * Set only when onPause actually stopped a running stream, so onResume restarts playback in
     * that case and no other.
     */
    private boolean mPausePlayer;
    /**
     * Set only when a ringing call paused a playing stream, so the return to idle resumes just
     * what the call paused.
     */
    boolean mPhoneCallPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPowerUtils = new PowerUtils(getContext());
        mTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The helper is registered in onResume and unregistered in onPause; its callback closes
        // the whole host activity.
        mLiveNetworkStatusHelper = new LiveNetworkStatusHelper(getActivity(), new Callback() {
            @Override
            public void onCallback() {
                getActivity().finish();
            }
        });
        mLoginUser = LoginUserUtils.getLoginUser(getActivity());
    }

    /**
     * Reading the time also stops the count, so any call here ends timing until rendering starts
     * it again.
     */
    @Override
    protected long getPlayerTime() {
        return mLivePlayerTimeHandler.stopCountTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_live:
                showLiveChat();
                break;
            case R.id.iv_detail_live:
                showLiveDetail();
                break;
            case R.id.iv_like_live:
                likeLecturer();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Only the phone listener and the message list are dropped here; leaving the room and
        // stopping the player happen in onExitLive.
        super.onDestroy();
        Log.d(TAG, "onDestroy exit live room.");
        unregisterPhoneStatusListener();
        mMessageList.clear();
    }

    @Override
    public void onExitLive() {
        super.onExitLive();
        Log.i(TAG, "User exits live");
        exitLive();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it re-enters the room, reusing the existing
        // message manager.
        if (!hidden) {
            enterLiveRoom();
        }
    }

    @Override
    public void onLiveMessage(LiveMessage message) {
        // Once the fragment is destroyed, messages are ignored, since every branch below touches
        // views.
        if (isPlayerNoDisplay()) {
            return;
        }
        switch (message.getMessageType()) {
            case LiveMessage.MSG_ONLINE:
            case LiveMessage.MSG_LEAVE:
            case LiveMessage.MSG_GROUP_CHAT:
                updateMessageList(message);
                break;
            case LiveMessage.MSG_ONLINE_LIKE_NUMBER:
                updateOnlineCount(message.getBodyContext());
                break;
            case LiveMessage.MSG_DISABLE_LIVE:
                Log.i(TAG, "The live broadcast has been disabled");
                disableLive();
                break;
            case LiveMessage.MSG_RECOVERY_LIVE:
                recoveryLive();
                break;
            case LiveMessage.MSG_END_LIVE:
                Log.i(TAG, "The live broadcast is over");
                // The room is exited and the player stopped before the proxy is told the live is
                // finished.
                exitLive();
                mLiveProxy.finishLive();
                break;
            case LiveMessage.MSG_LIKE:
                // A like both animates a heart (skipped for the user's own like) and appears in
                // the message list.
                updateLike(message.getBodyContext());
                updateMessageList(message);
                break;
            default:
                break;
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_player, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped, not released, only if it is running; the phone listener stays
        // registered until stopLiveVideo or onDestroy.
        mLikeView.clearAnimation();
        mLiveNetworkStatusHelper.unregisterNetworkMonitor();
        if (mLiveVideoView.isPlaying()) {
            mPausePlayer = true;
            mPowerUtils.release();
            mLivePlayerTimeHandler.stopCountTime();
            mLiveVideoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLiveNetworkStatusHelper.registerNetworkMonitor();
        maybeResumeLivePlayer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The setup calls fill every view field that the state branch below and the player
        // callbacks read, e.g. showDisableLiveState uses the loading, message, bottom, count and
        // lecturer views, so they must run before the status check.
        super.onViewCreated(view, savedInstanceState);
        mLivePlayerTimeHandler = new LivePlayerTimeHandler();
        mBackgroundView = view.findViewById(R.id.view_background_live);
        setupDisable(view);
        setupLiveLoading(view);
        setupOnlineCountView(view);
        setupVideoView(view);
        setupLecturerView(view);
        setupBottomControlView(view);
        setupMessageList(view);
        enterLiveRoom();

        if (getLive().liveStatus == Live.STATUS_LIVE_DISABLE) {
            showDisableLiveState();
        } else {
            hideDisableLiveState();
            playLiveVideo();
        }
    }

    /**
     * The tips entry is inserted only into an empty list, so a view recreated while messages
     * survive gets no second copy; as index 0 it is also the first entry removeOldMessage
     * discards.
     */
    private void addLiveCivilizedTipsMessage() {
        if (mMessageList.isEmpty()) {
            LiveMessage message = new LiveMessage();
            message.setMessageType(LiveMessage.MSG_LOCAL);
            LiveMessageBody body = new LiveMessageBody();
            body.setContext(getString(R.string.live_civilized_tips));
            message.setBodyContext(body);
            mMessageList.add(0, message);
        }
    }

    /**
     * Lifts the message area above the chat window: with an area 800 px tall and a window
     * reporting height 300, the bottom margin becomes 500; passing 0 restores the normal position.
     */
    final void adjustMessageMarginBottom(int marginValue) {
        Log.i(TAG, "Adjust message area margin bottom. margin value:" + marginValue);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveMessageArea.getLayoutParams();
        layoutParams.bottomMargin = marginValue;
        mLiveMessageArea.requestLayout();
    }

    private void disableLive() {
        mLiveProxy.disableLive();
        stopLiveVideo();
        showDisableLiveState();
        hideLiveChat();
    }

    /**
     * The chat window is built once and its listeners stay attached; dismissing it brings the
     * bottom controls back and resets the message margin to 0.
     */
    private void ensureLiveChatWindow() {
        if (mLiveChatWindow == null) {
            mLiveChatWindow = new LiveChatWindow(getContext());
            mLiveChatWindow.setChatWindowListener(new LiveChatWindow.LiveChatListener() {
                @Override
                public void onSizeChange(int width, int height) {
                    adjustMessageMarginBottom(mLiveMessageArea.getHeight() - height);
                }
            });
            mLiveChatWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomControlView.setVisibility(View.VISIBLE);
                    adjustMessageMarginBottom(0);
                }
            });
            mLiveChatWindow.setOnSendMessageListener(new LiveChatView.OnSendMessageListener() {
                @Override
                public void onSendMessage(String message) {
                    mLiveRoomMessageManager.sendLiveMessage(20, message);
                }
            });
        }
    }

    /**
     * Both the business layer and the message manager are told about the entry, keyed by the
     * live's id; the manager also needs the serial number.
     */
    private void enterLiveRoom() {
        if (mLiveRoomMessageManager == null) {
            mLiveRoomMessageManager = new LiveRoomMessageManager(getLive().id, getLive().serialNo);
            mLiveRoomMessageManager.setLiveMessageCallback(this);
        }
        mLiveBiz.enterLiveRoom(getLive().id, null);
        mLiveRoomMessageManager.enterLiveRoom();
    }

    /**
     * The room is exited before the video is stopped, because exitLiveRoom reads the watch time
     * from the timer and stopLiveVideo stops that timer again; native_profileEnd pairs with
     * native_profileBegin in setupVideoView.
     */
    private void exitLive() {
        exitLiveRoom();
        stopLiveVideo();
        IjkMediaPlayer.native_profileEnd();
    }

    private void exitLiveRoom() {
        mLiveBiz.exitLiveRoom(getLive().id, getPlayerTime(), null);
        mLiveRoomMessageManager.exitLiveRoom();
    }

    private void hideDisableLiveState() {
        enableShare();
        mLiveDisableLayout.setVisibility(View.GONE);
    }

    /**
     * The bottom controls become INVISIBLE and keep their layout space, while the other overlay
     * views are removed from layout with GONE.
     */
    final void hideInteractionView() {
        mLiveMessageArea.setVisibility(View.GONE);
        mBottomControlView.setVisibility(View.INVISIBLE);
        mLiveOnlineCount.setVisibility(View.GONE);
        mLiveLecturerLayout.setVisibility(View.GONE);
    }

    final void hideLiveChat() {
        ensureLiveChatWindow();
        mLiveChatWindow.dismiss();
    }

    final void hideLiveLoadingView() {
        mBackgroundView.setVisibility(View.GONE);
        mLiveLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Every player and room callback checks this before touching views.
     */
    final boolean isPlayerNoDisplay() {
        return isFragmentDestroy(this);
    }

    /**
     * The heart is shown locally at once; when the same like comes back from the room, updateLike
     * skips it because the sender is the login user.
     */
    private void likeLecturer() {
        mLikeView.addHeart();
        mLiveRoomMessageManager.sendLiveMessage(30, "点赞老师");
    }

    /**
     * The background stays visible until a buffering-end or first-render event hides it, and the
     * phone listener is registered on each load.
     */
    private void loadLiveVideo() {
        mBackgroundView.setVisibility(View.VISIBLE);
        registerPhoneStateListener();
        mLiveVideoView.setVideoPath(getLive().rtmpGetUrl);
        mLiveVideoView.start();
    }

    /**
     * The path is set again because onPause used stopPlayback, so the stream is opened afresh
     * rather than continued.
     */
    private void maybeResumeLivePlayer() {
        if (mPausePlayer) {
            mLiveVideoView.setVideoPath(getLive().rtmpGetUrl);
            mLiveVideoView.start();
            mPausePlayer = false;
        }
    }

    /**
     * First-time loading, differing from resumeLiveVideo only in the loading text.
     */
    private void playLiveVideo() {
        showLiveLoadingView(R.string.live_loading);
        loadLiveVideo();
    }

    private void recoveryLive() {
        mLiveProxy.recoveryLive();
        hideDisableLiveState();
        resumeLiveVideo();
    }

    private void registerPhoneStateListener() {
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void removeOldMessage() {
        if (mMessageList.size() > MAX_MESSAGE_COUNT) {
            mMessageList.remove(0);
        }
    }

    /**
     * Used by the reload button on the loading layout and by recoveryLive after a disabled live is
     * restored.
     */
    final void resumeLiveVideo() {
        showLiveLoadingView(R.string.live_resume_loading);
        loadLiveVideo();
    }

    private void setOnlineCount(long onlineCount) {
        // The count is formatted into the live_online_count string resource, both for the initial
        // onlineWatch value and for later room updates.
        mLiveOnlineCount.setText(getResources().getString(R.string.live_online_count, onlineCount));
    }

    private void setupBottomControlView(View view) {
        mBottomControlView = (ViewGroup) view.findViewById(R.id.ll_bottom_ctl_live);
        mLiveLike = (ImageView) view.findViewById(R.id.iv_like_live);
        mLiveDetail = (ImageView) view.findViewById(R.id.iv_detail_live);
        mLiveComment = (ImageView) view.findViewById(R.id.iv_chat_live);
        mLikeView = (HeartLayout) view.findViewById(R.id.heart_layout);
        mLikeView.setHeartDrawables(LIKE_DRAWABLES);
        mLiveDetail.setOnClickListener(this);
        mLiveLike.setOnClickListener(this);
        mLiveComment.setOnClickListener(this);
    }

    private void setupDisable(View view) {
        mLiveDisableLayout = (LiveDisableLayout) view.findViewById(R.id.layout_disable_player);
    }

    private void setupLecturerView(View view) {
        mLiveLecturerLayout = (LiveLecturerLayout) view.findViewById(R.id.llayout_lecturer);
        mLiveLecturerLayout.setLiveLecturer(getLive());
    }

    private void setupLiveLoading(View view) {
        mLiveLoadingLayout = (LiveLoadingLayout) view.findViewById(R.id.layout_live_loading);
        mLiveLoadingLayout.setOnReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeLiveVideo();
            }
        });
    }

    private void setupMessageList(View view) {
        mLiveMessageArea = (RelativeLayout) view.findViewById(R.id.view_live_message_area);
        mRecyclerLiveMessageListView = (RecyclerView) view.findViewById(R.id.recycler_live_message);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps the newest messages at the bottom next to the controls.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerLiveMessageListView.setLayoutManager(linearLayoutManager);

        // Message display area takes two thirds of the screen width
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division runs before the multiply, so 1080 px gives 720 but 1000 px gives 333 *
        // 2 = 666.
        mRecyclerLiveMessageListView.getLayoutParams().width = dm.widthPixels / 3 * 2;

        addLiveCivilizedTipsMessage();
        mLiveMessageListAdapter = new LiveMessageListRecyclerAdapter(getContext(), mMessageList);
        mRecyclerLiveMessageListView.setAdapter(mLiveMessageListAdapter);
    }

    private void setupOnlineCountView(View view) {
        mLiveOnlineCount = (TextView) view.findViewById(R.id.tv_online_count_live);
        setOnlineCount(getLive().onlineWatch);
    }

    private void setupVideoView(View view) {
        mLiveVideoView = (QDVideoView) view.findViewById(R.id.video_view_live);
        // The native libraries are loaded once and profiling starts before the view plays
        // anything.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mLiveVideoView.setRender(1);
        mLiveVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                // Returning true marks the error handled, including after destroy, when only that
                // is done.
                if (isPlayerNoDisplay()) {
                    return true;
                }
                mBackgroundView.setVisibility(View.VISIBLE);
                stopLiveVideo();
                hideInteractionView();
                showLiveFailView(framework_err, impl_err);
                hideLiveChat();
                // For a live already known to be disabled, the disabled layout replaces the
                // failure view, since showDisableLiveState hides the loading layout.
                if (getLive().liveStatus == Live.STATUS_LIVE_DISABLE) {
                    showDisableLiveState();
                }
                return true;
            }
        });
        mLiveVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (isPlayerNoDisplay()) {
                    return true;
                }
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLiveLoadingView(R.string.live_buffering);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideLiveLoadingView();
                        break;
                    // The first rendered video or audio frame is the point at which viewing
                    // counts: the overlay appears, the power lock is taken and timing starts.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        hideLiveLoadingView();
                        showInteractionView();
                        mPowerUtils.acquire(TAG);
                        mLivePlayerTimeHandler.startCountTime();
                        break;
                }
                return true;
            }
        });
    }

    final void showDisableLiveState() {
        // Sharing is turned off here and turned back on in hideDisableLiveState.
        disableShare();

        hideInteractionView();
        mBackgroundView.setVisibility(View.VISIBLE);
        mLiveLoadingLayout.setVisibility(View.GONE);
        mLiveDisableLayout.setVisibility(View.VISIBLE);
        mLiveDisableLayout.setDisableLive(getLive());
    }

    final void showInteractionView() {
        mLiveMessageArea.setVisibility(View.VISIBLE);
        mBottomControlView.setVisibility(View.VISIBLE);
        mLiveOnlineCount.setVisibility(View.VISIBLE);
        mLiveLecturerLayout.setVisibility(View.VISIBLE);
    }

    private void showLiveChat() {
        ensureLiveChatWindow();
        mLiveChatWindow.show();
    }

    /**
     * The framework error is checked first, then the implementation error: framework_err
     * SERVER_DIED wins over any impl_err; otherwise impl_err TIMED_OUT gives the timed-out text,
     * and an unmatched pair falls back to the generic play-failed text.
     */
    final void showLiveFailView(int framework_err, int impl_err) {
        int messageResId = R.string.live_play_failed;
        if (framework_err == IMediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            messageResId = R.string.live_error_server_died;
        } else if (impl_err == IMediaPlayer.MEDIA_ERROR_MALFORMED) {
            messageResId = R.string.live_error_malformed;
        } else if (impl_err == IMediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            messageResId = R.string.live_error_unsupported;
        } else if (impl_err == IMediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            messageResId = R.string.live_error_timed_out;
        } else if (impl_err == IMediaPlayer.MEDIA_ERROR_UNKNOWN) {
            messageResId = R.string.live_error_unknown;
        }
        mLiveLoadingLayout.showFailed(getResources().getString(messageResId));
    }

    final void showLiveLoadingView(int messageResId) {
        mLiveLoadingLayout.showLoading(getResources().getString(messageResId));
    }

    /**
     * Everything playback acquires is undone together: power lock, phone listener, timer and
     * player; release(true) follows stopPlayback, so a later load opens a new stream via
     * setVideoPath.
     */
    final void stopLiveVideo() {
        mPowerUtils.release();
        unregisterPhoneStatusListener();
        mLivePlayerTimeHandler.stopCountTime();
        mLiveVideoView.stopPlayback();
        mLiveVideoView.release(true);
    }

    private void updateLike(LiveMessageBody liveMessage) {
        // The user's own likes are skipped because likeLecturer already showed a heart for them.
        if (mLoginUser.getUserId() == liveMessage.getUserId()) {
            return;
        }
        mLikeView.addHeart();
    }

    private void updateMessageList(LiveMessage liveMessage) {
        // Duplicates are detected with contains, i.e. equals; the list is trimmed before the add
        // and then scrolled to the new last index.
        if (!mMessageList.contains(liveMessage)) {
            removeOldMessage();
            mMessageList.add(liveMessage);
            mLiveMessageListAdapter.notifyDataSetChanged();
            mRecyclerLiveMessageListView.smoothScrollToPosition(mMessageList.size() - 1);
        }
    }

    @SuppressWarnings("unchecked")
    private void updateOnlineCount(LiveMessageBody liveMessageBody) {
        // A count arrives only when the context is a Map; otherwise the displayed count is left
        // unchanged.
        if (liveMessageBody.getContext() instanceof Map) {
            // The number is read as a Double and truncated by intValue, so 12.0 becomes 12.
            long onlineCount = ((Map<String, Double>) liveMessageBody.getContext()).get("onlineUserNum").intValue();
            setOnlineCount(onlineCount);
        }
    }

    /**
     * Listen for the call state change, pause while there is an incoming call, and resume after ending the call
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only RINGING pauses and IDLE resumes; other states such as off-hook change nothing,
            // so playback stays paused for the whole call.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i(TAG, "CALL_STATE_IDLE");
                    if (mPhoneCallPause) {
                        mPhoneCallPause = false;
                        mLiveVideoView.resume();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i(TAG, "CALL_STATE_RINGING");
                    if (mLiveVideoView.isPlaying()) {
                        mPhoneCallPause = true;
                        mLiveVideoView.pause();
                    }
                    break;
            }
        }
    };

    /**
     * Called from onDestroy and stopLiveVideo; LISTEN_NONE stops call state callbacks for this
     * listener.
     */
    public void unregisterPhoneStatusListener() {
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

}
