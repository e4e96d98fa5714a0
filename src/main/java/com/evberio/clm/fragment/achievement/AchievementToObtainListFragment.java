/*
 * Loads the achievements not yet obtained in one GET request and groups them into up to three
 * sections for a single list: badges, certificates and others. initView binds the views and
 * creates mList and the adapter, initData starts the request, and the retry tip wired in initEvent
 * repeats it. Each successful callback rebuilds mList from scratch. It copies every server item
 * into a shared child bean so all sections expose the same basic fields, then sets the loading
 * layout status to match the result.
 */
package com.evberio.clm.fragment.achievement;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.achievement.AchievementToObtainAdapter;
import com.evberio.clm.bean.achievement.AchievementToObtainBadgeBean;
import com.evberio.clm.bean.achievement.AchievementToObtainBean;
import com.evberio.clm.bean.achievement.AchievementToObtainCertificateBean;
import com.evberio.clm.bean.achievement.AchievementToObtainChildBean;
import com.evberio.clm.bean.achievement.AchievementToObtainDataBean;
import com.evberio.clm.bean.achievement.AchievementToObtainOtherBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;

public class AchievementToObtainListFragment extends BaseCommFragment {
    /**
     * 徽章成就
     */
    public static final int BADGE_ACHIEVEMENT = 0;
    /**
     * 证书成就
     */
    public static final int CERTIFICATE_ACHIEVEMENT = 1;
    /**
     * 其他成就
     */
    public static final int OTHER_ACHIEVEMENT = 2;

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_to_obtain_data)
    MyRecyclerView rvToObtainData;
    AchievementToObtainAdapter mAdapter;
    /**
     * Holds at most three group beans, one per non-empty section, rebuilt on every successful
     * response.
     */
    ArrayList<AchievementToObtainBean> mList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_achievement_to_obtain_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mList = new ArrayList<>();
        mAdapter = new AchievementToObtainAdapter();
        rvToObtainData.setLayoutManager(new LinearLayoutManager(mContext));
        rvToObtainData.setAdapter(mAdapter);
        rvToObtainData.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(0);
        getAchievementsList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry fetches everything again; there is no paging here, so the whole list is
                // rebuilt.
                getAchievementsList();
            }
        });
    }

    /**
     * 待获得成就列表
     */
    private void getAchievementsList() {
        // No parameters are sent, so every call fetches all sections at once.
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "", false, RequestUrlManager.achievementsListUrl(), AchievementToObtainDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                AchievementToObtainDataBean dataBean = (AchievementToObtainDataBean) result;
                if (dataBean.getExecuteStatus() == 0) {
                    // Cleared first so that a retry or a repeated success does not duplicate
                    // sections.
                    mList.clear();
                    // A section is added only when its server list has items. For example, an
                    // empty badge list makes certificates the first group, still tagged with type
                    // 1.
                    if (!DataUtils.isListEmpty(dataBean.getValues().getBadge())) {
                        AchievementToObtainBean toObtainBean = new AchievementToObtainBean();
                        ArrayList<AchievementToObtainChildBean> list = new ArrayList<>();
                        for (AchievementToObtainBadgeBean bean : dataBean.getValues().getBadge()) {
                            AchievementToObtainChildBean childBean = new AchievementToObtainChildBean();
                            childBean.setIcon(bean.getBadge());
                            childBean.setBadgeId(bean.getBadgeId());
                            childBean.setBadgeName(bean.getBadgeName());
                            childBean.setBadgeNum(bean.getBadgeNum());
                            list.add(childBean);
                        }
                        toObtainBean.setList(list);
                        toObtainBean.setType(BADGE_ACHIEVEMENT);
                        toObtainBean.setTitle("胸章成就");
                        mList.add(toObtainBean);
                    }
                    if (!DataUtils.isListEmpty(dataBean.getValues().getCertificate())) {
                        AchievementToObtainBean toObtainBean = new AchievementToObtainBean();

                        ArrayList<AchievementToObtainChildBean> list = new ArrayList<>();
                        for (AchievementToObtainCertificateBean bean : dataBean.getValues().getCertificate()) {
                            AchievementToObtainChildBean childBean = new AchievementToObtainChildBean();
                            // Certificates reuse the badge slots for icon, id and name so every
                            // section fills the same basic fields, then copy the certificate-only
                            // details. certificateName is written to both badgeName and
                            // certificateName.
                            childBean.setIcon(bean.getCertificates());
                            childBean.setBadgeId(bean.getCertificate());
                            childBean.setBadgeName(bean.getCertificateName());

                            childBean.setCertificateInstitutions(bean.getCertificateInstitutions());
                            childBean.setShowSeal(bean.getShowSeal());
                            childBean.setLogo(bean.getLogo());
                            childBean.setAchievementName(bean.getAchievementName());
                            childBean.setAchievementType(bean.getAchievementType());
                            childBean.setCertificateAppellation(bean.getCertificateAppellation());
                            childBean.setImage(bean.getImage());
                            childBean.setOfficialseal(bean.getOfficialseal());
                            childBean.setShowLogo(bean.getShowLogo());
                            childBean.setCertificateContent(bean.getCertificateContent());
                            childBean.setIntroduce(bean.getIntroduce());
                            childBean.setCompanyLogo(bean.getCompanyLogo());
                            childBean.setCertificateName(bean.getCertificateName());
                            childBean.setCompanySeal(bean.getCompanySeal());
                            childBean.setInstitutions(bean.getInstitutions());
                            childBean.setCertificatedate(bean.getCertificatedate());
                            childBean.setUserName(bean.getUserName());

                            list.add(childBean);


                        }
                        toObtainBean.setList(list);
                        toObtainBean.setType(CERTIFICATE_ACHIEVEMENT);
                        toObtainBean.setTitle("证书成就");
                        mList.add(toObtainBean);
                    }
                    if (!DataUtils.isListEmpty(dataBean.getValues().getOther())) {
                        AchievementToObtainBean toObtainBean = new AchievementToObtainBean();
                        ArrayList<AchievementToObtainChildBean> list = new ArrayList<>();
                        for (AchievementToObtainOtherBean bean : dataBean.getValues().getOther()) {
                            AchievementToObtainChildBean childBean = new AchievementToObtainChildBean();
                            // Other items also fill the badge slots, and in addition keep their
                            // own id in otherId next to the value put in badgeId.
                            childBean.setIcon(bean.getOthers());
                            childBean.setBadgeId(bean.getOther());
                            childBean.setOtherId(bean.getId());
                            childBean.setBadgeName(bean.getOtherName());
                            list.add(childBean);
                        }
                        toObtainBean.setList(list);
                        toObtainBean.setType(OTHER_ACHIEVEMENT);
                        toObtainBean.setTitle("其他成就");
                        mList.add(toObtainBean);
                    }
                    // The adapter gets the rebuilt list even when it is empty, so sections from an
                    // earlier response are cleared before the empty status is shown.
                    mAdapter.setNewData(mList);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无数据,完成任务后即可\n  获得相对应的成就奖励");
                    } else {
                        lyLoad.setLoadStatus(4);
                    }

                } else {
                    // A non-zero execute status shows status 3 with the server's message; mList
                    // and the adapter are left as they were.
                    lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                // Transport failures use the same status 3 with the message from the request.
                lyLoad.setLoadStatus(3, message);
            }
        });
    }
}
