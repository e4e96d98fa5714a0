/*
 * Shows an exam outline: a list of question headings under a header row, plus a hand-in button at
 * the bottom. setExamBean copies the paper title and headings into the view and updates the header
 * and button for the given status. It then builds a new ExamOutlineAdapter over the shared heading
 * list on every call. Pressing the hand-in button either closes the hosting ExamOutLineActivity
 * with the HAND_PAPER result or forwards the click to a registered listener. Every constructor
 * runs initView, then initData, then initEvent; initEvent needs the button that initView looks up.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.exam.activity.AbstractExamPageActivity;
import com.evberio.clm.ui.exam.activity.ExamOutLineActivity;
import com.evberio.clm.ui.exam.adapter.ExamOutlineAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExamOutlineView extends RelativeLayout {
	public static final int SELECT_QUESTION = 2;
	/**
	 * Status code used both as the activity result and as the listener argument when the hand-in
	 * button is pressed.
	 */
	public static final int HAND_PAPER = 3;
	/**
	 * Colour that showResult wraps around the score before the HTML is parsed.
	 */
	private static final String BLUE = "#44BFF7";
	private TextView mTVTitle, mTVScore, mTVHandPaper,mTvNoAnswerCount,tvAnswerCount;
	private ViewGroup mRLHead;
	private ExamOutlineAdapter mExamOutlineAdapter;
	private ListView mListView;
	private OnHandPaperClickListener mOnHandPaperClickListener;
	private boolean mIsExamPass;
	/**
	 * Last status applied by setUiStatus. It starts at 0, so the header and button text only
	 * change for a status that differs from the last one applied.
	 */
	private int mStatus;
	/**
	 * The adapter reads this same list instance, which setExamBean clears and refills on each
	 * call.
	 */
	private List<Heading> mList;
	public ExamOutlineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		initData();
		initEvent();
	}

	public ExamOutlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initData();
		initEvent();
	}

	public ExamOutlineView(Context context) {
		super(context);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		// Inflating with this as the root attaches the layout to this view, so the returned view
		// is this view itself.
		View view = inflate(getContext(), R.layout.view_exam_outline, this);
		mListView = (ListView) view.findViewById(R.id.exam_outline_lv);
		
		mTVHandPaper = (TextView) view.findViewById(R.id.exam_outline_hand_paper_tv);
		// The header is inflated without a parent so that it can be handed to the list below as a
		// header row.
		mRLHead = (ViewGroup) inflate(getContext(), R.layout.head_exam_outline, null);
		mTVTitle = (TextView) mRLHead.findViewById(R.id.head_exam_outline_title);
		mTVScore = (TextView) mRLHead.findViewById(R.id.head_exam_outline_score);
		mTvNoAnswerCount = (TextView) mRLHead.findViewById(R.id.tv_no_answer_count);
		tvAnswerCount = (TextView) mRLHead.findViewById(R.id.tv_answer_count);
		// Header rows appear in the order they are added, so the blank spacer sits above the title
		// header.
		mListView.addHeaderView(createEmptyHeaderView());
		mListView.addHeaderView(mRLHead);
	}
	
	/**
	 * The list lays out header rows, so the spacer needs AbsListView layout params; its height
	 * comes from the area_margin_sl dimension and it is painted white.
	 */
	private View createEmptyHeaderView() {
		View emptyHeadView = new View(getContext());
		emptyHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelOffset(R.dimen.area_margin_sl)));
		ViewUtils.setBackground(emptyHeadView, new ColorDrawable(Color.WHITE));
		return emptyHeadView;
	}

	private void initData() {
		mList = new ArrayList<Heading>();
	}

	private void initEvent() {
		mTVHandPaper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inside the outline activity, the click ends that activity with HAND_PAPER as its
				// result. In any other host it goes to the listener, and nothing happens if no
				// listener is set.
				if (getContext() instanceof ExamOutLineActivity) {
					ExamOutLineActivity activity = (ExamOutLineActivity) getContext();
					activity.setResult(HAND_PAPER);
					activity.finish();
				} else {
					if (mOnHandPaperClickListener != null) {
						mOnHandPaperClickListener.onClick(v, HAND_PAPER);
					}
				}

			}
		});
	}
	
	public void setExamPass(boolean isExamPass) {
		mIsExamPass = isExamPass;
	}

	/**
	 * Each call with a paper replaces the headings held in mList. A null bean leaves the
	 * title and adapter untouched.
	 */
	public void setExamBean(ExamBean bean, int status,
			final OnTagClickListener onQuestionClickListener) {
		if (bean != null) {
			PaperDetails paper = bean.getPaper();
			if (paper != null) {
				mTVTitle.setText(paper.getPaperName());

				List<Heading> headings = paper.getHeadings();
				// The list is cleared even when getHeadings() returns null, so a paper without
				// headings leaves an empty outline.
				mList.clear();
				if (headings != null) {
					mList.addAll(headings);
				}
			}
			// Header and button state are updated even when the bean has no paper.
			setUiStatus(bean, status);

			// A new adapter replaces the old one on each call, so getAdapter and
			// notifyDataSetChanged act on the latest one. Both need at least one earlier call with
			// a non-null bean.
			mExamOutlineAdapter = new ExamOutlineAdapter(getContext(), mList, status,
					onQuestionClickListener);
			mListView.setAdapter(mExamOutlineAdapter);
		}
	}

	public void setOnHandPaperClickListener(OnHandPaperClickListener handPaperClickListener) {
		mOnHandPaperClickListener = handPaperClickListener;
	}

	public BaseAdapter getAdapter() {
		return mExamOutlineAdapter;
	}

	public void notifyDataSetChanged() {
		mExamOutlineAdapter.notifyDataSetChanged();
	}

	private void setUiStatus(ExamBean examBean, int status) {
		Context context = getContext();
		// A repeated call with the same status changes nothing here, so showResult runs only when
		// switching to TYPE_PAPER_SHOW_RESULT.
		if (mStatus != status) {
			mStatus = status;
			switch (status) {
			case AbstractExamPageActivity.TYPE_PAPER_EXAM:
				mTVHandPaper.setText(context.getString(R.string.commit_exam));
				mTVScore.setVisibility(View.GONE);
				((ViewGroup)mTvNoAnswerCount.getParent()).setVisibility(View.VISIBLE);
				break;
			// Self-rating changes only the button text and leaves the score and count visibility
			// as they were.
			case AbstractExamPageActivity.TYPE_PAPER_SELF_RATING:
				mTVHandPaper.setText(context.getString(R.string.exam_commit_text));
				break;
			case AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT:
				mTVHandPaper.setText(context.getString(R.string.exam_outline_show_answer));
				mTVScore.setVisibility(View.VISIBLE);
				((ViewGroup)mTvNoAnswerCount.getParent()).setVisibility(View.GONE);
				
				showResult(examBean);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each count is prefixed to a fixed suffix text; for example, 3 and 7 give "3题未作答" and
	 * "7题已完成".
	 */
	public void setNoAnswerCount(int noAnswerCount,int answerCount) {
		mTvNoAnswerCount.setText(noAnswerCount + "题未作答");
		tvAnswerCount.setText(answerCount + "题已完成");
	}

	private void showResult(ExamBean examBean) {
		// The score is wrapped in blue markup and placed into the pass or fail string resource.
		// That string is then parsed as HTML. Pass or fail is read from examBean.isExamPass(), not
		// from mIsExamPass.
		CharSequence score = SpannedUtils.convertHtmStringNoPrefixSuffix(BLUE, examBean.getScore());
		score = getResources().getString(examBean.isExamPass()?R.string.exam_pass_title:R.string.exam_no_pass_title,score);
		mTVScore.setText(Html.fromHtml(score.toString()));
	}

	/**
	 * Receives hand-in clicks when the view is not hosted by ExamOutLineActivity.
	 */
	public interface OnHandPaperClickListener {
		void onClick(View view, int status);
	}

	/**
	 * Handed unchanged to each new ExamOutlineAdapter to report taps on a question.
	 */
	public interface OnTagClickListener {
		void onClickTag(View v, QuestionsBean item);

	}
}
