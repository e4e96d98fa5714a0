/*
 * Crops one image whose path arrives in the CREATEHEADPHOTO extra. After the clip layout's first
 * layout pass, the image is decoded through BitmapUtils.getResizedBitmap with 540 and 960 and
 * shown for clipping. The Complete menu clips it, saves it as newhead.png under the external
 * storage directory, and returns the saved path with result code 100. When there is too little
 * free space, or the save produces no file, a toast is shown and the screen stays open. onDestroy
 * recycles the decoded bitmap.
 */
package com.evberio.clm.ui.photo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.BitmapUtils;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.photo.ClipImageLayout;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 *    照片裁剪页面
 *
 */
public class CutPhotoActivity extends BaseStyleActivity {
    private ClipImageLayout mClipImageLayout;
    /**
     * Kept only so onDestroy can recycle the decoded bitmap.
     */
    private WeakReference<Bitmap> mBitmapWeakReference;
    /**
     * The global layout listener fires on every layout pass; this flag limits decoding to the
     * first pass, when the layout has been measured.
     */
    private boolean mInit;
    private static final int WIDTH=540;
    private static final int HEIGHT=960;
    private String path;
    /**
     * Free-space threshold, 1024 * 300 = 307,200, passed to StorageUtils.isAvailable before
     * clipping and again before saving.
     */
    private final static long AVAILABLE_SIZE = 1024 * 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBarLayout().setDisplayBackIcon(true);
		getTitleBarLayout().setRightMenuText(R.string.complete);
		setDisplayRightMenu(true);
		setContentView(R.layout.activity_cutphoto);
		initView();
	}
	
	public void initView() {
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		path=getIntent().getStringExtra("CREATEHEADPHOTO");
		mClipImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if(!mInit){
                            Bitmap bitmap=BitmapUtils.getResizedBitmap(path,WIDTH,HEIGHT);
                            mBitmapWeakReference=new WeakReference<Bitmap>(bitmap);
                            mClipImageLayout.setImage(bitmap);
							mInit = true;
						}
					}
				});
	}

	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		if (!StorageUtils.isAvailable(AVAILABLE_SIZE)) {
			ToastUtil.showCustomToast(this,"SD卡存储空间不足!");
		} else {
			Bitmap bitmap = mClipImageLayout.clip();
			File f = null;
			if (StorageUtils.isExternalStorageAvailable() && StorageUtils.isAvailable(AVAILABLE_SIZE)) {

				// The clip is written to newhead.png in the head folder under the external storage
				// root.
				f=BitmapUtils.saveBitmap(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath()+"/qida/zp/head", "newhead.png");

			}
		    Intent intent=new Intent();

			// When no file was written, a toast is shown, no result is set, and the screen stays
			// open.
			if (f == null) {
				intent.putExtra("path", "");
				ToastUtil.showCustomToast(this,"头像获取失败");
			} else {
				intent.putExtra("path", f.getAbsolutePath());
				setResult(100,intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is null when onDestroy runs before the first layout pass decoded an image.
		if(mBitmapWeakReference!=null){
			Bitmap bitmap=mBitmapWeakReference.get();
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			mBitmapWeakReference.clear();
			// Clears the layout's reference to the bitmap that has just been recycled.
			mClipImageLayout.setImage(null);
		}
	}
	

}
