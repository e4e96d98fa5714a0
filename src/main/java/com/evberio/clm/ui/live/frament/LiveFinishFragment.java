/*
 * Shows the summary screen for a finished live session: the lecturer's photo and name, the course
 * title, the watch and like counts, a barcode, and a button that closes the activity.
 * onViewCreated looks up the views and then calls setLiveFinish with the fragment's Live, which
 * fills each one. The two counts pass through setTextSpanned, so the number inside the formatted
 * sentence gets its own size and color while the rest keeps the view's default style.
 */
package com.evberio.clm.ui.live.frament;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.LiveHelper;
import com.evberio.clm.ui.live.view.LiveBarcodeView;

public class LiveFinishFragment extends AbstractLiveFragment implements View.OnClickListener {
    private Button          mLiveGoBack;//再看看其他直播
    private LiveBarcodeView mLiveBarcodeView;//二维码
    private TextView        mLiveWatchNumber;//观看人
    private TextView        mLiveLikeNumber;//点赞人
    private ImageView       mLecturerHeader;//讲师头像
    private TextView        mLecturerName;//讲师名字
    private TextView        mLiveCourseStyle;

    /**
     * Runs only after all view fields are bound in onViewCreated, since every line writes to one
     * of them.
     */
    private void setLiveFinish(Live live) {
        LiveHelper.loadLiveLecturerHeader(mLecturerHeader, live.photoPath);

        LiveHelper.setLiveCourseTitle(mLiveCourseStyle, live.title);

        mLecturerName.setText(live.teacherName);

        // watchTimes feeds the watch-count view and likeNum feeds the like-count view, whatever
        // the local variable names say.
        String liveLikeNumber = String.valueOf(live.watchTimes);
        setLiveOnlineWatchNumber(liveLikeNumber);

        String watchNumber = String.valueOf(live.likeNum);
        setLiveLikeNumber(watchNumber);

        mLiveBarcodeView.showBarcode(live);
    }

    /**
     * 直播点赞人数
     *
     * @param watchNumber 不同字体大小,设置颜色
     */
    private void setLiveLikeNumber(String watchNumber) {
        String text = getString(R.string.live_like_number, watchNumber);
        setTextSpanned(mLiveLikeNumber, text, watchNumber, R.dimen
                        .live_like_number,
                R.color.app_common_action_bar_text);
    }

    /**
     * 直播观看人数
     *
     * @param liveLikeNumber 不同字体大小,设置颜色
     */
    private void setLiveOnlineWatchNumber(String liveLikeNumber) {
        String text = getString(R.string.live_browse_number, liveLikeNumber);
        setTextSpanned(mLiveWatchNumber, text, liveLikeNumber, R.dimen
                        .live_tab_lecondary,
                R.color.app_common_red);
    }

    /**
     * Finds the number by its first occurrence in the formatted string and styles only those
     * characters; for example, with the text "Liked by 305" and the number "305", start is 9 and
     * end is 12, so both spans cover indices 9 to 11. The number must appear in the text, because
     * a start of -1 makes setSpan throw, and if the same digits occur earlier in the template,
     * that earlier copy is the one styled.
     */
    private void setTextSpanned(TextView textView, String formatResult, String
            numberDigit, int digit, int textColor) {
        Resources resources = getResources();
        SpannableString likeMsp = new SpannableString(formatResult);
        int likeNumberStart = likeMsp.toString().indexOf(numberDigit);
        int likeNumberEnd = likeNumberStart + numberDigit.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the number from taking on its
        // size or color.
        likeMsp.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(digit)),
                likeNumberStart, likeNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        likeMsp.setSpan(new ForegroundColorSpan(resources.getColor(textColor)), likeNumberStart,
                likeNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(likeMsp);
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_finish, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops before any view is bound when isFragmentDestroy reports true, so setLiveFinish is
        // skipped too.
        if (isFragmentDestroy(this)) {
            return;
        }
        mLiveWatchNumber = (TextView) view.findViewById(R.id.live_tab_lecondary);
        mLiveLikeNumber = (TextView) view.findViewById(R.id.live_like_number);
        mLecturerHeader = (ImageView) view.findViewById(R.id.live_lecturer_header);
        mLecturerName = (TextView) view.findViewById(R.id.live_lecturer);
        mLiveCourseStyle = (TextView) view.findViewById(R.id.live_course_style);
        mLiveBarcodeView = (LiveBarcodeView) view.findViewById(R.id.live_barcode);
        mLiveGoBack = (Button) view.findViewById(R.id.live_go_back);
        mLiveGoBack.setOnClickListener(this);
        setLiveFinish(getLive());
    }

    @Override
    public void onClick(View v) {
        // Only the go-back button is registered here, and it closes the whole activity rather than
        // just this fragment.
        switch (v.getId()) {

            case R.id.live_go_back:
                getActivity().finish();
                break;

        }
    }
}
