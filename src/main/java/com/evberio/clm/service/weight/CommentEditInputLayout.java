/*
 * Builds a comment input bar that pairs a text field with a grid of emoji images. Construction
 * inflates the layout, fills the grid adapter from the shared emoji map and wires click and
 * soft-keyboard listeners, each of which calls useEmojiInput to switch between the keyboard and
 * the emoji grid. Picking an emoji inserts its name at the cursor with an ImageSpan drawn over it,
 * and the delete button removes either a whole bracketed emoji name or one character before the
 * cursor. The static showEmoji turns bracketed names in any string into image spans for display,
 * and OnCommentsListener receives taps on the text view and keyboard-hide events while nothing is
 * typed.
 */
package com.evberio.clm.service.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.adapter.EmojiAdapter;
import com.evberio.clm.service.bean.EmojiBean;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentEditInputLayout extends LinearLayout {

    private Context context;
    private ArrayList<EmojiBean> mEmojiList;
    SoftKeyboardCloseEdit etComments;
    ImageView ivEmoji;
    RecyclerView rvEmoji;
    OnCommentsListener onCommentsListener;
    /**
     * Last height reported by the keyboard listener, starting at 0.
     */
    private int keyBoradHeight = 0;
    FrameLayout flDeleteEmoji;
    /**
     * Length of the bracketed candidate found by isEmoji; deleteEmoji reads it only right after
     * isEmoji returns true.
     */
    private int emoLength;
    TextView tvComments;
    EmojiAdapter mEmojiAdapter;

    public CommentEditInputLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommentEditInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's own root size attributes are not applied; the
        // root is given full-width, wrap-height params explicitly before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comments_input, null);
        tvComments = (TextView) view.findViewById(R.id.tv_comments);
        etComments = (SoftKeyboardCloseEdit) view.findViewById(R.id.et_comment);
        ivEmoji = (ImageView) view.findViewById(R.id.iv_emoji);
        rvEmoji = (RecyclerView) view.findViewById(R.id.rv_emoji);
        flDeleteEmoji = (FrameLayout) view.findViewById(R.id.fl_delete_emoji);
        mEmojiList = new ArrayList<>();
        mEmojiAdapter = new EmojiAdapter();
        // The emoji grid has eight columns.
        rvEmoji.setLayoutManager(new GridLayoutManager(context, 8));
        // Copies each map entry into an EmojiBean (key as name, value as drawable id), so the grid
        // order follows the map's iteration order.
        Iterator<Map.Entry<String, Integer>> mEmojis = EmojiBean.getInstance().getEmojiMap().entrySet()
                .iterator();
        while (mEmojis.hasNext()) {
            Map.Entry<String, Integer> mEmoji = mEmojis.next();
            EmojiBean emojiBean = new EmojiBean();
            emojiBean.setEmojiId(mEmoji.getValue());
            emojiBean.setEmojiName(mEmoji.getKey());
            mEmojiList.add(emojiBean);
        }
        mEmojiAdapter.setNewData(mEmojiList);
        rvEmoji.setAdapter(mEmojiAdapter);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initEvent(context);
        addView(view);
    }

    private void initEvent(Context context) {
        tvComments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text view hides the emoji grid without touching the keyboard, then
                // tells the listener.
                useEmojiInput(true, false);

                if (onCommentsListener != null) {
                    onCommentsListener.onComments();
                }
            }
        });
        ivEmoji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state marks the grid as open, so passing it toggles:
                // selected hides the grid and opens the keyboard, unselected shows the grid and
                // closes the keyboard.
                useEmojiInput(ivEmoji.isSelected(), true);
            }
        });
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        SoftKeyBoardListener.setListener((Activity) context,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyBoradHeight = height;
                if (keyBoradHeight == 0) {
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            keyBoradHeight);
                    rvEmoji.setLayoutParams(layoutParams);
                }
                // Whenever the keyboard shows, the grid is hidden without a further keyboard call,
                // so the two never show together.
                useEmojiInput(true, false);
            }

            @Override
            public void keyBoardHide() {
                // The reset callback fires only when the field is empty and the grid is hidden, so
                // closing the keyboard to open the grid, or with text typed, does not reset.
                if (TextUtils.isEmpty(etComments.getText().toString()) &&
                        rvEmoji.getVisibility() == View.GONE) {
                    if (onCommentsListener != null) {
                        onCommentsListener.onResetComments();
                    }
                }
            }
        });
        mEmojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<EmojiBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<EmojiBean, ? extends BaseViewHolder> adapter, View view, int position) {
                addEmoji(adapter.getItem(position));
            }
        });
        flDeleteEmoji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEmoji();
            }
        });
    }

    /**
     * true hides the grid and delete button and clears the icon's selection, while false shows
     * them and selects the icon; isUseKeybord decides whether the keyboard is also opened or
     * closed.
     */
    public void useEmojiInput(boolean isShowEmoji, boolean isUseKeybord) {
        if (isShowEmoji) {
            if (isUseKeybord) {
                DisplayUtils.openKeybord(etComments, context);
            }
            ivEmoji.setSelected(false);
            rvEmoji.setVisibility(GONE);
            flDeleteEmoji.setVisibility(GONE);
        } else {
            ivEmoji.setSelected(true);
            rvEmoji.setVisibility(VISIBLE);
            flDeleteEmoji.setVisibility(VISIBLE);
            if (isUseKeybord) {
                DisplayUtils.closeKeybord(etComments, context);
            }
        }
    }

    /**
     * 添加emoji表情
     */
    public void addEmoji(EmojiBean emojiBean) {
        // The emoji's name text is what goes into the field, so isEmoji and showEmoji can later
        // find it in the same map while the span draws the image over it.
        String emotion = emojiBean.getEmojiName();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(emotion);
        Drawable drawable = context.getDrawable(emojiBean.getEmojiId());
        // Every emoji image is drawn as a 28dp square.
        drawable.setBounds(0, 0, DisplayUtils.dip2px(context, 28),
                DisplayUtils.dip2px(context, 28));
        ImageSpan imageSpan = new ImageSpan(drawable);
        // The span covers the whole name, and EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
        // out of the image.
        spannableString.setSpan(imageSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int selectionStart = etComments.getSelectionStart();
        int selectionEnd = etComments.getSelectionEnd();
        // A selected range is replaced by the emoji; a plain cursor gets it inserted at its
        // position.
        if (selectionStart != selectionEnd) {
            etComments.getText().replace(selectionStart, selectionEnd, spannableString);
        } else {
            etComments.getText().insert(selectionStart, spannableString);
        }
    }

    /**
     * 删除表情
     */
    public void deleteEmoji() {
        int selectionStart = etComments.getSelectionStart();
        int selectionEnd = etComments.getSelectionEnd();
        // With the cursor at position 0 there is nothing before it, so nothing is deleted.
        if (selectionEnd > 0) {
            if (selectionStart != selectionEnd) {
                etComments.getText().delete(selectionStart, selectionEnd);
            } else {
                // For "ab[xy]" with the cursor at 6, if the map holds "[xy]" then emoLength is 4
                // and characters 2 to 6 go, leaving "ab"; otherwise only the "]" is removed.
                if (isEmoji(selectionEnd)) {
                    etComments.getText().delete(selectionEnd - emoLength, selectionEnd);
                } else {
                    etComments.getText().delete(selectionEnd - 1, selectionEnd);
                }
            }
        }
    }

    /**
     * 判断是否是emoji表情
     */
    private boolean isEmoji(int selectionEnd) {
        boolean isEmoji = false;
        // Only the text before the cursor is examined.
        String msg = etComments.getText().subSequence(0, selectionEnd).toString();
        int lastFirstIndex = msg.lastIndexOf("]");
        int lastEndIndex = msg.lastIndexOf("[");
        // A candidate needs a "[" somewhere, the last "]" right before the cursor, and at least
        // one character between them; in "ab[xy]" they sit at 2 and 5.
        if (lastEndIndex >= 0 && lastFirstIndex == (selectionEnd - 1)
                && (lastFirstIndex - lastEndIndex) >= 2) {
            String emoji = msg.substring(lastEndIndex);
            emoLength = emoji.length();
            // The candidate counts as an emoji only when the map lookup result differs from -1.
            isEmoji = EmojiBean.getInstance().getMapEmojiId(emoji) != -1;
        }
        return isEmoji;
    }

    /**
     * 显示指定内容的表情
     */
    public static SpannableStringBuilder showEmoji(Context context, String conetent) {
        // Matches "[" followed by any run of non-bracket characters and then "]", so "[[a]" yields
        // "[a]" and an unclosed "[" yields nothing.
        Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
        Matcher matcher = pattern.matcher(conetent);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(conetent);
        while (matcher.find()) {
            String group = matcher.group();
            if (matcher.start() >= 0) {
                int emojiId = EmojiBean.getInstance().getMapEmojiId(group);
                // A lookup result of 0 leaves the match as plain text; for other ids, any
                // exception while loading the drawable is printed and that match also stays as
                // text.
                if (emojiId != 0) {
                    try {
                        Drawable drawable = context.getDrawable(emojiId);
                        drawable.setBounds(0, 0, DisplayUtils.dip2px(context, 28),
                                DisplayUtils.dip2px(context, 28));
                        ImageSpan span = new ImageSpan(drawable);
                        // Start plus the group length equals the match end, so the span covers
                        // exactly the bracketed name.
                        int end = matcher.start() + group.length();
                        spannableString.setSpan(span, matcher.start(), end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return spannableString;
    }

    /**
     * Callers reach the text field through this to read or clear the typed comment.
     */
    public SoftKeyboardCloseEdit getEditComments() {
        return etComments;
    }

    public void setOnCommentsListener(OnCommentsListener onCommentsListener) {
        this.onCommentsListener = onCommentsListener;
    }

    /**
     * onComments follows a tap on the text view; onResetComments follows the keyboard hiding while
     * the field is empty and the grid hidden.
     */
    public interface OnCommentsListener {
        void onComments();

        void onResetComments();
    }
}
