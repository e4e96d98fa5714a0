/*
 * Fetches the current year's score, credit and school ranking figures and the sign-in state,
 * writing results directly into the TextViews the caller passes in. The three ranking calls POST
 * the same year range from DateUtil and differ only in URL, and their network errors are silently
 * ignored. Sign-in state is cached in the static SignInStateDataBean.SIGN_IN_STATE: getSingInState
 * fills it from the server, and singIn reads it to decide whether to send a request, then sets it
 * to SIGN_IN_SUCCESS on success. For that reason getSingInState should run before singIn.
 */
package com.evberio.clm.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.evberio.clm.bean.me.RankingBean;
import com.evberio.clm.bean.me.RankingDataBean;
import com.evberio.clm.bean.me.SignInBean;
import com.evberio.clm.bean.me.SignInDataBean;
import com.evberio.clm.bean.me.SignInStateDataBean;
import com.evberio.clm.dialog.SingInDialog;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no instance state; every method is static and updates the views it is given.
 */
public class MeHttpRequest {


    /**
     * 获取积分接口  (积分排行榜)
     */
    public static void getScoreData(final Context mContext, final TextView tvScore) {
        // startTime and endTime span the current calendar year as DateUtil computes it, and
        // getCreditsData and getSchoolData send the identical range.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("startTime", DateUtil.getCurrYearFirst());
        mapParameter.put("endTime", DateUtil.getCurrYearLast());
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", false,
                RequestUrlManager.getScoreRankUrl(),
                RankingDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        RankingDataBean parserDefaultBean = (RankingDataBean) object;
                        if (parserDefaultBean.getExecuteStatus() == 0) {
                            //成功
                            if (!DataUtils.isListEmpty(parserDefaultBean.getValues().getResult())) {

                                // Only the first entry of the result list is read; any further
                                // entries are ignored.
                                RankingBean mRankingBean = parserDefaultBean.getValues().getResult().get(0);
                                // The figure shown is that entry's credits value, formatted by
                                // DataUtils.formatIntegerNumber.
                                tvScore.setText(DataUtils.formatIntegerNumber(mRankingBean.getCredits()));
                            }


                        } else {
                            //失败
                            ToastUtil.showCustomToast(mContext, parserDefaultBean.getErrorMsg());
                        }
                    }

