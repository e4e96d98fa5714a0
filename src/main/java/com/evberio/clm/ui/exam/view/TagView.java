/*
 * A text label whose background and text colour come from two lists of resource ids, chosen by an
 * integer status. The lists come from the list constructor or from initTagView, and they must be
 * set before setStatus for the status to change the look. An index past the end of a list falls
 * back to that list's last entry.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 *  Description      : 标签控件
 */
public class TagView extends TextView{

    /**背景*/
    private List<Integer> mBackgroundResIds;

    /**字体颜色*/
    private List<Integer> mTextColorResIds;

    /**资源对象*/
    private Resources res;

    /**是否选中*/
    private int mStatus;

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, List<Integer> backgroundResIds, List<Integer> textColorResIds) {
        this(context);
        this.mBackgroundResIds = backgroundResIds;
        this.mTextColorResIds = textColorResIds;
    }

    /**
     * Every constructor calls this, so res is ready when setStatus resolves colours.
     */
    private void init() {
        res = getContext().getResources();
    }

    public void initTagView(List<Integer> backgroundResIds, List<Integer> textColorResIds){
        this.mBackgroundResIds = backgroundResIds;
        this.mTextColorResIds = textColorResIds;
    }

    /**
     * The status is stored even when a list is null or empty, and that list's attribute is then
     * left as it is. For example, with three backgrounds and status 5, size is 2, which is below
     * 5, so index 2 is used.
     */
    public void setStatus(int status){
        this.mStatus = status;
        if(mBackgroundResIds != null && mBackgroundResIds.size() > 0) {
            int size = mBackgroundResIds.size()-1;
            if(size < mStatus){
                setBackgroundResource(mBackgroundResIds.get(size));
            }else {
                setBackgroundResource(mBackgroundResIds.get(mStatus));
            }
        }
        if(mTextColorResIds != null && mTextColorResIds.size() > 0) {
            int size = mTextColorResIds.size()-1;
            if(size < mStatus){
                // getColor turns the colour resource id into the colour value that setTextColor
                // expects.
                setTextColor(res.getColor(mTextColorResIds.get(size)));
            }else {
                setTextColor(res.getColor(mTextColorResIds.get(mStatus)));
            }
        }
    }

    public int getStatus(){
        return this.mStatus;
    }
}
