/*
 * Renders each child achievement either as a miniature certificate (type 1) or as a badge icon,
 * and opens a detail dialog when tapped. The public type field is shared by all rows and is set by
 * the parent adapter before data arrives; both binding and click handling read it. A certificate
 * row fills a full-size certificate layout and then shrinks it at once to 28% around its bottom
 * centre. A badge tap queries the server for up to 30 badge records and lists them in a dialog.
 * Each dialog is created on first need and reused afterwards.
 */
package com.evberio.clm.adapter.achievement;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.achievement.AchievementToObtainChildBean;
import com.evberio.clm.bean.achievement.AchievementToObtainDataBean;
import com.evberio.clm.dialog.BadgeAchievementDialog;
import com.evberio.clm.dialog.CertificateAchievementDialog;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AchievementToObtainChildAdapter extends BaseQuickAdapter<AchievementToObtainChildBean, BaseViewHolder> {

    /**
     * 成就类型   1证书成就   其他徽章
     */
    public int type;
    /**
     * Created on the first successful badge query and reused afterwards. The isShowing check keeps
     * a second tap from reopening it while it is visible.
     */
    private BadgeAchievementDialog mBadgeAchievementDialog;
    /**
     * Created on the first certificate tap and reused afterwards, like the badge dialog.
     */
    private CertificateAchievementDialog mCertificateAchievementDialog;

    public AchievementToObtainChildAdapter() {
        super(R.layout.item_achievement_to_obtain_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AchievementToObtainChildBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvMessageNumber = helper.getView(R.id.tv_message_number);
        RelativeLayout rlCertificateAchievement = helper.getView(R.id.rl_certificate_achievement);
        FrameLayout flPhoto = helper.getView(R.id.fl_photo);
        FrameLayout flCertificateAchievement = helper.getView(R.id.fl_certificate_achievement);

        if (type == 1) {
            TextView tvCertificateTitle = helper.getView(R.id.tv_certificate_title);
            ImageView ivCertificatePhoto = helper.getView(R.id.iv_certificate_photo);
            TextView tvUserName = helper.getView(R.id.tv_user_name);
            TextView tvCall = helper.getView(R.id.tv_call);
            TextView tvContent = helper.getView(R.id.tv_content);
            ImageView ivEnterpriseLog = helper.getView(R.id.iv_enterprise_log);
            ImageView ivQidaLog = helper.getView(R.id.iv_qida_log);
            TextView tvEnterpriseName = helper.getView(R.id.tv_enterprise_name);
            TextView tvQidaName = helper.getView(R.id.tv_qida_name);
            TextView tvTime = helper.getView(R.id.tv_time);
            ImageView ivQidaChapter = helper.getView(R.id.iv_qida_chapter);
            ImageView ivEnterpriseChapter = helper.getView(R.id.iv_enterprise_chapter);

            // The typeface is loaded from the asset on each certificate bind.
            tvCertificateTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "lishu.ttf"));
            ImageLoaderUtlis.displayImage(mContext, item.getImage(), 0, ivCertificatePhoto);
            if (TextUtils.isEmpty(item.getCertificateName())) {
                tvCertificateTitle.setVisibility(View.GONE);
            } else {
                tvCertificateTitle.setVisibility(View.VISIBLE);
                tvCertificateTitle.setText(item.getCertificateName());
            }
            tvUserName.setText(item.getUserName());
            tvCall.setText(item.getCertificateAppellation());
            // The leading spaces indent the first line of the certificate text.
            tvContent.setText("      " + item.getCertificateContent());

            // INVISIBLE rather than GONE keeps the logo's space, so the certificate layout does
            // not shift when the logo is hidden.
            if (item.isShowLogo()) {
                ivEnterpriseLog.setVisibility(View.VISIBLE);
                ImageLoaderUtlis.displayImage(mContext, item.getLogo(), 0, ivEnterpriseLog);
            } else {
                ivEnterpriseLog.setVisibility(View.INVISIBLE);
            }

            // The company logo and seal only toggle visibility; no image is loaded for them here.
            if (item.isShowCompanyLogo()) {
                ivQidaLog.setVisibility(View.VISIBLE);
            } else {
                ivQidaLog.setVisibility(View.INVISIBLE);
            }

            if (item.isShowSeal()) {
                ivEnterpriseChapter.setVisibility(View.VISIBLE);
                ImageLoaderUtlis.displayImage(mContext, item.getOfficialseal(), 0, ivEnterpriseChapter);
            } else {
                ivEnterpriseChapter.setVisibility(View.INVISIBLE);
            }

            if (item.isShowCompanySeal()) {
                ivQidaChapter.setVisibility(View.VISIBLE);
            } else {
                ivQidaChapter.setVisibility(View.INVISIBLE);
            }

            // Empty institution names collapse with GONE, unlike the logos and seals, which keep
            // their space.
            if (TextUtils.isEmpty(item.getCertificateInstitutions())) {
                tvQidaName.setVisibility(View.GONE);
            } else {
                tvQidaName.setText(item.getCertificateInstitutions());
                tvQidaName.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(item.getInstitutions())) {
                tvEnterpriseName.setVisibility(View.GONE);
            } else {
                tvEnterpriseName.setText(item.getInstitutions());
                tvEnterpriseName.setVisibility(View.VISIBLE);
            }
            tvTime.setText(item.getCertificatedate());

            // The outer frame is fixed at 93 by 126 dp to hold the shrunken certificate, while the
            // inner layout keeps its own full size.
            flCertificateAchievement.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 93.0F), DisplayUtils.dip2px(mContext, 126.0F)));
            // The pivot is the bottom-edge centre, taken from the layout-param sizes. For example,
            // a layout 330 px wide pivots at x = 165 and ends about 92 px wide after scaling to
            // 0.28.
            rlCertificateAchievement.setPivotX(rlCertificateAchievement.getLayoutParams().width / 2);
            rlCertificateAchievement.setPivotY(rlCertificateAchievement.getLayoutParams().height);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(rlCertificateAchievement,
                    "scaleX", 1f, 0.28f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(rlCertificateAchievement,
                    "scaleY", 1f, 0.28f);
            // A zero duration applies the 0.28 scale at once, so the certificate never appears at
            // full size.
            animatorSet.setDuration(0);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
            // Each branch sets both views' visibility, since a recycled row may come from the
            // other kind of achievement.
            flPhoto.setVisibility(View.GONE);
            rlCertificateAchievement.setVisibility(View.VISIBLE);

            tvTitle.setText(item.getAchievementName());
        } else {
            tvTitle.setText(item.getBadgeName());
            rlCertificateAchievement.setVisibility(View.GONE);
            flPhoto.setVisibility(View.VISIBLE);
        }
        // Badge icons load only for non-certificate rows, using a default drawable until the icon
        // arrives.
        if (type == 1) {
            tvMessageNumber.setVisibility(View.GONE);
        } else {
            ImageLoaderUtlis.displayImage(mContext, item.getIcon(), R.drawable.image_default, ivPhoto);
        }//图片加载耗资源，如果是证书成就不加载
        // Only type 0 shows the badge count. Other non-certificate types show the icon without a
        // count.
        if (type == 0) {
            tvMessageNumber.setText(item.getBadgeNum() + "");
            tvMessageNumber.setVisibility(View.VISIBLE);
        } else {
            tvMessageNumber.setVisibility(View.GONE);
        }

        // The listener reads type when clicked, not when bound, so it follows the value the parent
        // adapter last assigned.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (mCertificateAchievementDialog == null) {
                        mCertificateAchievementDialog = new CertificateAchievementDialog(mContext);
                    }
                    // The dialog is shown before the item's images are loaded into it.
                    if (!mCertificateAchievementDialog.isShowing()) {
                        mCertificateAchievementDialog.show();
                        mCertificateAchievementDialog.loadImage(item);
                    }
                } else {
                    queryBadgeList(item.getBadgeId(), item.getOtherId());
                }
            }
        });
    }

    /**
     * Requests the first page of up to 30 records and shows them in the badge dialog. Which
     * identifier is sent depends on type.
     */
    private void queryBadgeList(String badgeId, String otherId) {//查询徽章列表并弹窗显示
        Map<String, Object> mapParameter = new HashMap<>();
        // For type 0 the parameters are number=1 and badgeId. Any other type sends number=2 and
        // id=otherId. Both add pageNo=1 and pageSize=30.
        if (type == 0) {
            mapParameter.put("number", 1);
            mapParameter.put("badgeId", badgeId);
        } else {
            mapParameter.put("id", otherId);
            mapParameter.put("number", 2);
        }
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 30);
        // The response is parsed into AchievementToObtainDataBean, and onSuccess receives it as
        // Object.
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "", false,
                RequestUrlManager.queryBadgeListUrl(), AchievementToObtainDataBean.class, mapParameter, new
                        HttpRequestListener() {
                            @Override
                            public void onSuccess(Object result) {
                                AchievementToObtainDataBean baseBean = (AchievementToObtainDataBean) result;
                                // An executeStatus of 0 counts as success. Any other status shows
                                // the server's errorMsg as a toast, and no dialog opens.
                                if (baseBean.getExecuteStatus() == 0) {
                                    if (mBadgeAchievementDialog == null) {
                                        mBadgeAchievementDialog = new BadgeAchievementDialog(mContext);
                                    }
                                    if (!mBadgeAchievementDialog.isShowing()) {
                                        mBadgeAchievementDialog.show();
                                        mBadgeAchievementDialog.setList(baseBean.getValues().getResult());
                                    }
                                } else {
                                    ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                // A failed request shows its message as a toast, and no dialog
                                // opens.
                                ToastUtils.showCustomToast(mContext, msg);
                            }
                        });
    }
}
