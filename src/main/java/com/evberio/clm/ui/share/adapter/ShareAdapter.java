/*
 * Binds ShareBean rows for either share list. The constructor fixes the list type and caches
 * resources, the share service and the logged-in user. onBindView fills a ShareHolder with the
 * sender or receiver line, the date, the suggestion text and the course info. Tapping an enabled
 * course marks an unread share as read through the share service, clears its badge on success, and
 * opens the course detail. Type 0 renders the sent layout and type 1 the received layout, matching
 * ShareListFragment's SHARE_TYPE_SEND and SHARE_TYPE_RECEIVE.
 */
package com.evberio.clm.ui.share.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ArrayUtils;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.share.biz.IShareBiz;
import com.evberio.clm.service.share.biz.ShareBizImpl;
import com.evberio.clm.service.share.entity.ShareBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.RoundImageView;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;
import java.util.Locale;

public class ShareAdapter extends CommonAdapter<ShareBean> {

    /**
     * 0 is for shares the user sent and 1 for shares received; any other value fills in neither
     * user line.
     */
    private int shareType;
    private Resources mRes;
    private IShareBiz mShareBiz;
    /**
     * Read once at construction; setSendShare uses its full name to find the user among the
     * receivers.
     */
    private User mCurrentUser;
    /**
     * Label put in place of the current user's name in the sent list's receiver names.
     */
    private String mShareMeTitle;

