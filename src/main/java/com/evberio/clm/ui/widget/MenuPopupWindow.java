/*
 * Shows a menu as a list in a popup. A menu resource is inflated into an ActionMenu, a private
 * adapter draws each item's icon and title straight from that menu, and a tap dismisses the popup
 * and reports the item's id and the item to an OnMenuItemClickListener. The constructor gives the
 * popup a third of the screen width, wrap-content height, a translucent dark background and modal
 * mode, and wires in the adapter and click handling. Because the menu and the adapter share mMenu,
 * inflate replaces the list's contents, and the icon and title setters tell the adapter to redraw.
 */
package com.evberio.clm.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.menu.ActionMenu;
import com.evberio.clm.ui.view.menu.ActionMenuItem;

public class MenuPopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;

	private MenuAdapter mMenuAdapter;
	private ListPopupWindow mListPopupWindow;

	private Menu mMenu;
	private MenuInflater mMenuInflater;

	private OnMenuItemClickListener mMenuItemClickListener;

	/**
	 * ARGB colour used for the popup background unless changed.
	 */
	private static final int BACKGROUND = Color.parseColor("#76000000");
	private int mMenuBackground = BACKGROUND;

	public MenuPopupWindow(Context context) {
		super();
		mContext = context;
		mMenu = new ActionMenu(context);
		mMenuAdapter = new MenuAdapter(mContext);

		// 初始化MenuInflater
		mMenuInflater = new MenuInflater(mContext);
		mListPopupWindow = new ListPopupWindow(context);
		mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Integer division, so a 1080px-wide screen gives a 360px popup.
		mListPopupWindow.setWidth(screenWidth/3);
		mListPopupWindow.setBackgroundDrawable(new ColorDrawable(mMenuBackground));
		mListPopupWindow.setModal(true);
		mListPopupWindow.setOnItemClickListener(this);
		mListPopupWindow.setAdapter(mMenuAdapter);
	}

	public void setWidth(int width) {
		mListPopupWindow.setWidth(width);
	}

	public void setVerticalOffset(int offset) {
		mListPopupWindow.setVerticalOffset(offset);
	}

	public void setHeight(int height) {
		mListPopupWindow.setHeight(height);
	}

	public void setAnchorView(View anchor) {
		mListPopupWindow.setAnchorView(anchor);
	}

	public boolean isShowing() {
		return mListPopupWindow.isShowing();
	}

	public void show() {
		mListPopupWindow.show();
	}

	public void dismiss() {
		mListPopupWindow.dismiss();
	}

	public void inflate(int menuRes) {
		// Clearing first makes a repeat call replace the items rather than append to them. If no
		// inflater is set, the menu is left empty.
		mMenu.clear();
		if (mMenuInflater != null) {
			mMenuInflater.inflate(menuRes, mMenu);
		}
	}

	public void inflate(MenuInflater menuInflater, int menuRes) {
		mMenu.clear();
		// The supplied inflater is kept and reused by later inflate(int) calls.
		this.mMenuInflater = menuInflater;
		if (mMenuInflater != null) {
			mMenuInflater.inflate(menuRes, mMenu);
		}
	}

	public void setMenuIcon(int menuId, int resId) {
		// findItem gives null for an unknown id, and null fails instanceof. Such items, and items
		// that are not ActionMenuItem, are left unchanged, but the list is still refreshed.
		MenuItem item = mMenu.findItem(menuId);
		if (item instanceof ActionMenuItem) {
			ActionMenuItem actionMenuItem = (ActionMenuItem) item;
			actionMenuItem.setIcon(resId);
		}
		mMenuAdapter.notifyDataSetChanged();
	}

	public void setMenuTitle(int menuId, int resId) {
		MenuItem item = mMenu.findItem(menuId);
		if (item instanceof ActionMenuItem) {
			ActionMenuItem actionMenuItem = (ActionMenuItem) item;
			actionMenuItem.setTitle(resId);
		}
		mMenuAdapter.notifyDataSetChanged();
	}
	
	public void setOnMenuItemClickListener(OnMenuItemClickListener itemClickListener) {
		mMenuItemClickListener = itemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup closes before the callback runs, so the listener may reopen or change it.
		dismiss();
		if (mMenuAdapter != null) {
			MenuItem item = mMenuAdapter.getItem(position);
			if (item != null && mMenuItemClickListener != null) {
				mMenuItemClickListener.onMenuItemClick(item.getItemId(), item);
			}
		}
	}

	private class MenuAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MenuAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mMenu.size();
		}

		@Override
		public MenuItem getItem(int position) {
			return mMenu.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The click handler takes the id from the MenuItem instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MenuHolder menuHolder;
			// Inflates a row only when there is no recycled view, and caches the child lookups in
			// the view's tag for reuse.
			if (convertView == null) {
				menuHolder = new MenuHolder();
				// With a null parent, the root layout params declared in menu_item are not
				// applied.
				convertView = mInflater.inflate(R.layout.menu_item, null);
				menuHolder.menuIcon = (ImageView) convertView
						.findViewById(R.id.menu_icon);
 
				menuHolder.menuTitle = (TextView) convertView
						.findViewById(R.id.menu_title);
				convertView.setTag(menuHolder);
			} else {
				menuHolder = (MenuHolder) convertView.getTag();
			}
			MenuItem item = getItem(position);
			Drawable icon = item.getIcon();
			if (icon != null) {
				menuHolder.menuIcon.setVisibility(View.VISIBLE);
				menuHolder.menuIcon.setImageDrawable(icon);
			} else {
				// GONE is set explicitly because a recycled row may still show the previous item's
				// icon.
				menuHolder.menuIcon.setVisibility(View.GONE);
			}
			menuHolder.menuTitle.setText(item.getTitle());
			return convertView;
		}

		private class MenuHolder {
			ImageView menuIcon;
			TextView menuTitle;
		}
	}

	/**
	 * Receives the tapped item's id and the item itself.
	 */
	public interface OnMenuItemClickListener {
		public boolean onMenuItemClick(int menuId, MenuItem item);
	}
}
