/*
 * Wraps the lecturer endpoints (catalog, lecturer search, details, articles, likes, Q&A threads,
 * replies and deletions) as static calls. Each call builds a parameter map, takes its URL from
 * RequestUrlManager and hands both to the shared HttpAsyncTaskRequest singleton, along with the
 * bean class to parse into and an anonymous HttpRequestListener. Each listener treats
 * executeStatus 0 as success and unwraps the bean for the caller's OnLecturerHttpListener.
 * Failures take one of two paths: most methods show a toast and never call back, while the
 * list-style queries call back with null. giveLikeArticle also reads the static
 * LecturerDetailsActivity.lecturerId, so that field must be set before it is called.
 */
package com.evberio.clm.request;

import android.content.Context;

import com.evberio.clm.activity.lecturer.LecturerDetailsActivity;
import com.evberio.clm.bean.lecturer.LecturerAnsweringQuestionsDataBean;
import com.evberio.clm.bean.lecturer.LecturerArticleDataBean;
import com.evberio.clm.bean.lecturer.LecturerCatalogDataBean;
import com.evberio.clm.bean.lecturer.LecturerDetailsDataBean;
import com.evberio.clm.bean.lecturer.LecturerListDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static and the class keeps no fields, so callers use it without creating an
 * instance.
 */
public class LecturerHttpRequest {

    /**
     * 网络请求的结果回调
     */
    public interface OnLecturerHttpListener {
        /**
         * This one callback serves every request here, and the type of its argument depends on the
         * method: a result list, a whole bean, or a bean's values. Some methods pass null to mean
         * empty data or failure, so implementations must check for null before casting.
         */
        public void onSuccess(Object obj);
    }

    /**
     * 获取讲师切换列表数据
     */

    public static void getLecturerCatalog(final Context context, final OnLecturerHttpListener httpListener) {
        // No parameter map is sent (null), and the dialog slot gets true with a loading message,
        // whereas most other calls pass an empty message.
        HttpAsyncTaskRequest.getInstance().onPostParam(
                context,
                "加载中...", true,
                RequestUrlManager.getLecturerCatalogUrl(),
                LecturerCatalogDataBean.class,
                null,
                new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        // The cast relies on the parsed object being an instance of the class
                        // passed as the parse target just above; changing one without the other
                        // would throw ClassCastException.
                        LecturerCatalogDataBean lecturerCatalogDataBean = (LecturerCatalogDataBean) object;
                        // An executeStatus of 0 means success throughout this class. For any other
                        // value, the server's errorMsg is shown as a toast and httpListener is not
                        // called.
                        if (lecturerCatalogDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (DataUtils.isListEmpty(lecturerCatalogDataBean.getValues().getResult())) {
                                //数据为空
                                httpListener.onSuccess(null);
                            } else {
                                // An empty result list reaches the caller as null rather than as
                                // an empty list, so one null check covers both "no data" and
                                // "nothing to show".
                                httpListener.onSuccess(lecturerCatalogDataBean.getValues().getResult());
                            }
                        } else {
                            //失败
                            ToastUtils.showCustomToast(context, lecturerCatalogDataBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        // A transport error only shows a toast; httpListener is never invoked, so
                        // a caller waiting for this callback hears nothing.
                        ToastUtils.showCustomToast(context, ex);
                    }
                });
    }