    public ShareAdapter(Context context, int shareType, List<ShareBean> list) {
        super(context, list);
        this.shareType = shareType;
        mRes = getResources();
        mShareBiz = ShareBizImpl.getInstance();
        mCurrentUser = LoginUserUtils.getLoginUser(getContext());
        mShareMeTitle = mRes.getString(R.string.share_me_title);
    }


    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {

        return new ShareHolder(inflater(R.layout.share_list_item, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, final ShareBean item) {

        final ShareHolder holder = (ShareHolder) tag;
        if (shareType == 0) {
            holder.setSendShare(item);
        } else if (shareType == 1) {
            holder.setShareReceive(item);
        }
        holder.tv_date.setText(item.createDate);
        // TextUtils.isEmpty treats null and "" alike, so a missing title hides the suggestion row
        // instead of leaving blank space.
        if (TextUtils.isEmpty(item.title)) {
            holder.tv_suggest.setVisibility(View.GONE);

        } else {
            holder.tv_suggest.setVisibility(View.VISIBLE);
            holder.tv_suggest.setText(item.title);
        }

        ImageLoaderUtlis.displayImage(getContext(), item.logoPath, holder.img_course);
        final CourseStatus courseStatus = item.courseStatus;
        // A disabled item view does not deliver taps, so unavailable courses cannot be opened from
        // the list.
        holder.courseItemView.setEnabled(courseStatus.isAvailable());
        holder.tv_course_name.setText(item.courseName);
        // The color is reset on every bind because the unavailable branch below grays this text
        // and the row may be reused for another item.
        holder.tv_course_name.setTextColor(mRes.getColor(R.color.dark_black));
        if (!courseStatus.isAvailable()) {
            // The status message is wrapped in parentheses, e.g. a message X gives "(X)". It is
            // passed to SpannedUtils with the course name and the color name red, while the whole
            // line turns gray.
            String inertText = String.format(Locale.getDefault(), "(%s)", courseStatus.getStatusMsg());
            holder.tv_course_name.setText(SpannedUtils.convertHtmlSpanned("", item.courseName, inertText, "red"));
            holder.tv_course_name.setTextColor(Color.GRAY);
        }
        holder.courseItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unread shares send the request; the navigation below runs at once, without
                // waiting for the request or depending on its result.
                if (item.isUnRead()) {
                    mShareBiz.updateShareToRead(item.id, new ResponseCallback<Void>() {
                        @Override
                        public void onRequestFinish() {

                        }

                        @Override
                        public void onSuccess(Response<Void> result) {

                            // haveRead updates the bean as well as the view, so the change is held
                            // on the object that later binds read from.
                            item.haveRead();
                            holder.tvNoread.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {

                        }
                    });

                }
                NavigationUtils.openCourseDetailIfPublic(getContext(), courseStatus,
                        item.courseId, item.originType, item.getZbxCourseId(), item.courseName, 0);
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not repeat findViewById
     * calls.
     */
    private class ShareHolder extends ViewHolder {
        public View lineRoot;
        public View courseItemView;
        public RoundImageView img_course;
        public TextView tv_course_name;
        public TextView tv_date;
        public TextView tv_share_count;
        public TextView tv_user_pre;
        public TextView tvNoread;
        public TextView tvShareContent;
        public TextView tv_user_suffix;
        public TextView tv_suggest;
        public CircleImageView userPhotoView;

        public ShareHolder(View view) {

            super(view);
            tv_share_count = (TextView) view.findViewById(R.id.tv_share_count);
            tv_user_pre = (TextView) view.findViewById(R.id.tv_user_pre);
            tv_user_suffix = (TextView) view.findViewById(R.id.tv_user_suffix);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_suggest = (TextView) view.findViewById(R.id.tv_suggest);
            tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
            tvNoread = (TextView) view.findViewById(R.id.tv_noread);
            img_course = (RoundImageView) view.findViewById(R.id.img_course);
            lineRoot = view.findViewById(R.id.share_list_item_lineroot);
            userPhotoView = (CircleImageView) view.findViewById(R.id.share_user_photo);
            courseItemView = view.findViewById(R.id.item_course_layout);
        }

        public void setShareReceive(ShareBean item) {

            // The HTML puts a gray "分享给" label before a plain "我", so the line reads as the sender
            // name followed by "shared to me".
            String sharePre = "<font color=#27323f > 分享给 </font>我";
            Resources res = getResources();
            tv_user_pre.setText(item.shareUserName);

            // The sender name is shown in the theme color in front of the markup suffix.
            tv_user_pre.setTextColor(mRes.getColor(R.color.color_theme));

            tv_user_suffix.setText(Html.fromHtml(sharePre));
            // The badge is shown for unread items and hidden otherwise, since the row may be
            // recycled.
            if (item.isRead == 0) {
                tvNoread.setVisibility(View.VISIBLE);
            } else {
                tvNoread.setVisibility(View.GONE);
            }

            ImageLoaderUtlis.displayHeadImage(getContext(), item.sharePhotoPath,
                    R.mipmap.icon_default_head, userPhotoView);
        }

        public void setSendShare(ShareBean item) {

            // Receiver names are joined with commas, then the current user's full name is replaced
            // by mShareMeTitle and double quotes are removed.
            String tempReceiversName = ArrayUtils.listToString(item.receiversName, ',');
            tv_user_pre.setText("我");
            String shareToUserName = tempReceiversName.replace(mCurrentUser
                    .getFullName(), mShareMeTitle).replace("\"", "");

            // Above three receivers a count is added after an extra closing font tag. In the final
            // markup the blue span then ends after the names and the count text follows outside
            // it; e.g. receiverCount 5 appends "</font>等5个人".
            if (item.receiverCount > 3) {
                shareToUserName = shareToUserName + "</font>等" + item.receiverCount + "个人";
            }
            tv_user_suffix.setText(shareToUserName);
            String sharePre = "<font color=#27323f > 分享给 </font><font color=#1f92ed >" +
                    shareToUserName.toString() + "</font>";
            tv_user_suffix.setText(Html.fromHtml(sharePre));
            // Sent items never show the unread badge; hiding it on every bind means no badge state
            // survives when a row is reused.
            tvNoread.setVisibility(View.GONE);

            ImageLoaderUtlis.displayHeadImage(getContext(), item.sharePhotoPath, R.mipmap.icon_default_head,
                    userPhotoView);
        }

    }
}
