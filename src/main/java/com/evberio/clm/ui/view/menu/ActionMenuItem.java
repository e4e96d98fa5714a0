/*
 * Holds one menu entry for ActionMenu. Id, group and order are fixed at construction. Title, icon,
 * shortcuts, intent, listener and the checkable, checked, visible and enabled flags are plain
 * fields whose setters return this for chaining. ActionMenu reads the group, order and shortcuts
 * to sort, filter and match items, and calls invoke to run a click. Setting a title or icon by
 * resource id resolves it through the context's resources at once. Setters for action views and
 * action providers throw; the other action-related methods give fixed no-op answers.
 */
package com.evberio.clm.ui.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * A plain menu item of {@link ActionMenu}: it keeps the id, group, order, title, icon, shortcuts
 * and flags given to it (by a MenuInflater or by code). Clicking runs its click listener, then
 * its intent if any. Action views and sub menus are not supported.
 */
public class ActionMenuItem implements MenuItem {

    private final Context mContext;
    private final int mId;
    private final int mGroup;
    /**
     * ActionMenu sorts its list by this value only when the item is inserted; being final, it
     * cannot later disagree with the item's position.
     */
    private final int mOrdering;

    private CharSequence mTitle;
    private CharSequence mTitleCondensed;
    private Intent mIntent;
    private char mShortcutNumericChar;
    private char mShortcutAlphabeticChar;
    private Drawable mIconDrawable;
    private int mIconResId;
    /**
     * Only stored; nothing in this class toggles mChecked when the item is clicked.
     */
    private boolean mCheckable;
    private boolean mChecked;
    private boolean mVisible = true;
    private boolean mEnabled = true;
    private OnMenuItemClickListener mClickListener;

    /**
     * The parameter order is group before id, which matches the call in ActionMenu.add.
     */
    public ActionMenuItem(Context context, int group, int id, int ordering, CharSequence title) {
        mContext = context;
        mId = id;
        mGroup = group;
        mOrdering = ordering;
        mTitle = title;
    }

    @Override
    public int getItemId() {
        return mId;
    }

    @Override
    public int getGroupId() {
        return mGroup;
    }

    @Override
    public int getOrder() {
        return mOrdering;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // Replaces the title with the resolved string; the resource id itself is not kept.
        mTitle = mContext.getResources().getString(title);
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        mTitleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title has been set.
        return mTitleCondensed != null ? mTitleCondensed : mTitle;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        mIconDrawable = icon;
        // Zeroing the resource id keeps it from naming a different icon than the drawable now
        // held.
        mIconResId = 0;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        mIconResId = iconRes;
        // Resource 0 clears the icon. Any other id loads its drawable right away from the
        // context's resources.
        mIconDrawable = iconRes == 0 ? null : mContext.getResources().getDrawable(iconRes);
        return this;
    }

    @Override
    public Drawable getIcon() {
        return mIconDrawable;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        mShortcutNumericChar = numericChar;
        // Lowercased so that it compares equal to the lowercased key character in ActionMenu's
        // shortcut search.
        mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        // Stored as given. ActionMenu treats 0 as having no shortcut.
        mShortcutNumericChar = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return mShortcutNumericChar;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return mShortcutAlphabeticChar;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        mCheckable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        mVisible = visible;
        return this;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        // Only stored; invoke does not read this flag.
        mEnabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public boolean hasSubMenu() {
        // Always false, in line with ActionMenu.addSubMenu throwing.
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        mClickListener = menuItemClickListener;
        return this;
    }

    /**
     * Runs the click listener, then starts the intent when the listener did not take the click.
     */
    boolean invoke() {
        // A listener that returns true ends the click; returning false falls through to the
        // intent. The result reaches ActionMenu.performShortcut and performIdentifierAction.
        if (mClickListener != null && mClickListener.onMenuItemClick(this)) {
            return true;
        }
        if (mIntent != null) {
            // Starting the intent also counts as handled.
            mContext.startActivity(mIntent);
            return true;
        }
        // Reached only when there is no consuming listener and no intent.
        return false;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // Shown in a list, never as an action.
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        // Ignored just like setShowAsAction; it returns this only for chaining.
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        // Throws for any argument, including null.
        throw new UnsupportedOperationException("action views are not supported");
    }

    @Override
    public MenuItem setActionView(int resId) {
        throw new UnsupportedOperationException("action views are not supported");
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        throw new UnsupportedOperationException("action providers are not supported");
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        // The listener is not stored, since no action view exists to expand or collapse.
        return this;
    }
}