    /**
     * 讲师查询
     *
     * @param context
     * @param httpListener
     */
    public static void queryLecturerList(final Context context, boolean isShowDialog, String categoryId, String lecturerName, final OnLecturerHttpListener httpListener) {
        // lecturerName and categoryId are always put in the map, even when null. HashMap accepts
        // null values, so a null filter is sent as a null entry rather than left out.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("lecturerName", lecturerName);
        mapParameter.put("categoryId", categoryId);
        // The page size is fixed at 1000 and no pageNo is sent, so the whole matching list is
        // requested in a single page.
        mapParameter.put("pageSize", 1000);
        // The caller's isShowDialog fills the slot that getLecturerCatalog sets to true, so the
        // caller decides whether a dialog appears.
        HttpAsyncTaskRequest.getInstance().onPostParam(
                context,
                "", isShowDialog,
                RequestUrlManager.queryLecturerListUrl(),
                LecturerListDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        // The whole bean is passed on rather than just its result list, unlike
                        // getLecturerCatalog, so the caller must cast to LecturerListDataBean.
                        LecturerListDataBean lecturerCatalogDataBean = (LecturerListDataBean) object;
                        // Unlike the catalog call, a server failure here shows no toast and
                        // reports null, which leaves the caller to decide how to present the
                        // failure.
                        if (lecturerCatalogDataBean.getExecuteStatus() == 0) {
                            //成功
                            httpListener.onSuccess(lecturerCatalogDataBean);
                        } else {
                            //失败
                            httpListener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        // A transport error takes the same null path, so the caller cannot tell a
                        // server failure from a network failure.
                        httpListener.onSuccess(null);
                    }
                });
    }

    /**
     * 讲师详情
     *
     * @param context
     * @param httpListener
     */
    public static void getLecturerDetails(final Context context, String lecturerId, final OnLecturerHttpListener httpListener) {
        // lecturerId is the only parameter, and the dialog flag is false, so the details load
        // without that slot's dialog.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("lecturerId", lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                context,
                "", false,
                RequestUrlManager.getLecturerDetailsInfoUrl(),
                LecturerDetailsDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override    //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerDetailsDataBean lecturerCatalogDataBean = (LecturerDetailsDataBean) object;
                        // On success the caller receives getValues(), not the bean. On failure a
                        // toast is shown and httpListener is never called.
                        if (lecturerCatalogDataBean.getExecuteStatus() == 0) {
                            //成功
                            httpListener.onSuccess(lecturerCatalogDataBean.getValues());
                        } else {
                            //失败
                            ToastUtils.showCustomToast(context, lecturerCatalogDataBean.getErrorMsg());
                        }
                    }

                    @Override   //失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(context, ex);
                    }
                });
    }

    /**
     * 删除讲师的文章
     *
     * @param context
     * @param httpListener
     */
    public static void deleteLecturerArticle(final Context context, String articleId, final OnLecturerHttpListener httpListener) {
        Map<String, Object> mapParameter = new HashMap<>();
        // The article is identified under the generic key "id". The response is parsed as
        // LecturerDetailsDataBean, the same class getLecturerDetails uses.
        mapParameter.put("id", articleId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                context,
                "", false,
                RequestUrlManager.deleteArticleUrl(),
                LecturerDetailsDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override    //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerDetailsDataBean lecturerCatalogDataBean = (LecturerDetailsDataBean) object;
                        // The values passed on after a delete come from a LecturerDetailsDataBean,
                        // so a caller casting them must use that bean's values type.
                        if (lecturerCatalogDataBean.getExecuteStatus() == 0) {
                            //成功
                            httpListener.onSuccess(lecturerCatalogDataBean.getValues());
                        } else {
                            //失败
                            ToastUtils.showCustomToast(context, lecturerCatalogDataBean.getErrorMsg());
                        }
                    }

                    @Override   //失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(context, ex);

                    }
                });
    }

    /**
     * 获取讲师的文章
     *
     * @param mContext
     * @param articleId
     * @param httpListener
     */
    public static void getLecturerArticleDetails(final Context mContext, String articleId,
                                                 final OnLecturerHttpListener httpListener) {
        Map<String, Object> mapParameter = new HashMap<>();
        // This call also sends the article under key "id", the same key deleteLecturerArticle
        // uses, but to RequestUrlManager.getArticleUrl().
        mapParameter.put("id", articleId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", true,
                RequestUrlManager.getArticleUrl(),
                LecturerArticleDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override            //成功，返回数据
                    public void onSuccess(Object object) {
                        LecturerArticleDataBean lecturerArticleDataBean = (LecturerArticleDataBean) object;
                        // On success, httpListener may be null here; the callback is simply
                        // skipped in that case.
                        if (lecturerArticleDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerArticleDataBean.getValues());
                            }

                        } else {
                            //失败
                            ToastUtils.showCustomToast(mContext, lecturerArticleDataBean.getErrorMsg());
                        }
                    }

                    @Override           //失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(mContext, ex);
                    }
                });
    }

    /**
     * 文章点赞
     *
     * @param mContext
     * @param threadId
     * @param articleId
     * @param status
     * @param httpListener
     */
    public static void giveLikeArticle(final Context mContext, String threadId,
                                       String articleId,
                                       String status, final OnLecturerHttpListener httpListener) {
        // threadId and articleId are added only when non-null, so the request carries only
        // whichever of the two the caller supplies, while status is always sent.
        Map<String, Object> mapParameter = new HashMap<>();
        if (threadId != null) {
            mapParameter.put("threadId", threadId);
        }
        mapParameter.put("status", status);
        if (articleId != null) {
            mapParameter.put("articleId", articleId);
        }
        // The lecturer comes from the static field LecturerDetailsActivity.lecturerId rather than
        // from a parameter. Whatever value that field holds at call time is the one sent.
        mapParameter.put("lecturerId", LecturerDetailsActivity.lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", true,
                RequestUrlManager.praiseLecturerArticleUrl(),
                LecturerArticleDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        LecturerArticleDataBean lecturerArticleDataBean = (LecturerArticleDataBean) object;
                        // The success branch unwraps getValues() for a listener that may be null;
                        // on failure the error message is shown as a toast instead.
                        if (lecturerArticleDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerArticleDataBean.getValues());
                            }

                        } else {
                            //失败
                            ToastUtils.showCustomToast(mContext, lecturerArticleDataBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(mContext, ex);
                    }
                });
    }

    /**
     * 获取问答列表
     *
     * @param mContext
     * @param articleId
     * @param pageNumber
     * @param httpListener
     */
    public static void getQuestionsList(final Context mContext, String articleId, String lecturerId, int pageNumber, final OnLecturerHttpListener httpListener) {
        // articleId is optional, while lecturerId is always sent, even when null.
        Map<String, Object> mapParameter = new HashMap<>();
        if (articleId != null) {
            mapParameter.put("articleId", articleId);
        }
        // pageNumber goes out unchanged as pageNo with a fixed pageSize of 10. For example,
        // pageNumber 3 asks the server for its third page of 10 entries, under whatever page base
        // the server uses.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", 10);
        mapParameter.put("lecturerId", lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", false,
                RequestUrlManager.lecturerReviewsListUrl(),
                LecturerAnsweringQuestionsDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override                    //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerAnsweringQuestionsDataBean lecturerAnsweringQuestionsDataBean = (LecturerAnsweringQuestionsDataBean) object;
                        // Like queryLecturerList, this passes the whole bean on success and null
                        // on failure, with no toast.
                        if (lecturerAnsweringQuestionsDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                // The null check on httpListener covers only this success path;
                                // the failure and error paths call it directly.
                                httpListener.onSuccess(lecturerAnsweringQuestionsDataBean);
                            }

                        } else {
                            //失败
                            httpListener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        // A network error also yields null, so a caller that pages should treat
                        // null as "stop or retry", not as an empty page.
                        httpListener.onSuccess(null);
                    }
                });
    }

    /**
     * 获取问题详情
     *
     * @param mContext
     * @param articleId
     * @param pageNumber
     * @param httpListener
     */
    public static void getQuestionsDetails(final Context mContext, String articleId, String lecturerId, int pageNumber, String threadId, final OnLecturerHttpListener httpListener) {
        // This is the same request shape as getQuestionsList plus threadId, sent to the details
        // URL with the dialog flag set to true.
        Map<String, Object> mapParameter = new HashMap<>();
        if (articleId != null) {
            mapParameter.put("articleId", articleId);
        }
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", 10);
        mapParameter.put("threadId", threadId);
        mapParameter.put("lecturerId", lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", true,
                RequestUrlManager.lecturerReviewsDetailsListUrl(),
                LecturerAnsweringQuestionsDataBean.class,
                mapParameter,
                new HttpRequestListener() {
                    @Override        //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerAnsweringQuestionsDataBean lecturerAnsweringQuestionsDataBean = (LecturerAnsweringQuestionsDataBean) object;
                        // As in getQuestionsList, success passes the whole
                        // LecturerAnsweringQuestionsDataBean and failure passes null.
                        if (lecturerAnsweringQuestionsDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerAnsweringQuestionsDataBean);
                            }

                        } else {
                            //失败
                            httpListener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        httpListener.onSuccess(null);
                    }
                });
    }


    /**
     * 讲师提交问题
     *
     * @param mContext
     * @param articleId
     * @param lecturerId
     * @param title
     * @param httpListener
     */
    public static void createdQuestions(final Context mContext, String articleId,
                                        String lecturerId, String title,
                                        final OnLecturerHttpListener httpListener) {
        // articleId is included only when present, while lecturerId and title are always sent.
        Map<String, Object> mapParameter = new HashMap<>();
        if (articleId != null) {
            mapParameter.put("articleId", articleId);
        }
        mapParameter.put("lecturerId", lecturerId);
        mapParameter.put("title", title);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", false,
                RequestUrlManager.createdQuestionsUrl(),
                LecturerArticleDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override    //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerArticleDataBean lecturerArticleDataBean = (LecturerArticleDataBean) object;
                        // A created question is acknowledged through getValues() of a
                        // LecturerArticleDataBean; on failure only a toast is shown.
                        if (lecturerArticleDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerArticleDataBean.getValues());
                            }

                        } else {
                            //失败
                            ToastUtils.showCustomToast(mContext, lecturerArticleDataBean.getErrorMsg());
                        }
                    }

                    @Override // //失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(mContext, ex);

                    }
                });
    }

    /**
     * 讲师回复学员提问
     *
     * @param mContext
     * @param articleId
     * @param threadId
     * @param fromUserId
     * @param fromPostId
     * @param content
     * @param httpListener
     */
    public static void questionsReply(final Context mContext, String articleId,
                                      String threadId, String fromUserId,
                                      String fromPostId,
                                      String content, final OnLecturerHttpListener httpListener) {

        // Only articleId is optional here. threadId, fromUserId, content and fromPostId are always
        // put in the map, with null entries if the caller passes null.
        Map<String, Object> mapParameter = new HashMap<>();
        if (articleId != null) {
            mapParameter.put("articleId", articleId);
        }
        mapParameter.put("threadId", threadId);

        mapParameter.put("fromUserId", fromUserId);
        mapParameter.put("content", content);
        mapParameter.put("fromPostId", fromPostId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", false,
                RequestUrlManager.questionsReplyUrl(),
                LecturerArticleDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override         //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerArticleDataBean lecturerArticleDataBean = (LecturerArticleDataBean) object;
                        // A successful reply delivers getValues(); a failed one shows the server's
                        // errorMsg as a toast without calling back.
                        if (lecturerArticleDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerArticleDataBean.getValues());
                            }

                        } else {
                            //失败
                            ToastUtils.showCustomToast(mContext, lecturerArticleDataBean.getErrorMsg());
                        }
                    }

                    @Override  /////失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(mContext, ex);
                    }
                });
    }

    /**
     * 删除问答（单个或全部）
     *
     * @param mContext
     * @param isDeleteAll  是全部删除还是单个
     * @param id
     * @param httpListener
     */
    public static void deleteLecturerQuestions(final Context mContext, boolean isDeleteAll, String id, final OnLecturerHttpListener httpListener) {
        // The single-delete URL is the default and is replaced only when isDeleteAll is true. The
        // same id goes under key "id" to both endpoints.
        String url = RequestUrlManager.deleteSingleQuestionsUrl();
        if (isDeleteAll) {
            url = RequestUrlManager.deleteAllQuestionsUrl();
        }
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", id);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", true,
                url,
                LecturerArticleDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerArticleDataBean lecturerArticleDataBean = (LecturerArticleDataBean) object;
                        // Both delete modes share this handler, so the caller cannot tell from the
                        // callback which URL was used.
                        if (lecturerArticleDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerArticleDataBean.getValues());
                            }
                        } else {
                            //失败
                            ToastUtils.showCustomToast(mContext, lecturerArticleDataBean.getErrorMsg());
                        }
                    }

                    @Override       //失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(mContext, ex);
                    }
                });
    }


    /**
     * This call passes null as the listener and BaseBean as the parse class, so its caller
     * receives no result or error from it. The dialog flag is false, so nothing is shown while it
     * runs.
     */
    public static void lecturerSentiment(final Context context, String lecturerId) {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                context,
                "", false,
                RequestUrlManager.lecturerSentimentUrl(),
                BaseBean.class,
                mapParameter,
                null);
    }
}
