/*
 * Builds the row list for a profile screen. initData reads the stored authority type and appends
 * MyItemBean rows in display order. Segment rows with null fields separate the groups. Each
 * content row carries an icon, a label, an empty right-hand text, a divider flag and the activity
 * class it opens. The two layout constants tell the two kinds of row apart.
 */
package com.evberio.clm.ui.home.data;

import com.evberio.util.PrefeUtil;

import android.content.Context;

import com.evberio.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.me.activity.BrowsingHistoryActivity;
import com.evberio.clm.ui.note.activity.AllNoteListActivity;
import com.evberio.clm.ui.selfstudy.activity.SelfStudyActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.evberio.clm.ui.task.activity.MyExamTaskListActivity;
import com.evberio.clm.ui.trainsys.activity.MyTrainTaskActivity;
import com.evberio.clm.ui.trainsys.trainmanage.activity.TrainTaskManagementActivity;

import java.util.List;

/**
 * Entries of the "me" tab, chosen by the stored user authority type.
 */
public class MyDataSource extends BaseDataSource<MyItemBean> {
	/**
	 * Matches the two layouts below, since segment rows and content rows are the only kinds
	 * initData adds.
	 */
	public final static int VIEW_TYPE_COUNT = 2;
	public final static int LAYOUT_DEFAULT = R.layout.item_home_me_list_3;
	public final static int LAYOUT_SEGMENT = R.layout.item_home_me_list_segment;

	public MyDataSource(Context context) {
		super(context);
	}

	@Override
	public void initData(List<MyItemBean> data, Context mContext) {
		// The stored type picks the branch, and "01" is also passed as the last argument. A value
		// that matches none of the three code pairs leaves data unchanged.
		String userAuthority = PrefeUtil.getPreference(
				"userAuthority",
				"type", "01");

		// Codes come in pairs ("0x" and "1x") that produce identical rows. This branch gives ten
		// rows, three segments and seven entries, and has no training entries.
		if (userAuthority.equals("01") || userAuthority.equals("11")) {
			// Segment rows use the five-argument constructor, so their divider flag stays false
			// and their icon, label and target are null.
			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_study),
					"我的学习", "", LAYOUT_DEFAULT, true,
					SelfStudyActivity.class));

			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_exam),
					"我的考试", "", LAYOUT_DEFAULT, true,
					MyExamTaskListActivity.class));

			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_note),
					"我的笔记", "", LAYOUT_DEFAULT, false,
					AllNoteListActivity.class));
			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(
					R.drawable.ic_me_offline_cache), "离线缓存", "",
					LAYOUT_DEFAULT, true, AllCourseDownloadActivity.class));

			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_share),
					"分享", "", LAYOUT_DEFAULT, true, ShareActivity.class));

			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_footprint),
					"足迹", "", LAYOUT_DEFAULT, false,
					BrowsingHistoryActivity.class));

			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_setting), "设置",
					"", LAYOUT_DEFAULT, false, MoreActivity.class));
		} else if (userAuthority.equals("02") || userAuthority.equals("12")) {
			// This branch gives eight rows, or nine when the management entry is added, and has no
			// study, note or offline-cache entries.
			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_train),
					"我的培训", "", LAYOUT_DEFAULT, true,
					MyTrainTaskActivity.class));
			// The management entry goes right after the training entry, which pushes the exam row
			// down by one. The second getLoginUser call runs only when isAdminUser returns false.
			if (LoginUserUtils.getLoginUser(mContext).isAdminUser()
					|| LoginUserUtils.getLoginUser(mContext).isSuperAdmin()) {
				data.add(new MyItemBean(getDrawable(R.drawable.ic_me_train_manage), "培训管理",
		                "", LAYOUT_DEFAULT, true, TrainTaskManagementActivity.class));
			}
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_exam),
					"我的考试", "", LAYOUT_DEFAULT, true,
					MyExamTaskListActivity.class));
			
			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_share),
					"分享", "", LAYOUT_DEFAULT, true, ShareActivity.class));

			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_footprint),
					"足迹", "", LAYOUT_DEFAULT, false,
					BrowsingHistoryActivity.class));

			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_setting), "设置",
					"", LAYOUT_DEFAULT, false, MoreActivity.class));
		} else if (userAuthority.equals("03") || userAuthority.equals("13")) {
			// This is the widest branch, combining study, training, notes and offline cache into
			// eleven rows, or twelve when the user is an admin or super admin.
			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_study),
					"我的学习", "", LAYOUT_DEFAULT, true,
					SelfStudyActivity.class));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_train),
					"我的培训", "", LAYOUT_DEFAULT, true,
					MyTrainTaskActivity.class));
			// Same check and placement as in the branch above, so the management row always sits
			// directly under the training row.
			if (LoginUserUtils.getLoginUser(mContext).isAdminUser()
					|| LoginUserUtils.getLoginUser(mContext).isSuperAdmin()) {
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_train_manage), "培训管理",
					"", LAYOUT_DEFAULT, true, TrainTaskManagementActivity.class));
			}
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_exam),
					"我的考试", "", LAYOUT_DEFAULT, true,
					MyExamTaskListActivity.class));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_note),
					"我的笔记", "", LAYOUT_DEFAULT, false,
					AllNoteListActivity.class));
			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(
					R.drawable.ic_me_offline_cache), "离线缓存", "",
					LAYOUT_DEFAULT, true, AllCourseDownloadActivity.class));

			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_share),
					"分享", "", LAYOUT_DEFAULT, true, ShareActivity.class));

			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_footprint),
					"足迹", "", LAYOUT_DEFAULT, false,
					BrowsingHistoryActivity.class));

			// Each branch ends with a segment followed by the settings row, so settings is the
			// last row wherever rows are added.
			data.add(new MyItemBean(null, null, null, LAYOUT_SEGMENT, null));
			data.add(new MyItemBean(getDrawable(R.drawable.ic_me_setting), "设置",
					"", LAYOUT_DEFAULT, false, MoreActivity.class));
		}
	}
}
