/*
 * Shows course comments with avatar, name, time, rating and text, and folds long text to three
 * lines behind an expand/fold button. A comment's fold state is measured on its first bind and
 * cached in its obj field as a ContentLineBean. Later binds and recycled rows reuse that state
 * instead of measuring again. initDiscussView applies the state and wires the button, and
 * setDiscussView switches the line limit and the button label.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.view.RatingView;

import java.util.List;

/**
 * 课程评论适配器
 * 
 */
public class CourseDetailCommentAdapter extends CommonAdapter<DiscussOneBean> {

	public CourseDetailCommentAdapter(Context context, List<DiscussOneBean> list) {
		super(context, list);
	}
	
	public CourseDetailCommentAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewHolder onCreateView(int postion, ViewGroup parentView) {
		View convertView = View.inflate(getContext(), R.layout.item_course_detail_discuss, null);
		  CommentHolder commentHolder = new CommentHolder(convertView);
		return commentHolder ;
	}

	@Override
	protected void onBindView(int postion, ViewHolder viewHolder, DiscussOneBean data) {
		CommentHolder holder = (CommentHolder) viewHolder;
		String imgPath = data.imgPath;
		 ImageLoaderUtlis.displayHeadImage(getContext(), imgPath, R.mipmap.icon_default_head, holder.heardView);
		
		holder.nameView.setText(data.userName);
		holder.timeView.setText(data.createDate);
		holder.gradeView.setRating(data.grade);
		
		final TextView discussView = holder.discussView;
		final TextView openBtn = holder.openBtn;
			
		discussView.setText(data.remark);
		
		final DiscussOneBean item = data;
			// A state cached by an earlier bind is applied at once, which keeps the user's
			// expanded or folded choice.
			if (item.obj instanceof ContentLineBean) {
				
				ContentLineBean  lineBean = (ContentLineBean) item.obj;
				
				initDiscussView(discussView, openBtn, lineBean);
				
			}else {
				// On the first bind the limit is lifted so the full text is laid out, and the line
				// count is read in a posted runnable, after layout has run.
				discussView.setMaxLines(100);
				discussView.post(new Runnable() {
					
					@Override
					public void run() {
						ContentLineBean  lineBean ;
					int lineCount = discussView.getLineCount();
					
					// Up to three lines fit unfolded. For example, 2 lines give (not excessed,
					// open) and the button is hidden, while 5 lines give (excessed, folded), so
					// the text is cut to 3 lines and the button offers expand.
					if (lineCount<4) {
						lineBean = new ContentLineBean(false, true);
					}else {
						lineBean = new ContentLineBean(true, false);
					}
					
					// Storing the bean on the item lets the result outlive this row's views.
					item.obj  = lineBean;
					
					initDiscussView(discussView, openBtn, lineBean);
					}
				});
				
				
			}
			 
	}

	private void initDiscussView(final TextView discussView, final TextView openBtn, final ContentLineBean lineBean) {
		if (!lineBean.isExcessed) {
			openBtn.setVisibility(View.GONE);
		}else {
			openBtn.setVisibility(View.VISIBLE);
			setDiscussView(lineBean.isOpen, discussView, openBtn);
			
			//设置展开/收起按钮
			openBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is toggled on the cached bean rather than on the view, so the
					// choice survives scrolling and rebinding.
					boolean isOpen = lineBean.isOpen;
					lineBean.isOpen = !isOpen;
					setDiscussView(lineBean.isOpen, discussView, openBtn);
				}
			});
		}
	}

	private void setDiscussView(boolean openFlag,TextView discussView ,TextView openBtn){
		if (openFlag) {
				// 100 serves as the unfolded limit, the same value used before measuring.
				discussView.setMaxLines(100);
				openBtn.setText(getContext().getString(R.string.fold));
			}else {
				discussView.setMaxLines(3);
				openBtn.setText(getContext().getString(R.string.expand));
		}
	}	
	
	private class CommentHolder extends ViewHolder {

		public ImageView heardView;
		public TextView nameView;
		public TextView discussView;
		public TextView timeView;
		public RatingView gradeView;
		public TextView openBtn;
		
		public CommentHolder(View convertView) {
			super(convertView);
			heardView =  (ImageView) convertView.findViewById(R.id.iv_ada_coursedetail_discuss);
			nameView = (TextView) convertView.findViewById(R.id.tvname_ada_discuss);
			discussView = (TextView) convertView.findViewById(R.id.tvcontent_ada_discuss);
			timeView = (TextView) convertView.findViewById(R.id.tvtime_ada_discuss);
			gradeView = (RatingView) convertView.findViewById(R.id.course_discuss_rating);
			openBtn = (TextView) convertView.findViewById(R.id.tv_ada_discuss);
		}
		
	}
	
	/**
	 * 评论展开收起内容
	 *
	 */
	private class ContentLineBean {

		/**内容超过3行*/
		public boolean isExcessed;
		
		/**是否是展开状态*/
		public boolean isOpen;
	
		public ContentLineBean(boolean isExcessed, boolean isOpen) {
			super();
			this.isExcessed = isExcessed;
			this.isOpen = isOpen;
		}
	}

}
