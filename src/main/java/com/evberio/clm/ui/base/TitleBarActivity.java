/*
 * Activity base that puts a TitleBarLayout above the content. In common mode it sets a shared
 * title_content_layout once and inflates the caller's layout or view into its content stub; in
 * custom mode the caller's layout is used as is and must contain the title bar id. Display flags
 * and centre content are cached in fields, so they can be set before the bar exists and are
 * applied by initTitleSet once it is found. The setters also push changes to a bar that already
 * exists. The layout type must be chosen before onInitView or setContentView.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.ui.view.CustomViewStub;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

/**
 * 类描述: 带有标题的Activity基类<p>
 */
public class TitleBarActivity extends BaseActivity implements TitleBarLayout.TitleBarListener {

    /**
     * LAYOUT_COMMON wraps the content in the shared title layout; LAYOUT_CUSTOM expects the
     * subclass layout to hold the title bar itself.
     */
    public static final int LAYOUT_COMMON = 0;
    public static final int LAYOUT_CUSTOM = 1;

    private int mLayoutType = LAYOUT_COMMON;
    protected TitleBarLayout mTitleBarLayout;

    private CustomViewStub mContentStubLayout;
    private int mCenterContentLayoutId;
    private View mCenterContentView;
    private boolean mDisplayRightMenu;
    private boolean mDisplayBackText;
    private boolean mDisplayBackIcon = true;
    private boolean mDisplayTitle = true;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
    }

    /**
     * Sets the wrapper layout only while the stub or bar is missing, so repeated calls reuse it;
     * it calls super.setContentView to avoid this class's override.
     */
    private void ensureCommonView() {
        if (mContentStubLayout == null || mTitleBarLayout == null) {
            super.setContentView(R.layout.title_content_layout);
            mContentStubLayout = (CustomViewStub) findViewById(R.id.qida_content_layout);
            mTitleBarLayout = (TitleBarLayout) findViewById(R.id.common_titlebar_view);
            // The background is set before initTitleSet applies the cached display flags.
            mTitleBarLayout.setTitleBackground(R.color.color_theme);
            initTitleSet();
        }
    }

    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        // In custom mode nothing is built here; the bar is found when setContentView runs.
        if (mLayoutType == LAYOUT_COMMON) {
            ensureCommonView();
        }
    }

    private void initTitleSet() {
        this.mTitleBarLayout.setDisplayBackIcon(mDisplayBackIcon);
        this.mTitleBarLayout.setDisplayBackText(mDisplayBackText);
        this.mTitleBarLayout.setDisplayRightMenuView(mDisplayRightMenu);
        this.mTitleBarLayout.setDisplayTitleView(mDisplayTitle);
        // A layout id above zero takes precedence over a stored view when both are set.
        if (mCenterContentLayoutId > 0) {
            this.mTitleBarLayout.setCenterContentView(mCenterContentLayoutId);
        } else if (mCenterContentView != null) {
            this.mTitleBarLayout.setCenterContentView(mCenterContentView);
        }
    }

    /**
     * 设置显示title的类型
     *
     * @param type
     */
    public void setLayoutType(int type) {
        this.mLayoutType = type;
    }

    @Override
    public void setContentView(int layoutResID) {

        if (this.mLayoutType == LAYOUT_CUSTOM) {
            super.setContentView(layoutResID);
            mTitleBarLayout = (TitleBarLayout) findViewById(R.id.common_titlebar_view);
            // A custom layout without R.id.common_titlebar_view fails here at once with a
            // NullPointerException.
            if (mTitleBarLayout == null) {
                throw new NullPointerException("mTitleBarLayout is null,you must add common_custom_title_layout in layout.");
            }
            mTitleBarLayout.setTitleBarListener(this);
            initTitleSet();
        } else {
            ensureCommonView();
            // The listener is set on every call, since ensureCommonView does not set it.
            mTitleBarLayout.setTitleBarListener(this);
            // The content goes into the stub, below the wrapper's title bar.
            mContentStubLayout.inflateForId(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {

        if (mLayoutType == LAYOUT_CUSTOM) {
            super.setContentView(view);
            mTitleBarLayout = (TitleBarLayout) findViewById(R.id.common_titlebar_view);
            if (mTitleBarLayout == null) {
                throw new NullPointerException("mTitleBarLayout is null,you must add common_custom_title_layout in layout.");
            }
            mTitleBarLayout.setTitleBarListener(this);
            initTitleSet();
        } else {
            ensureCommonView();
            mTitleBarLayout.setTitleBarListener(this);
            mContentStubLayout.inflateForView(view);
        }
    }


    /**
     * 设置标题栏中心部分的内容界面
     *
     * @param layoutId
     */
    public void setTitleCenterView(int layoutId) {
        this.mCenterContentLayoutId = layoutId;
        // Before the bar exists only the id is stored, and initTitleSet applies it later.
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.setCenterContentView(mCenterContentLayoutId);
        }

    }

    /**
     * 设置标题栏中心部分的内容界面
     *
     * @param view
     */
    public void setTitleCenterView(View view) {
        this.mCenterContentView = view;
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.setCenterContentView(view);
        }
    }

    /**
     * 隐藏Header
     */
    public void hideTitleBar() {
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.hide();
        }
    }

    /**
     * 显示Header
     */
    public void showTitleBar() {
        if (this.mTitleBarLayout != null) {
            this.mTitleBarLayout.show();
        }
    }


    public void setTitleBarTitle(int resId) {
        // Goes through setTitle, so the bar and the window title get the same string.
        this.setTitleBarTitle(this.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the window title and the bar's title in step; before the bar exists, only the
        // window title changes.
        super.setTitle(title);
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.setTitle(title);
        }
    }

    public void setTitleBarTitle(CharSequence title) {
        this.setTitle(title);
    }

    public void setDisplayTitle(boolean isDisplay) {
        mDisplayTitle = isDisplay;
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.setDisplayTitleView(isDisplay);
        }
    }

    public void setDisplayRightMenu(boolean isDisplay) {
        mDisplayRightMenu = isDisplay;
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.setDisplayRightMenuView(isDisplay);
        }
    }

    public void setDisplayBackImage(boolean isDisplay) {
        mDisplayBackIcon = isDisplay;
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.setDisplayBackIcon(isDisplay);
        }
    }

    public void setDisplayBackText(boolean isDisplay) {
        mDisplayBackText = isDisplay;
        if (mTitleBarLayout != null) {
            this.mTitleBarLayout.setDisplayBackText(isDisplay);
        }
    }


    public TitleBarLayout getTitleBarLayout() {
        return mTitleBarLayout;
    }

    /**
     * 设置标题栏背景
     *
     * @param drawableId
     */
    public void setTitleBarBackground(int drawableId) {
        // Uses mTitleBarLayout directly, so the bar must already exist.
        this.mTitleBarLayout.setBackgroundResource(drawableId);
    }

    @Override
    public void onBackClick(View view) {
        // The keyboard is closed first, so going back does not leave it open.
        DisplayUtils.closeKeybord(view, this);
        this.onBackPressed();
    }

    /**
     * Empty by default; subclasses override it to react to the right menu.
     */
    @Override
    public void onRightMenuClick(View view) {
    }


}
