/*
 * Renders each question in an outline grid as a numbered TagView whose look is an index into lists
 * of background and text colour resources. The lists are filled once in the constructor from
 * status. Status 3 uses mistake, marked and half-correct backgrounds with a single white text
 * colour; any other status uses unmarked and marked backgrounds with black and white text. On
 * bind, status 3 maps the question's score mark to a background index, while other statuses use 1
 * for completed questions and 0 otherwise.
 */
package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.exam.view.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷大纲里题目列表适配器
 */
public class QuestionsAdapter extends CommonAdapter<QuestionsBean> {
    /**
     * List order matters: the position of each resource is the status index given to TagView.
     */
    private final List<Integer> backgroundResIds = new ArrayList<>();
    private final List<Integer> textColorResIds = new ArrayList<>();
    private final int mStatus;

    public QuestionsAdapter(Context context, int status) {
        super(context);
        this.mStatus = status;
        init();
    }

    private void init() {
        backgroundResIds.clear();
        textColorResIds.clear();
        if (mStatus == 3) {
            backgroundResIds.add(R.drawable.bg_item_outline_shape_mistake);
            backgroundResIds.add(R.drawable.bg_item_outline_shape_marked);
            backgroundResIds.add(R.drawable.bg_item_outline_shape_correcthalf);
            textColorResIds.add(R.color.white);
        } else {
            backgroundResIds.add(R.drawable.bg_item_outline_shape_unmark);
            backgroundResIds.add(R.drawable.bg_item_outline_shape_marked);
            textColorResIds.add(R.color.color_black);
            textColorResIds.add(R.color.white);
        }
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        View convertView = inflater(R.layout.item_exam_outline_question, parent);
        QuestionsHolder questionsHolder = new QuestionsHolder(convertView);
        return questionsHolder;
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, QuestionsBean questionsBean) {
        if (questionsBean != null) {
            QuestionsHolder questionsHolder = (QuestionsHolder) tag;
            TagView tagView = questionsHolder.tagView;

            // The label is the position plus one, not the question's own serial number; the third
            // item reads "3".
            tagView.setText(String.valueOf(position + 1));
            // The question id is stored on the view as a boxed Long tag.
            tagView.setTag(Long.valueOf(questionsBean.getId()));

            if (mStatus == 3) {
                tagView.initTagView(backgroundResIds, textColorResIds);
                int scoreMark = questionsBean.getScoreMark();
                // A score mark other than 0, 1 or 2 leaves index 0, which is the mistake
                // background here. For example, a score mark of 1 looks up the half-correct
                // background, giving index 2.
                int status = 0;
                switch (scoreMark) {
                    case 0:// 错题
                        status = backgroundResIds.indexOf(R.drawable.bg_item_outline_shape_mistake);
                        break;
                    case 1:// 半对
                        status = backgroundResIds.indexOf(R.drawable.bg_item_outline_shape_correcthalf);
                        break;
                    case 2:// 对题
                        status = backgroundResIds.indexOf(R.drawable.bg_item_outline_shape_marked);
                        break;
                    default:
                        break;
                }
                tagView.setStatus(status);
            } else {
                tagView.initTagView(backgroundResIds, textColorResIds);
                // Completed questions get index 1, the marked background with white text; the rest
                // get index 0, unmarked with black text.
                tagView.setStatus(questionsBean.isCompleted() ? 1 : 0);
            }
        }
    }

    private class QuestionsHolder extends ViewHolder {
        private TagView tagView;

        public QuestionsHolder(View itemView) {
            super(itemView);
            this.tagView = (TagView) itemView.findViewById(R.id.tag_view);
        }
    }
}
