/*
 * Keeps menu items in a list sorted by their order value, so size and getItem follow display
 * order. Shortcut keys and id lookups are sent to the matching item's invoke. Group operations
 * walk the whole list and change every item whose group id matches, while id lookups stop at the
 * first match, so a later item with a repeated id is never found. Adding a sub menu throws,
 * addIntentOptions adds nothing, and setQwertyMode decides whether shortcuts are matched by their
 * alphabetic or numeric character.
 */
package com.evberio.clm.ui.view.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * A simple Menu holding {@link ActionMenuItem}s in insertion order, filled by a MenuInflater or
 * by code and shown by MenuPopupWindow. Sub menus are not supported.
 */
public class ActionMenu implements Menu {

    private final Context mContext;
    private final ArrayList<ActionMenuItem> mItems = new ArrayList<>();
    /**
     * Selects which shortcut findItemWithShortcut compares: alphabetic when true, numeric when
     * false. It is false until setQwertyMode is called.
     */
    private boolean mIsQwerty;

    public ActionMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Id, group and order are all 0, so such items share id 0 for findItem and sort among the
        // other order-0 items in insertion order.
        return add(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The string is resolved once here, and the item stores the text rather than the resource
        // id.
        return add(groupId, itemId, order, mContext.getResources().getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        ActionMenuItem item = new ActionMenuItem(mContext, groupId, itemId, order, title);
        // Kept sorted by order; equal orders stay in insertion order.
        int index = mItems.size();
        // Steps back from the end past every item with a larger order. Example: with orders [0, 2,
        // 5], a new order 2 stops at index 2, after the existing 2 and before 5.
        while (index > 0 && mItems.get(index - 1).getOrder() > order) {
            index--;
        }
        mItems.add(index, item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
                                Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // No activities are queried; nothing is added.
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(groupId);
        }
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Only the first item with this id is removed; any others with the same id stay.
        int index = findItemIndex(id);
        if (index >= 0) {
            mItems.remove(index);
        }
    }

    @Override
    public void removeGroup(int groupId) {
        // Iterates backwards so that a removal does not shift the indices still to be visited.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getGroupId() == groupId) {
                mItems.remove(i);
            }
        }
    }

    @Override
    public void clear() {
        mItems.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // The exclusive flag is ignored; only the checkable flag of each matching item changes.
        for (ActionMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (ActionMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (ActionMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (ActionMenuItem item : mItems) {
            // Enabled state plays no part here, so a visible but disabled item still counts.
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        int index = findItemIndex(id);
        return index >= 0 ? mItems.get(index) : null;
    }

    /**
     * Linear scan that returns the first index whose item id matches, or -1. findItem, removeItem
     * and performIdentifierAction all use it.
     */
    private int findItemIndex(int id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // The index is into the order-sorted list, and an out-of-range index throws from
        // ArrayList.
        return mItems.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // flags are ignored. The result is true only when a matching item exists and its invoke
        // reports the click as handled.
        ActionMenuItem item = findItemWithShortcut(keyCode, event);
        return item != null && item.invoke();
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findItemWithShortcut(keyCode, event) != null;
    }

    private ActionMenuItem findItemWithShortcut(int keyCode, KeyEvent event) {
        // Lowercased to match alphabetic shortcuts, which ActionMenuItem stores in lowercase. A
        // key with no character gives 0, and 0 never matches because items holding 0 are skipped
        // below.
        char key = Character.toLowerCase((char) event.getUnicodeChar());
        for (ActionMenuItem item : mItems) {
            char shortcut = mIsQwerty ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            // In numeric mode the delete key also matches an item whose numeric shortcut is '\b',
            // even when the key's own character differs. The first match in list order wins.
            if (shortcut != 0 && (shortcut == key || (!mIsQwerty && keyCode == KeyEvent.KEYCODE_DEL && shortcut == '\b'))) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // flags are ignored; this uses the same first-match lookup as findItem.
        int index = findItemIndex(id);
        return index >= 0 && mItems.get(index).invoke();
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        mIsQwerty = isQwerty;
    }
}