                    // An empty onError means a network failure leaves tvScore unchanged and shows
                    // no message.
                    @Override
                    public void onError(String ex) {
                    }
                });

    }

    /**
     * 获取学分接口(学分排行榜)
     */
    public static void getCreditsData(final Context mContext, final TextView tvCredits) {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("startTime", DateUtil.getCurrYearFirst());
        mapParameter.put("endTime", DateUtil.getCurrYearLast());
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", false,
                RequestUrlManager.getCreditsRankUrl(),
                RankingDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        RankingDataBean parserDefaultBean = (RankingDataBean) object;
                        if (parserDefaultBean.getExecuteStatus() == 0) {
                            //成功
                            if (!DataUtils.isListEmpty(parserDefaultBean.getValues().getResult())) {
                                // This is the same first-entry rule as getScoreData, only against
                                // the credits-rank URL.
                                RankingBean mRankingBean = parserDefaultBean.getValues().getResult().get(0);
                                tvCredits.setText(DataUtils.formatIntegerNumber(mRankingBean.getCredits()));
                            }

                        } else {
                            //失败
                            ToastUtil.showCustomToast(mContext, parserDefaultBean.getErrorMsg());
                        }
                    }

                    // Network errors are ignored here as well, so tvCredits keeps its previous
                    // text.
                    @Override
                    public void onError(String ex) {

                    }
                });

    }

    /**
     * 获得校内积分排名接口
     *
     * @param mContext
     * @param tvRanking
     */
    public static void getSchoolData(final Context mContext, final TextView tvRanking) {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("startTime", DateUtil.getCurrYearFirst());
        mapParameter.put("endTime", DateUtil.getCurrYearLast());
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", false,
                RequestUrlManager.getSchoolRankUrl(),
                RankingDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        RankingDataBean parserDefaultBean = (RankingDataBean) object;
                        if (parserDefaultBean.getExecuteStatus() == 0) {
                            //成功
                            if (!DataUtils.isListEmpty(parserDefaultBean.getValues().getResult())) {

                                // The school ranking view also shows the first entry's credits
                                // value, formatted the same way.
                                RankingBean mRankingBean = parserDefaultBean.getValues().getResult().get(0);
                                tvRanking.setText(DataUtils.formatIntegerNumber(mRankingBean.getCredits()));
                            }


                        } else {
                            //失败
                            ToastUtil.showCustomToast(mContext, parserDefaultBean.getErrorMsg());
                        }
                    }

                    // A silent failure here leaves tvRanking unchanged.
                    @Override
                    public void onError(String ex) {

                    }
                });
    }


    /**
     * 获取签到状态
     *
     * @param mContext
     */
    public static void getSingInState(final Context mContext, final TextView tvSingIn) {
        // Unlike the ranking calls, this one uses GET (onGetParam) with no parameters.
        HttpAsyncTaskRequest.getInstance().onGetParam(
                mContext,
                "", false,
                RequestUrlManager.getSignInStateUrl(),
                SignInStateDataBean.class,
                null,
                new HttpRequestListener() {

                    @Override  //成功、、获取到所有的返回值
                    public void onSuccess(Object object) {
                        SignInStateDataBean bean = (SignInStateDataBean) object;

                        if (bean.getExecuteStatus() == 0) {

                            // The server's value is cached in the static field before the label
                            // changes, so a later singIn call reads this state.
                            SignInStateDataBean.SIGN_IN_STATE = bean.getValues();
                            // Only a value equal to NO_SIGN_IN shows the sign-in label "签到". Every
                            // other value shows the signed-in label "已签到".
                            if (SignInStateDataBean.NO_SIGN_IN == bean.getValues()) {
                                tvSingIn.setText("签到");

                            } else {
                                tvSingIn.setText("已签到");
                            }
                        } else {
                            //失败
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());

                        }
                    }


                    @Override
                    public void onError(String ex) {

                    }
                });


    }

    public static void singIn(final Context mContext, final TextView tvSingIn) {
        // The request is sent only when the cached state differs from NO_SIGN_IN_STATE; otherwise
        // the method returns with no network call and no feedback.
        if (SignInStateDataBean.NO_SIGN_IN_STATE != SignInStateDataBean.SIGN_IN_STATE) {
            HttpAsyncTaskRequest.getInstance().onGetParam(
                    mContext,
                    "", false,
                    RequestUrlManager.signInUrl(),
                    SignInDataBean.class,
                    null,
                    new HttpRequestListener() {

                        @SuppressLint("SetTextI18n")
                        @Override     //成功、、返回数据
                        public void onSuccess(Object object) {
                            SignInDataBean bean = (SignInDataBean) object;
                            if (bean.getExecuteStatus() == 0) {
                                //成功
                                tvSingIn.setText("已签到");
                                // The cache is updated here so that other code reading
                                // SIGN_IN_STATE sees the new state without another state request.
                                SignInStateDataBean.SIGN_IN_STATE = SignInStateDataBean.SIGN_IN_SUCCESS;
                                SingInDialog signInDialog = new SingInDialog(mContext);
                                signInDialog.show();
                                // get(0) requires values to hold at least one entry; an empty list
                                // would throw IndexOutOfBoundsException after the dialog is
                                // already showing.
                                SignInBean signInBean = bean.getValues().get(0);
                                // The dialog is shown first and given its points text afterwards,
                                // taken from the first SignInBean's integral.
                                signInDialog.setSignInText(signInBean.getIntegral());
                            } else {
                                //失败
                                ToastUtils.showCustomToast(mContext, bean.getErrorMsg());
                            }
                        }

                        @Override   //失败、、、返回错误的提示信息
                        public void onError(String ex) {
                            // Unlike the ranking calls, a failed sign-in reports the network error
                            // as a toast.
                            ToastUtils.showCustomToast(mContext, ex);
                        }
                    });
        }

    }

}
