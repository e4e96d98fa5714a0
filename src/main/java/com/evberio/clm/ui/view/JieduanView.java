/*
 * A selectable step item that wraps the planedetail_jieduanview layout of one text and one icon.
 * setChoice switches both between a selected white look and an unselected grey text with a black
 * icon. The PlanDetailActivity constructor makes the item clickable and reports its position to
 * setJieduan. The Context-and-boolean constructor builds a blank item whose text and icon are
 * invisible.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.PlanDetailActivity;

public class JieduanView extends LinearLayout {
	Context con;
	TextView tv;
	ImageView iv;
	
	

	/**
	 * Inflates with the application context; each click calls plan.setJieduan(pos, true) with the
	 * position fixed at construction.
	 */
	public JieduanView(final PlanDetailActivity plan, final int pos) {
		super(plan.getApplication());	
		con = plan.getApplication();
		View view = LayoutInflater.from(con).inflate(
				R.layout.planedetail_jieduanview, null);
		tv = (TextView) view.findViewById(R.id.tv_jieduan);
		iv = (ImageView) view.findViewById(R.id.iv_jieduan);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				plan.setJieduan(pos,true);
			}
		});
		addView(view);
	}
	
	public JieduanView(Context context,boolean visible) {
		super(context);
		con = context;
		View view = LayoutInflater.from(con).inflate(
				R.layout.planedetail_jieduanview, null);
		tv = (TextView) view.findViewById(R.id.tv_jieduan);
		// INVISIBLE rather than GONE, so the blank item still takes the same space as a real one.
		tv.setVisibility(INVISIBLE);
		iv = (ImageView) view.findViewById(R.id.iv_jieduan);
		iv.setVisibility(INVISIBLE);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		addView(view);
	}

	/**
	 * The two XML constructors inflate nothing, so tv and iv stay null and setText or setChoice
	 * throw NullPointerException on such instances.
	 */
	public JieduanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		con = context;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	public JieduanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
	}

	public void setText(String v) {
		tv.setText(v);
	}
	
	public void setChoice(boolean bo){
		if(bo){
			tv.setTextColor(Color.WHITE);
			iv.setImageResource(R.drawable.planedetail_jieduan_white);
		}else{
			// Unselected text is grey rgb(102, 102, 102).
			tv.setTextColor(Color.rgb(102, 102, 102));
			iv.setImageResource(R.drawable.planedetail_jieduan_black);
		}
	}


}
