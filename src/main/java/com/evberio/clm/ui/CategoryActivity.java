/*
 * Builds a two-section category list and opens a different screen for whichever row is tapped.
 * initItems reads a JSON array of groups from preferences, or a built-in default when none is
 * saved. It tags public and private items with icons and a section id (supId), then flattens them
 * with two header rows into totalItems. CategoryAdapter renders totalItems, and the click listener
 * picks a target screen from the row's supId, id and position. A static refresh flag lets onResume
 * rebuild the whole list.
 */
package com.evberio.clm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.dto.NewCategory;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.base.MyBaseAdapter;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.ui.studytogether.activity.MicroVideoActivity;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity {

	/**
	 * Parsed groups in order: index 0 feeds the public section and index 1 the private section;
	 * each group supplies a title and a content list.
	 */
	private List<NewCategory> categories;
	private List<CommonItem> pubItems = new ArrayList<CommonItem>();
	private List<CommonItem> priItems = new ArrayList<CommonItem>();
	/**
	 * Backing list for both the adapter and the click listener, in the order header, public items,
	 * header, private items.
	 */
	private List<CommonItem> totalItems = new ArrayList<CommonItem>();
	private CategoryAdapter adapter;

	private static class ViewHolder {
		ImageView image;
		TextView tv;
	}

	/**
	 * Set from outside this class; the next onResume clears it and rebuilds the list once.
	 */
	public static boolean isToFresh;

	@Override
	public void init() {
		setContentView(R.layout.activity_category);
		ActivityManager.getInstance().add(this);
		initTitle();
		initItems();
	}

	private void initItems() {
		// The three lists are cleared first because onResume can call this again, and appending
		// would duplicate every row.
		pubItems.clear();
		priItems.clear();
		totalItems.clear();
		// When nothing is saved, the default JSON holds two groups, the first with four items and
		// the second with two.
		String value = PreferencesManager.getInstance().getValue("new_category");
		if (TextUtils.isEmpty(value)) {
			value = "[{\"content\":[{\"id\":2,\"categoryName\":\"岗位学习方案\"},{\"id\":100014,\"categoryName\":\"人才发展项目\"},{\"id\":100015,\"categoryName\":\"师说\"},{\"id\":100000,\"categoryName\":\"一企上课\"}],\"title\":\"示例公开课\"},{\"content\":[{\"id\":\"\",\"categoryName\":\"内部课程\"},{\"id\":\"\",\"categoryName\":\"内部学习计划\"}],\"title\":\"内部资料\"}]";
		}
		categories = JSONArray.parseArray(value, NewCategory.class);

		List<CommonItem> tempPub = categories.get(0).content;
		int pubCount = tempPub.size();

		for (int i = 0; i < pubCount; i++) {
			CommonItem item = tempPub.get(i);
			// Only the first three items and the last two get an icon. With four items, index 3
			// equals pubCount - 1 and gets circle5, and circle4 is never used. With six items,
			// index 4 gets circle4, index 5 gets circle5, and index 3 keeps its parsed icon id.
			switch (i) {
			case 0:
				item.categoryIconId = R.drawable.circle1;
				break;
			case 1:
				item.categoryIconId = R.drawable.circle2;
				break;
			case 2:
				item.categoryIconId = R.drawable.circle3;
				break;
			default:
				if (pubCount - 2 == i) {
					item.categoryIconId = R.drawable.circle4;
				} else if (pubCount - 1 == i) {
					item.categoryIconId = R.drawable.circle5;
				}
				break;
			}
			// supId 0 marks a public item; the click listener and startPlaneActivity branch on it.
			item.supId = 0;
			pubItems.add(item);
		}
		// Takes exactly the first two private items: extra items are ignored, and a group with
		// fewer than two throws IndexOutOfBoundsException.
		for (int i = 0; i < 2; i++) {
			CommonItem item = categories.get(1).content.get(i);
			item.supId = 1;
			// Adds i to the resource id, so the second item gets whatever drawable id follows
			// circle_private1.
			item.categoryIconId = (R.drawable.circle_private1 + i);
			priItems.add(item);
		}

		// Header rows carry only the group title and the space flag, which getView uses to draw
		// them as titles.
		CommonItem item = new CommonItem();
		item.setName(categories.get(0).title);
		item.setSpace(true);

		CommonItem item2 = new CommonItem();
		item2.setName(categories.get(1).title);
		item2.setSpace(true);

		totalItems.add(item);
		totalItems.addAll(pubItems);
		totalItems.add(item2);
		totalItems.addAll(priItems);

		setTargetCLass();
		categoryList = (ListView) findViewById(R.id.list);
		adapter = new CategoryAdapter(totalItems, activity, mHandler);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are looked up by position, but the branch numbers below use the adapter's
				// item id.
				CommonItem target = totalItems.get(position);
				int totalCount = totalItems.size();
				int rawpos = (int) id;
				switch (target.supId) {
				case 0:
					if (target.id != 0) {
						startPlaneActivity(target, rawpos);
						return;
					} else {
						// With the default data totalItems has 8 rows, so public items whose id is
						// 0 match rawpos 4 for micro video and 3 for the teacher screen.
						if (rawpos == totalCount - 4) {
							startMicroVideoActivity(target);
						} else if (rawpos == totalCount - 5) {
							StartTeacherSayActivity(target, rawpos);
						}

					}
					break;
				case 1:
					// With 8 rows, the last private row (rawpos 7) opens the plan list, and every
					// other private row opens the inner course screen.
					if (rawpos == totalCount - 1) {
						startPlaneActivity(target, rawpos);
					} else {
						StartInnerCouseActivity(target, rawpos);
					}
					break;
				}

			}
		});

	}

	private ListView categoryList;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

		};
	};

	private void setTargetCLass() {

	}

	private void startMicroVideoActivity(CommonItem target) {
		Intent intent = new Intent();
		intent.putExtra("titleName", target.categoryName);
		// Each launcher sends a hidden category (isHidden not 0) to ErrorActivity instead of its
		// own screen.
		if (target.isHidden == 0) {
			intent.setClass(CategoryActivity.this, MicroVideoActivity.class);
		} else {
			intent.setClass(CategoryActivity.this, ErrorActivity.class);
		}
		startActivity(intent);
	}

	/*
	 * 启动师说课程界面
	 */
	public void StartTeacherSayActivity(CommonItem target, int rawpos) {
		Intent intent = new Intent();
		intent.putExtra("rawpos", rawpos);
		intent.putExtra("titleName", target.categoryName);
		if (target.isHidden == 0) {
			intent.setClass(CategoryActivity.this, TeacherSayActivity.class);
		} else {
			intent.setClass(CategoryActivity.this, ErrorActivity.class);
		}
		startActivity(intent);
	}

	/*
	 * 启动内部课程界面
	 */
	public void StartInnerCouseActivity(CommonItem target, int rawpos) {
		Intent intent = new Intent();
		intent.putExtra("rawpos", rawpos);
		intent.putExtra("titleName", target.categoryName);
		if (target.isHidden == 0) {
			intent.setClass(CategoryActivity.this, InnerCourseActivity.class);
		} else {
			intent.setClass(CategoryActivity.this, ErrorActivity.class);
		}
		startActivity(intent);
	}

	/*
	 * 启动计划列表界面
	 */
	public void startPlaneActivity(CommonItem target, int rawpos) {

		Intent intent = new Intent();
		intent.putExtra("pid", target.id);
		intent.putExtra("rawpos", rawpos);
		// The plan list learns the origin section through "Q" for public and "C" for private
		// items.
		if (target.supId == 0) {
			intent.putExtra("originType", "Q");
		} else {
			intent.putExtra("originType", "C");
		}
		intent.putExtra("titleName", target.categoryName);
		if (target.isHidden == 0) {
			intent.setClass(CategoryActivity.this, PlanListActivity.class);
		} else {
			intent.setClass(CategoryActivity.this, ErrorActivity.class);
		}
		startActivity(intent);
	}

	private void initTitle() {
		UiUtil.setTitle(activity, R.string.category);
		UiUtil.setRightDrawable(activity, R.drawable.icon_search);
		// Only the view returned by this call gets the search click listener.
		ImageView rightView = UiUtil.setRightDrawable(activity, R.drawable.icon_search);
		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivity(SearchActivity.class);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private class CategoryAdapter extends MyBaseAdapter<CommonItem> {

		public CategoryAdapter(List<CommonItem> list, Context context, Handler activityHandler) {
			super(list, context, activityHandler);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonItem item = list.get(position);

			View cView = convertView;

			// A row is a header at position 0, at the row after the public items, or whenever the
			// item is flagged as space; headers are inflated fresh each time.
			if (position == 0 || position == pubItems.size() + 1 || item.isSpace()) {
				cView = inflater.inflate(R.layout.item_category_title, null);
				TextView tv = (TextView) cView.findViewById(R.id.tv);
				tv.setText(item.getName());
			} else {
				ViewHolder holder;
				// Only a RelativeLayout convert view is reused, so a recycled header view is never
				// treated as a content row holding a ViewHolder.
				if (cView != null && cView instanceof RelativeLayout) {
					holder = (ViewHolder) cView.getTag();
				} else {
					cView = inflater.inflate(R.layout.item_category_content, null);
					holder = new ViewHolder();
					holder.image = (ImageView) cView.findViewById(R.id.iv_icon);
					holder.tv = (TextView) cView.findViewById(R.id.tv);
					cView.setTag(holder);
				}

				int iconId = list.get(position).categoryIconId;
				// An icon id of 0 is skipped, leaving the background unset.
				if (iconId != 0) {
					holder.image.setBackgroundResource(iconId);
				}

				holder.tv.setText(list.get(position).categoryName);

			}
			return cView;
		}

		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount() + 1;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Clears the reload listener only if it still points here, so a listener set by another
		// screen is kept.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	};
	
	@Override
	protected void onResume() {
		// The flag is cleared before rebuilding, so later resumes skip the rebuild until it is set
		// again.
		if (isToFresh) {
			isToFresh = false;
			initItems();
		}
		super.onResume();
	}
}
