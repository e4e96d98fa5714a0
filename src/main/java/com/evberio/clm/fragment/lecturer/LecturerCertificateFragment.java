/*
 * Shows one lecturer's certificates in a three-column grid and opens a dialog with a certificate's
 * image when its cell is tapped. initView binds the views, builds the adapter, reads the lecturer
 * id from the arguments and sends the first request. The response callback refills mList, hands it
 * to the adapter and switches the loading layout between content, empty and error states. The
 * retry tip and setLecturerId send the same request again, and the click handler reads mList by
 * the tapped position.
 */
package com.evberio.clm.fragment.lecturer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.lecturer.LecturerCertificateAdapter;
import com.evberio.clm.bean.lecturer.LecturerCertificateBean;
import com.evberio.clm.bean.lecturer.LecturerCertificateDataBean;
import com.evberio.clm.dialog.LecturerCertificateDialog;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：讲师证书
 */
public class LecturerCertificateFragment extends BaseCommFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    //讲师编号
    private String lecturerId;
    //讲师证书集合
    private ArrayList<LecturerCertificateBean> mList;
    //证书Adapter
    private LecturerCertificateAdapter mAdapter;
    //显示证书dialog
    private LecturerCertificateDialog mLecturerCertificateDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lecturer_certificate;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mList = new ArrayList<>();
        mAdapter = new LecturerCertificateAdapter();
        rvData.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvData.setAdapter(mAdapter);
        // The fragment must be created with an arguments Bundle, because getArguments() is called
        // unchecked; the request is sent with whatever is stored under "lecturerId".
        lecturerId = getArguments().getString("lecturerId");
        // The first load is started here in initView, so the adapter and list above must already
        // exist when the callback runs.
        getLecturerCertificateList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LecturerCertificateBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LecturerCertificateBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The dialog is built on the first tap and reused for every later tap.
                if (mLecturerCertificateDialog == null) {
                    mLecturerCertificateDialog = new LecturerCertificateDialog(mContext);
                }
                // A tap while the dialog is already open is ignored, so the shown image is not
                // replaced; the image is loaded only after show().
                if (!mLecturerCertificateDialog.isShowing()) {
                    mLecturerCertificateDialog.show();
                    mLecturerCertificateDialog.loadImage(mList.get(position).getPhotoUrl());
                }
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getLecturerCertificateList();
            }
        });
    }

    /**
     * 查询讲师证书
     */
    private void getLecturerCertificateList() {
        Map<String, Object> mapParameter = new HashMap();
        // The server takes the lecturer id under the key "id".
        mapParameter.put("id", lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.lecturerCertificateUrl(), LecturerCertificateDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Clearing before the status check means a retry or a new lecturer id replaces the
                // old certificates instead of appending to them.
                mList.clear();
                LecturerCertificateDataBean dataBean = (LecturerCertificateDataBean) result;
                // An executeStatus of 0 is the success case; any other value shows the server's
                // error message through status 3.
                if (dataBean.getExecuteStatus() == 0) {
                    if (!DataUtils.isListEmpty(dataBean.getValues())) {
                        mList.addAll(dataBean.getValues());
                        mAdapter.setNewData(mList);
                        // Status 4 is the state this code sets when data is present; the empty
                        // branch below sets the drawable before status 1 with its message.
                        lyLoad.setLoadStatus(4);
                    } else {
                        lyLoad.setTipsDrawable(R.mipmap.icon_lecturer_certificate_empty);
                        lyLoad.setLoadStatus(1, "暂无证书");
                    }
                } else {
                    lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                lyLoad.setLoadStatus(3, message);
            }
        });
    }

    /**
     * 赋值讲师编号
     *
     * @param lecturerId 讲师编号
     */
    public void setLecturerId(String lecturerId) {
        // Replaces the id and reloads at once, so it must only be called after initView has
        // created the list, adapter and loading layout.
        this.lecturerId = lecturerId;
        getLecturerCertificateList();
    }
}
