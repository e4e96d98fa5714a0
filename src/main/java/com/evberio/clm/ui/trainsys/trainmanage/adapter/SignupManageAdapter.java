/*
 * Backs the check-in list of one training task, one row per SignerBean with a name and a status
 * button. A non-empty signbefortime marks the user as checked in. Otherwise the button offers
 * proxy check-in through trainManageHelpSignUp for that single user, with the task ID of the
 * TrainBean given to the constructor. On success the row's signbefortime is filled locally and the
 * list is redrawn. The row then shows as checked in without reloading.
 */
package com.evberio.clm.ui.trainsys.trainmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:单个培训任务签到管理adapter
 */
public class SignupManageAdapter extends BaseAdapter {
    /**
     * Starts empty. updateList replaces it with the caller's own list object, and appendList then
     * adds into that same object.
     */
    private List<SignerBean> list = new ArrayList<>();
    private Context context;
    /**
     * Supplies the task ID for proxy check-in requests; the constructor replaces this initial
     * instance.
     */
    private TrainBean trainBean = new TrainBean();;


    public SignupManageAdapter(Context context,TrainBean trainBean) {
        this.context = context;
        this.trainBean = trainBean;
    }

    public void updateList(List<SignerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void appendList(List<SignerBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SignerBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs come from SignerBean.getId.
        return list.get(position).getId();
    }

    /**
     * A null list is replaced with a new empty one before returning, so this method never returns
     * null.
     */
    public List<SignerBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when convertView is null, and its
        // ViewHolder is stored as the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baomingsignup_manage, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SignerBean bean = list.get(position);
        holder.tvName.setText(bean.getUsername());
        //签到管理，如果"signbefortime"不为空字符串，则已签到，显示"已签到"
        if (!bean.getSignbefortime().equals("")) {
            holder.tvStatus.setText("已签到");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvStatus.setBackgroundResource(R.drawable.view_round_orange_50dp);
            holder.tvStatus.setClickable(false);
        } else {
            holder.tvStatus.setText("代理签到");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvStatus.setBackgroundResource(R.drawable.view_round_blue_50dp);
            final ViewHolder holderCopy = holder;
            //点击后代理签到
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final LoadingDialog dialog = new LoadingDialog(context);
                    dialog.show();
                    ArrayList<Long> userIds = new ArrayList<>();
                    // The API takes a list of user IDs; here it holds only this row's user.
                    // Long.valueOf throws NumberFormatException if the user ID is not numeric.
                    userIds.add(Long.valueOf(bean.getUserid()));
                    TrainBizImp.getInstance().trainManageHelpSignUp(trainBean.getTaskId(), userIds, new ResponseCallback<Response>() {
                        @Override
                        public void onRequestFinish() {
                            if (dialog != null){
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(Response result) {
                            if (holderCopy != null) {
                                // Status 1 is the server's failure result; any other value counts
                                // as success.
                                if (result.getExecuteStatus() == 1){
                                    ToastUtil.show(context,result.getErrorMsg());
                                }else {
                                    ToastUtils.showSuccessToast(context,"签到成功");
                                    // The text only has to be non-empty so the check above draws
                                    // this row as checked in on the next getView.
                                    list.get(position).setSignbefortime("已签到");
                                    notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            ToastUtil.show(context,errorMsg);
                        }
                    });
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvStatus;
    }
}
