/*
 * Turns HTML into a Spanned and shows it in each comment row: two bold dark name segments around a
 * bold blue reply label, followed by plain message text.
 */
package com.evberio.clm.adapter.interact;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.InteractNewDynamicCommentsBean;

public class InteractNewDynamicCommentsAdapter extends BaseQuickAdapter<InteractNewDynamicCommentsBean, BaseViewHolder> {

    public InteractNewDynamicCommentsAdapter() {
        super(R.layout.item_interact_new_dynamic_comments);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractNewDynamicCommentsBean item) {
        TextView tv_comments = helper.getView(R.id.tv_comments);
        // Html.fromHtml maps <strong> to bold spans and <font color> to colour spans, so one
        // TextView shows mixed styles without extra views.
        Spanned spannedNoTalk =  Html.fromHtml("<strong><font color=#333333>张三</font></strong>" + " " + "<strong><font color=#0E95FF>回复</font></strong>" +
                "<strong><font color=#333333>张三:</font></strong>"+"我真的很帅吗？");
        tv_comments.setText(spannedNoTalk);
    }
}
