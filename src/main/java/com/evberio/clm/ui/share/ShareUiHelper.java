/*
 * Builds a ShareDialog listing the registered shares for the given platform types and shows it.
 * Tapping an item calls that share's share method with the stored ShareParam. The setters must be
 * called before the first showShareUi, because items are added only when the dialog is created.
 */
package com.evberio.clm.ui.share;

import android.app.Activity;

import com.evberio.clm.ui.share.view.ShareDialog;

public class ShareUiHelper {
    private Activity mContext;
    private ShareDialog mShareDialog;
    private ShareManager mShareManager;
    private int[] mDisplayShares;
    private ShareParam mShareParam;
    /**
     * 分享项点击监听
     */
    private ShareDialog.OnShareItemClickListener onShareItemClickListener = new ShareDialog.OnShareItemClickListener() {
        @Override
        public void onShareItemClick(ShareDialog.ShareItem shareItem) {
            // A null item is ignored; shares receive mShareParam as it is when the tap happens.
            if (shareItem != null) {
                shareItem.share.share(mShareParam);
            }

        }
    };

    public ShareUiHelper(Activity context) {
        this.mContext = context;
        mShareManager = ShareManager.getInstance();
    }

    public void setShareParam(ShareParam shareParam) {
        mShareParam = shareParam;
    }

    /**
     * 设置分享显示项
     *
     * @param displayShares 需要添加的显示项
     */
    public void setDisplayShares(int[] displayShares) {
        mDisplayShares = displayShares;
    }

    public void showShareUi() {
        // Later calls show the existing dialog again without adding items a second time.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
            addShareItem();
            mShareDialog.setOnShareItemClickListener(onShareItemClickListener);
        }
        mShareDialog.show();
    }

    /**
     * 添加分享列表项
     */
    private void addShareItem() {
        if (mDisplayShares != null && mDisplayShares.length > 0) {
            for (int shareType : mDisplayShares) {
                // Every listed type must be registered in ShareManager and must be an AbsShare, or
                // this line throws. The activity is injected so that the share can start screens.
                AbsShare share = (AbsShare) mShareManager.getShare(shareType);
                share.setActivity(mContext);
                mShareDialog.addShareItem(ShareDialog.ShareItem.build(share));
            }
        }
    }
}
