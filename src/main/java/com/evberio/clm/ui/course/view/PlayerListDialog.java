/*
 * A dialog that lists chapters in a column on the right half of the screen, highlights the chapter
 * that is playing and reports which chapter is tapped. The constructor only keeps the chapter
 * list, and onCreate builds the adapter and sets the window to full height and half of
 * mScreenWidth. setCurrentPlayChapterId stores an id that each row compares with its chapter's id
 * while binding. A tap dismisses the dialog and then hands the chapter and its position to the
 * registered OnChapterSelectListener.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.dialog.BaseDialog;

import java.util.List;

public class PlayerListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private ListView mPlayerChapterListView;
    private List<ChapterBean> mChapters;
    private PlayerListAdapter mPlayerListAdapter;
    private OnChapterSelectListener onChapterSelectListener;
    /**
     * Stays 0 until it is set, so before that no row is highlighted unless a chapter has id 0.
     */
    private long mCurrentPlayChapterId;

    public PlayerListDialog(Context context, List<ChapterBean> chapters) {
        super(context, R.style.PlayerListDialogStyle);
        mChapters = chapters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_chapter_list);
        mPlayerChapterListView = (ListView) findViewById(R.id.play_list);
        mPlayerListAdapter = new PlayerListAdapter(getContext(), mChapters);
        mPlayerChapterListView.setAdapter(mPlayerListAdapter);
        mPlayerChapterListView.setOnItemClickListener(this);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window attributes object is edited in place to make the panel full height, half the
        // screen width, and pinned to the right edge.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = mScreenWidth / 2;
        layoutParams.gravity = Gravity.RIGHT;
    }

    public void setCurrentPlayChapterId(long currentPlayChapterId) {
        mCurrentPlayChapterId = currentPlayChapterId;
        // The adapter exists only after onCreate; before that only the id is stored, and the first
        // bind uses it.
        if (mPlayerListAdapter != null) {
            mPlayerListAdapter.notifyDataSetChanged();
        }
    }

    public void setOnChapterSelectListener(OnChapterSelectListener onChapterSelectListener) {
        this.onChapterSelectListener = onChapterSelectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        dismiss();
        if (onChapterSelectListener != null) {
            onChapterSelectListener.onSelectChapter(mPlayerListAdapter.getItem(position), position);
        }
    }

    private class PlayerListAdapter extends CommonAdapter<ChapterBean> {

        /**
         * Both drawables are built once per adapter and shared by every row.
         */
        private final Drawable mNormalDrawable = new ColorDrawable(PlayerListDialog.this.getColor(R.color.transparent));
        private final Drawable mSelectDrawable = new ColorDrawable(PlayerListDialog.this.getColor(R.color.blue));

        public PlayerListAdapter(Context context, List<ChapterBean> chapters) {
            super(context, chapters);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new PlayerHolder(inflater(R.layout.play_chapter_list_item, null));
        }

        @Override
        protected void onBindView(int position, ViewHolder tag, ChapterBean item) {
            PlayerHolder playerHolder = (PlayerHolder) tag;
            playerHolder.sequence.setText(makerSequence(position));
            playerHolder.mediaName.setText(item.getItemTitle());
            // The playing chapter gets white text on blue, and every other row gets gray text on
            // transparent; both branches set both values, so a row's look depends only on the item
            // being bound.
            if (mCurrentPlayChapterId == item.getId()) {
                ViewUtils.setTextColor(playerHolder.mediaName, PlayerListDialog.this.getColor(R.color.white));
                ViewUtils.setBackground(playerHolder.getConvertView(), mSelectDrawable);
            } else {
                ViewUtils.setTextColor(playerHolder.mediaName, PlayerListDialog.this.getColor(R.color.gray_ab));
                ViewUtils.setBackground(playerHolder.getConvertView(), mNormalDrawable);
            }
        }

        /**
         * Pads one-digit numbers with a leading zero, using a one-based number: position 0 gives
         * "01", position 9 gives "10", and position 99 gives "100".
         */
        private String makerSequence(int position) {
            String srcSequence = String.valueOf(position + 1);
            if (srcSequence.length() == 1) {
                srcSequence = String.format("0%s", srcSequence);
            }
            return srcSequence;
        }

        /**
         * Holds the number and title views of one row, so binding does not look them up again.
         */
        private class PlayerHolder extends ViewHolder {

            TextView sequence;
            TextView mediaName;

            public PlayerHolder(View view) {
                super(view);
                sequence = (TextView) view.findViewById(R.id.sequence_view);
                mediaName = (TextView) view.findViewById(R.id.player_media_name);
            }
        }

    }
}
