/*
 * Shows a tutor's profile and course list: init asks CourseManager for the tutor's details, and
 * the handler receives the result as a Tutor. The handler then runs initHeader before initData,
 * because initHeader looks up the list view that initData fills. The header shows a photo, name,
 * title, label tags and a short introduction, and the course rows come from TutorAdapter. Tapping
 * the stretch icon opens a full-screen popup with all tags and the full introduction. The popup
 * and the header each call createView, which replaces the shared mLayout reference, so mLayout
 * always holds the flow layout built most recently.
 */
package com.evberio.clm.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.Tutor;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.base.MyBaseAdapter;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.FlowLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.DrawableUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TutorTalkActivity extends BaseActivity {
    private XListView list;

    private PopupWindow pop;
    private Tutor mTutor;
    private TutorAdapter mAdapter;
    private BitmapUtils bitmapUtils;
    private List<String> mDatas;

    private LinearLayout header;

    private ImageView iv_tutor;
    private TextView tv_tutor_desc_first;

    private ImageView iv_stretch;
    private FlowLayout mLayout;

    /**
     * Status icons, indexed by the status choice minus one, so choices 1 to 3 map to entries 0 to
     * 2.
     */
    private int icons[] = {
            R.drawable.icon_xiajia, R.drawable.icon_pingbi,
            R.drawable.icon_shanchu };
    /**
     * The handler expects what 0 with a Tutor in obj on success, and what 9 with an Exception in
     * obj on failure; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTutor = (Tutor) msg.obj;
                    // initHeader must come first: it assigns the list field and adds the header
                    // view, and initData then sets the adapter on that same list.
                    initHeader();

                    initData();
                    break;
                case 9:
                    Exception e = (Exception) msg.obj;
                    ToastUtil.showSelfToast(activity, e.getMessage());
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.category_fourth:
                    ToastUtil.showSelfToast(activity, "4");
                    break;
                case R.id.iv_stretch:
                    // The same icon toggles: it builds and shows a new popup when none exists or
                    // none is visible, and otherwise dismisses the current one.
                    if (pop == null || !pop.isShowing()) {
                        popWindow(v);
                    } else {
                        pop.dismiss();
                    }
                    break;
                // The dimmed area behind the popup content closes the popup when it is tapped.
                case R.id.view_alpha:
                    if (pop != null && pop.isShowing()) pop.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void init() {
        // The activity registers itself with ActivityManager here, and onDestroy removes it again.
        ActivityManager.getInstance().add(this);
        setContentView(R.layout.activity_tutortalk);

        String tutor_id = getIntent().getStringExtra("tutor_id");
        // A missing or empty extra falls back to the fixed id "8".
        if (TextUtils.isEmpty(tutor_id)) {
            tutor_id = "8";
        }

        // The request answers asynchronously through mHandler, so the header and list are built
        // only once the tutor data arrives.
        CourseManager.getInstance().getTutorDetail(mHandler, tutor_id, 0);
    }

    private void initData() {
        mAdapter = new TutorAdapter(mTutor.courses, activity, mHandler);
        list.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are both turned off, because the whole course list arrives
        // with the tutor in one response.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);

        freshData();
    }

    private void freshData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each course of the tutor to a numbered row, and reuses recycled rows through a
     * ViewHolder kept in the view's tag.
     */
    private class TutorAdapter extends MyBaseAdapter<Tutor.TutorCourse> {

        public TutorAdapter(List<Tutor.TutorCourse> list, Context context,
                            Handler activityHandler) {
            super(list, context, activityHandler);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tutortalk_list,
                        null);
                holder = new ViewHolder();
                holder.ll_course_count = convertView
                        .findViewById(R.id.ll_course_count);
                holder.rl_content = convertView.findViewById(R.id.rl_content);
                holder.rl_status = convertView.findViewById(R.id.rl_status);
                holder.iv_status = (ImageView) convertView
                        .findViewById(R.id.iv_status);
                holder.tv_count = (TextView) convertView
                        .findViewById(R.id.tv_count);
                holder.tv_number = (TextView) convertView
                        .findViewById(R.id.tv_number);
                holder.tv_course_title = (TextView) convertView
                        .findViewById(R.id.tv_course_title);
                holder.tv_course_time = (TextView) convertView
                        .findViewById(R.id.tv_course_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Tutor.TutorCourse course = list.get(position);

            // Every row sets the total-count text, but only the row at position 0 shows its
            // container, so the total appears once, above the first course.
            holder.tv_count
                    .setText(Html
		                    .fromHtml("<font color=#909090>共</font><font color=#ff9900>"
				                    + list.size()
				                    + "</font><font color=#909090>门课程</font>"));

            // Numbers are padded to two digits: position 0 shows "01", position 8 shows "09", and
            // position 9 shows "10" unchanged.
            String number = String.valueOf(position + 1);
            if (position < 9) {
                number = "0" + number;
            }

            holder.tv_number.setText(number);

            holder.tv_course_title.setText(course.courseTitle);
            holder.tv_course_time.setText("课程时长:" + DateUtil.formatSec2String(course.hour));

            // Even and odd rows get different background selectors, and both branches always set
            // one, so a recycled row never keeps the wrong stripe.
            if (position % 2 == 1) {
                holder.rl_content
                        .setBackgroundResource(R.drawable.message_item_selector_odd);
            } else {
                holder.rl_content
                        .setBackgroundResource(R.drawable.message_item_selector);
            }

            if (position == 0) {
                holder.ll_course_count.setVisibility(View.VISIBLE);
            } else {
                holder.ll_course_count.setVisibility(View.GONE);
            }

            // The listener captures this row's course as a final local, so a recycled view opens
            // the course it is bound to now, not an earlier one.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,
		                    CourseDetailActivity.class);
                    intent.putExtra("course_id", course.courseId + "");
                    intent.putExtra("course_title", course.courseTitle);
	                intent.putExtra("originType", course.originType);
                    activity.startActivity(intent);
                }
            });

            // When checkCourse reports a status to show, the row shows the matching icon and is
            // disabled, so tapping it does not open the course detail.
            QidaUiUtil.CourseStatus status = QidaUiUtil.checkCourse(course.status, course.originType, course.isHidden);
            if (status.isShow) {
                holder.rl_status.setVisibility(View.VISIBLE);
                holder.iv_status.setBackgroundResource(icons[(status.getChoice - 1)]);
            } else {
                // INVISIBLE rather than GONE keeps the status area's space, so row layout stays
                // the same whether or not an icon is shown.
                holder.rl_status.setVisibility(View.INVISIBLE);
            }

            holder.rl_content.setEnabled(!status.isShow);

            return convertView;
        }

        class ViewHolder {
            View ll_course_count;
            View rl_content, rl_status;
            ImageView iv_status;
            TextView tv_count, tv_number, tv_course_title, tv_course_time;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        // The reload listener is cleared only if it still points to this activity, so a listener
        // set by another activity is left alone.
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }

    /**
     * Needs mTutor to be set, and reads its introduction, image path, name, title and labels.
     */
    private void initHeader() {
        // The BitmapUtils instance is created once and kept, so popWindow can reuse it for the
        // popup's copy of the photo.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(activity);
            bitmapUtils.configMemoryCacheEnabled(true);
        }

        list = (XListView) findViewById(R.id.list);
        header = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.header_tutortalk, null);

        LinearLayout ll_honor_first = (LinearLayout) header
                .findViewById(R.id.ll_honor_first);
        ImageView iv_back = (ImageView) header.findViewById(R.id.iv_back);
        TextView title_plan = (TextView) header.findViewById(R.id.title_plan);
        TextView tv_tutor_name = (TextView) header
                .findViewById(R.id.tv_tutor_name);

        iv_tutor = (ImageView) header.findViewById(R.id.iv_tutor);
        iv_stretch = (ImageView) header.findViewById(R.id.iv_stretch);
        tv_tutor_desc_first = (TextView) header
                .findViewById(R.id.tv_tutor_desc_first);

        tv_tutor_desc_first.setText("简介:" + mTutor.introduction);

        ViewTreeObserver observer = tv_tutor_desc_first.getViewTreeObserver();
        // On every pre-draw, the stretch icon is hidden when the flag lines plus the description
        // lines total fewer than 4. For example, 2 tag lines and 1 description line give 3, so
        // there is nothing more to expand. Returning true lets the draw go ahead.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // This reads mLayout, which is the layout from the most recent createView call.
                int count = mLayout.getLineCount();
                int tv_count = tv_tutor_desc_first.getLineCount();
                if (count + tv_count < 4) {
                    iv_stretch.setVisibility(View.GONE);
                }
                return true;
            }
        });

        bitmapUtils.configDefaultLoadFailedImage(R.drawable.tutor_defalut);
        bitmapUtils.configDefaultLoadingImage(R.drawable.tutor_defalut);
        bitmapUtils.display(iv_tutor, mTutor.lecturerImgPath, new TutorImaLoadCallBack());
        tv_tutor_name.setText("讲师：" + mTutor.lecturerName);
        title_plan.setText(mTutor.title);

        iv_back.setOnClickListener(onClickListener);
        iv_stretch.setOnClickListener(onClickListener);

        List<String> tops = new ArrayList<String>();

        // Label objects are flattened to their text, and createView reads that text from mDatas.
        for (com.evberio.clm.dto.Tutor.Label l : mTutor.labels) {
            tops.add(l.label);
        }

        mDatas = tops;

        // The header allows at most 3 tag lines, while the popup passes Integer.MAX_VALUE so that
        // it shows every tag.
        ll_honor_first.addView(createView(3), 0);
        ll_honor_first.setVisibility(View.VISIBLE);

        // The header is added here, before initData calls setAdapter, because older ListView
        // versions reject header views added after an adapter is set.
        list.addHeaderView(header);
    }

    /**
     * Builds a scrollable FlowLayout of rounded tag views from mDatas, keeps it in mLayout, and
     * after its first layout fits the short description into the tag lines that are left over.
     */
    public View createView(int maxLine) {
        ScrollView mScrollView = new ScrollView(activity);
        mScrollView.setFillViewport(true);
        mLayout = new FlowLayout(activity);
        int layoutPadding = UiUtil.dip2px(5);
        mLayout.setPadding(layoutPadding, layoutPadding, layoutPadding,
                layoutPadding);
        mLayout.setHorizontalSpacing(layoutPadding);
        mLayout.setVerticalSpacing(layoutPadding);
        mLayout.setMaxLines(maxLine);

        int textPaddingV = UiUtil.dip2px(4);
        int textPaddingH = UiUtil.dip2px(7);
        int backColor = Color.rgb(206, 206, 206);
        int radius = UiUtil.dip2px(5);
        int[] colors = new int[]{Color.rgb(209, 236, 254),
                Color.rgb(230, 217, 240), Color.rgb(217, 237, 217),
                Color.rgb(243, 233, 208),};
        // One pressed drawable is shared by every tag selector, while each tag gets its own normal
        // drawable.
        GradientDrawable pressDrawable = DrawableUtils
                .createDrawable(backColor, backColor, radius);
        for (int i = 0; i < mDatas.size(); i++) {

            TextView tv = new TextView(activity);
            // Fill colours cycle through the four entries by index, so the fifth tag (i = 4)
            // reuses the first colour.
            GradientDrawable normalDrawable = DrawableUtils
                    .createDrawable(colors[(i % 4)], backColor, radius);
            StateListDrawable selector = DrawableUtils
                    .createSelector(normalDrawable, pressDrawable);
            tv.setBackgroundDrawable(selector);

            final String text = mDatas.get(i);
            tv.setText(text);
            tv.setTextColor(Color.rgb(33, 33, 33));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(textPaddingH, textPaddingV, textPaddingH,
                    textPaddingV);

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            mLayout.addView(tv);
        }

        mScrollView.addView(mLayout);
        final ViewTreeObserver vto2 = mLayout.getViewTreeObserver();

        // The listener removes itself on its first call, so the description is sized only once per
        // created layout, using the real line count after layout.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                mLayout.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);

                final int count = mLayout.getLineCount();
                // The tags and the description share three lines. One tag line leaves the
                // description at most 2 lines, and 3 or more tag lines hide it completely.
                if (count < 3) {
                    tv_tutor_desc_first.setMaxLines(3 - count);
                    tv_tutor_desc_first.setVisibility(View.VISIBLE);
                } else {
                    tv_tutor_desc_first.setVisibility(View.GONE);
                }
            }
        });

        return mScrollView;
    }

    /**
     * Builds a new copy of the header layout as the popup's content, switches it to the expanded
     * form, and shows it full screen with a translucent background.
     */
    private void popWindow(View v) {
        View view = inflater.inflate(R.layout.header_tutortalk, null);
        ImageView iv_tutor_pop = (ImageView) view.findViewById(R.id.iv_tutor);
        bitmapUtils.display(iv_tutor_pop, mTutor.lecturerImgPath, new TutorImaLoadCallBack());

        View view_alpha = view.findViewById(R.id.view_alpha);
        ImageView iv_sView = (ImageView) view.findViewById(R.id.iv_stretch);
        view.findViewById(R.id.iv_back).setOnClickListener(onClickListener);

        iv_sView.setImageResource(R.drawable.shouqi);
        iv_sView.setOnClickListener(onClickListener);
        view_alpha.setOnClickListener(onClickListener);

        LinearLayout ll_honor = (LinearLayout) view.findViewById(R.id.ll_honor);
        // The expanded form shows all tags and the full description, and hides the short
        // description.
        ll_honor.addView(createView(Integer.MAX_VALUE), 0);

        TextView tv_tutor_desc = (TextView) view
                .findViewById(R.id.tv_tutor_desc);
        tv_tutor_desc.setText("简介:" + mTutor.introduction);

        view_alpha.setVisibility(View.VISIBLE);
        tv_tutor_desc.setVisibility(View.VISIBLE);

        TextView title_plan = (TextView) view.findViewById(R.id.title_plan);
        TextView tv_tutor_name = (TextView) view
                .findViewById(R.id.tv_tutor_name);
        View tv_tutor_desc_first = view.findViewById(R.id.tv_tutor_desc_first);

        tv_tutor_desc_first.setVisibility(View.GONE);

        tv_tutor_name.setText("讲师：" + mTutor.lecturerName);
        title_plan.setText(mTutor.title);

        // The popup fills the parent and takes focus. A background drawable is set so that outside
        // touches can dismiss it on platform versions that need one.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable color = new ColorDrawable(0x70000000);
        pop.setBackgroundDrawable(color);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        pop.setAnimationStyle(R.style.pop_anim_style);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                pop.dismiss();
            }
        });

        if (!pop.isShowing()) {
            int yoff = 0;
            // The offset works out to the value from getLocationOnScreen plus the icon's height
            // plus header.getTop(). For example, 200 + 40 + (-100) gives 140, and showAsDropDown
            // then shifts the popup 140 px upward from its spot below v.
            yoff += QidaUiUtil.getLocationOnScreen(activity,
                    iv_stretch)
                    + iv_stretch.getHeight() - -header.getTop();
            pop.showAsDropDown(v, 0, -yoff);

        } else {
            pop.dismiss();
        }
    }

    /**
     * Shows the tutor image cropped to a round shape, and falls back to the rounded default tutor
     * picture when loading fails.
     */
    private class TutorImaLoadCallBack extends BitmapLoadCallBack {

        @Override
        public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            ((ImageView) container).setImageBitmap(UiUtil
		            .toRoundBitmap(bitmap));
        }

        @Override
        public void onLoadFailed(View container, String uri, Drawable drawable) {
            ((ImageView) container).setImageBitmap(UiUtil.toRoundBitmap(BitmapFactory.decodeResource(res,
                    R.drawable.tutor_defalut)));
        }

    }
}
