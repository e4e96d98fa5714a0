/*
 * Shows a grid of the image paths passed in the IMGPATH extra, under a title taken from the
 * TITLENAME extra. Tapping an image opens CutPhotoActivity for that path with request code 101. If
 * the crop screen returns result code 100, this screen passes that result and its data to its own
 * caller and closes; any other result leaves it open.
 */
package com.evberio.clm.ui.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.photo.adapter.ChoicePhotoAdapter;

import java.util.List;

	/*
	*  相册 显示图片具体位置
	* */
public class ChoicePhotoActivity extends BaseStyleActivity {

	/**
	 * Intent extra key for the title text.
	 */
	public static String titilename="TITLENAME";
	private List<String> mImgs;
    private  GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBarLayout().setDisplayBackIcon(true);
		setContentView(R.layout.activity_photo);
        initData();
		initsView();
	}

	private void initData(){
		String name=getIntent().getStringExtra(titilename);
		setTitleBarTitle(name);
		mImgs=(List<String>)getIntent().getSerializableExtra("IMGPATH");
	}

    public  void  initsView(){
		gv=(GridView)findViewById(R.id.gv_photo);
		gv.setAdapter(new ChoicePhotoAdapter(this, mImgs));

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(ChoicePhotoActivity.this, CutPhotoActivity.class);
				// The crop screen receives the tapped path under CREATEHEADPHOTO.
				intent.putExtra("CREATEHEADPHOTO", mImgs.get(position));
				startActivityForResult(intent, 101);
			}
		});
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code, not the request code, so any child returning 100 closes
		// this screen.
		switch (resultCode) {
		case 100:
			setResult(resultCode, data);
			finish();
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
