/*
 * Shows course discussion entries, each with a name cut to eight characters, a star image chosen
 * by grade, the remark and a formatted date. Remarks longer than three lines are folded behind a
 * toggle button. Per-row fold state lives in countflaglist, keyed by list position, so it survives
 * view recycling. On a row's first bind a pre-draw listener measures the remark and stores the
 * initial state; later binds read it back, and the button's click handler writes the toggled
 * state.
 */
package com.evberio.clm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.dto.DiscussOneBean;
import com.evberio.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *  课程讨论列表适配器
 *
 */
public class DiscusssAdapter extends BaseAdapter {
	Context con;
	/**
	 * A null list passed to the constructor becomes an empty list, so getCount returns 0.
	 */
	List<DiscussOneBean> countdiscuss;

	public DiscusssAdapter(Context context,List<DiscussOneBean> mylist) {
		this.con=context;
		this.countdiscuss=mylist;
		if (countdiscuss == null) {
			countdiscuss = new ArrayList<DiscussOneBean>();
		}
		countflaglist=null;
		countflaglist=new HashMap<Integer, CountFlag>();
	}

	@Override
	public int getCount() {
		return countdiscuss.size();
	}

	@Override
	public Object getItem(int pos) {
		return countdiscuss.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
  /**
   * Per-position state: isHiden true means the remark is short and has no button, and hasOpen true
   * means the remark is shown in full.
   */
  public  Map<Integer,CountFlag> countflaglist=null; 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // isfirst stays true only when the map has no entry for this position, which sends the
        // bind to the measuring branch below.
        final CountFlag cf=new CountFlag();
       
        cf.isfirst=true;
        cf.isHiden=true;
        cf.hasOpen=false;
		if(countflaglist.containsKey(position)){
			CountFlag savedFlag=countflaglist.get(position);
			cf.isfirst=false;
			cf.isHiden=savedFlag.isHiden;
			cf.hasOpen=savedFlag.hasOpen;
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.discuss_list_item, null);// 加载xml布局
			holder.tv_userName = (TextView) convertView
					.findViewById(R.id.tvname_ada_discuss);
			holder.tv_remark = (TextView) convertView
					.findViewById(R.id.tvcontent_ada_discuss);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tvtime_ada_discuss);
			holder.iv_star = (ImageView) convertView
					.findViewById(R.id.iv_ada_discuss);
			holder.bt = (Button) convertView.findViewById(R.id.bt_ada_discuss);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Lifts the three-line clamp left by the previous row shown in this recycled view,
			// before measuring or restoring.
			holder.tv_remark.setMaxLines(1000);
		}

		 final int pos=position;
		final DiscussOneBean bean=countdiscuss.get(position);
		// Truncation writes back into the bean, e.g. "abcdefghij" becomes "abcdefgh..."; later
		// binds cut that 11-character value to the same string.
		if(bean.userName.length()>8){
			bean.userName=bean.userName.substring(0,8)+"...";
		}
		holder.tv_userName.setText(bean.userName);
		holder.tv_remark.setText(bean.remark);
		// Grades 1 to 5 select star2small to star6small; 0, negatives and values above 5 fall to
		// star1small.
		switch (bean.grade) {
            case 1:
                holder.iv_star.setImageResource(R.drawable.star2small);
                break;

            case 2:
                holder.iv_star.setImageResource(R.drawable.star3small);
                break;
            case 3:
                holder.iv_star.setImageResource(R.drawable.star4small);
                break;
            case 4:
                holder.iv_star.setImageResource(R.drawable.star5small);
                break;
            case 5:
                holder.iv_star.setImageResource(R.drawable.star6small);
                break;

            default:
                holder.iv_star.setImageResource(R.drawable.star1small);
                break;
		}

		
		holder.bt.setText("展开");
		final Button Inclassbt=holder.bt;
		final TextView Inclasstvremark=holder.tv_remark;
		// Line count is only known after layout, so measuring waits for the next pre-draw pass.
		if(cf.isfirst){
		ViewTreeObserver observer=holder.tv_remark.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean flag_isfirst=true;
			{
				// This is false when registered, so the body runs on the first pre-draw only;
				// the listener then removes itself.
				flag_isfirst=!cf.isfirst;
				newFlag=new CountFlag();
			}
			CountFlag newFlag;
			@Override
			public boolean onPreDraw() {
				newFlag.isfirst=false;
				if(!flag_isfirst){
					// Collapse long remarks to three lines on first layout
					if(Inclasstvremark.getLineCount()<4){
						Inclassbt.setVisibility(View.GONE);
						newFlag.isHiden=true;
						newFlag.hasOpen=false;
						
					}else{
						// Four or more lines, e.g. 5: the button is shown, the remark is clamped
						// to 3 lines and the saved state is folded.
						Inclassbt.setVisibility(View.VISIBLE);
						Inclasstvremark.setMaxLines(3);
						newFlag.isHiden=false;
						newFlag.hasOpen=false;
					}
					// Storing under the captured position makes the next bind of this row restore
					// this state instead of measuring again.
					countflaglist.put(pos, newFlag);
					flag_isfirst=true;
					Inclasstvremark.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
					
				}
				
				return true;
			}
		});
		}else if(cf.isHiden){
			holder.bt.setVisibility(View.GONE);
		}else{
			holder.bt.setVisibility(View.VISIBLE);
			// Restores the expanded or folded text and the matching button label from the saved
			// entry.
			if(cf.hasOpen){
				holder.bt.setText("收起");
				holder.tv_remark.setMaxLines(1000);
			}else{
				holder.tv_remark.setMaxLines(3);
				holder.bt.setText("展开");
			}
		}
		holder.bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Toggles between 3 lines and 1000 lines, then saves cf under this position so the
				// next bind shows the same state.
				if(cf.hasOpen){
					Inclassbt.setText("展开");
					
					Inclasstvremark.setMaxLines(3);
					cf.hasOpen=false;
				}else{
					Inclassbt.setText("收起");
					Inclasstvremark.setMaxLines(1000);
					
					cf.hasOpen=true;
				}
				cf.isHiden=false;
				
				countflaglist.put(pos, cf);
			}
		});
		holder.tv_time.setText(DateUtil.parseDate(bean.createDate));
		return convertView;
	}

	class ViewHolder {
		private TextView tv_userName;
		private TextView tv_time;
		private TextView tv_remark;
		private ImageView iv_star;
		private Button bt;
	}
	
	class CountFlag{
		boolean isfirst;
	    boolean isHiden;
        boolean hasOpen;
    }

}
