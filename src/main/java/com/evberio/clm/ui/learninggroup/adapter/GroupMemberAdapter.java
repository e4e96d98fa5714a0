/*
 * Shows group members in a grid with extra action cells at the end. getCount adds an add cell,
 * plus a delete cell when isCreate is set, and getItemViewType maps the last positions to those
 * cells. onCreateView chooses a holder class by type, and onBindView dispatches on the holder
 * class. A shared delete-mode flag is set by tapping the delete cell, read when member cells are
 * bound, and cleared by exitDeleteMode or during binding. Taps on a member's delete badge and on
 * the add cell are reported to OnMemberHandleListener.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import java.util.List;

public class GroupMemberAdapter extends CommonAdapter<GroupMember> {

    private static final int VIEW_DELETE_TYPE = 0;
    private static final int VIEW_ADD_TYPE = 1;
    private static final int VIEW_MEMBER_TYPE = 2;
    /**
     * Changes both the cell count and the view-type layout, so it should be set before the grid
     * binds.
     */
    private boolean mIsCreate;
    /**
     * While true, member cells show their delete badge and taps on the add cell are ignored.
     */
    private boolean mDeleteMode = false;
    private OnMemberHandleListener mOnMemberHandleListener;

    public GroupMemberAdapter(Context context) {
        super(context);
    }

    public GroupMemberAdapter(Context context, List<GroupMember> list) {
        super(context, list);
    }

    public void setIsCreate(boolean isCreate) {
        mIsCreate = isCreate;
    }

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    public boolean isCreate() {
        return mIsCreate;
    }

    /**
     * Rebinding every cell is what hides the badges again.
     */
    public void exitDeleteMode() {
        mDeleteMode = false;
        notifyDataSetChanged();
    }

    public void setOnMemberHandleListener(OnMemberHandleListener listener) {
        mOnMemberHandleListener = listener;
    }

    @Override
    public int getCount() {
        // For example, 3 members with isCreate set gives 5 cells: 0–2 are members, 3 is add and 4
        // is delete. Without isCreate there are 4 cells, with add at 3.
        return isCreate() ? super.getCount() + 2 : super.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_ADD_TYPE;
        if (isCreate()) {
            // Positions are counted from the end, so the action cells always follow the members
            // whatever the list size is.
            if (position == getCount() - 1) {
                viewType = VIEW_DELETE_TYPE;
            } else if (position == getCount() - 2) {
                viewType = VIEW_ADD_TYPE;
            } else {
                viewType = VIEW_MEMBER_TYPE;
            }
        } else {
            if (position == getCount() - 1) {
                viewType = VIEW_ADD_TYPE;
            } else {
                viewType = VIEW_MEMBER_TYPE;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three type constants 0–2, because Android requires each value from
        // getItemViewType to be below this count.
        return 3;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // All three holders inflate the same layout. Only the holder class tells the cell types
        // apart, and onBindView relies on that class.
        int itemType = getItemViewType(position);
        ViewHolder holder = null;
        switch (itemType) {
            case VIEW_DELETE_TYPE:
                holder = new GroupMemberDeleteHolder(inflater(R.layout.groupmember_grid_item, null));
                break;
            case VIEW_ADD_TYPE:
                holder = new GroupMemberAddHolder(inflater(R.layout.groupmember_grid_item, null));
                break;
            case VIEW_MEMBER_TYPE:
                holder = new GroupMemberHolder(inflater(R.layout.groupmember_grid_item, null));
                break;
        }
        return holder;
    }

    @Override
    protected void onBindView(int position, ViewHolder view, GroupMember item) {
        // Member cells need a non-null item. Action cells are matched by holder class only, so
        // their item is not used.
        if (view instanceof GroupMemberHolder && item != null) {
            GroupMemberHolder groupMemberHolder = (GroupMemberHolder) view;
            groupMemberHolder.mTvMemberName.setText(item.memberName);
            UserHeaderHelper.displayUserHeaderWithUserId(getContext(), groupMemberHolder.mIvMemberIcon,
                    item.memberId, item.photoPath);

            // The member whose isCreate() is true never gets a delete badge, even in delete mode.
            if (mDeleteMode && !item.isCreate()) {
                groupMemberHolder.mIvDelMember.setVisibility(View.VISIBLE);
            } else {
                groupMemberHolder.mIvDelMember.setVisibility(View.INVISIBLE);
            }
            // The badge's click listener is set once per holder. The tag supplies whichever member
            // is bound right now, so clicks stay correct after recycling.
            groupMemberHolder.mIvDelMember.setTag(item);
        } else if (view instanceof GroupMemberDeleteHolder) {
            GroupMemberDeleteHolder groupMemberDeleteHolder = (GroupMemberDeleteHolder) view;
            // The delete cell shows only for the creator when there are at least 2 members.
            // Otherwise binding it also forces delete mode off, so the mode ends once the list
            // shrinks to one member.
            if (isCreate() && getList().size() > 1) {
                groupMemberDeleteHolder.mIvMemberDelete.setVisibility(View.VISIBLE);
            } else {
                mDeleteMode = false;
                groupMemberDeleteHolder.mIvMemberDelete.setVisibility(View.GONE);
            }
        } else if (view instanceof GroupMemberAddHolder) {
            GroupMemberAddHolder groupMemberAddHolder = (GroupMemberAddHolder) view;
            // The add cell is hidden while the member list is empty.
            if (!getList().isEmpty()) {
                groupMemberAddHolder.mIvMemberAdd.setVisibility(View.VISIBLE);
            } else {
                groupMemberAddHolder.mIvMemberAdd.setVisibility(View.GONE);
            }
        }
    }

    private class GroupMemberHolder extends ViewHolder {
        TextView mTvMemberName;
        ImageView mIvMemberIcon;
        ImageView mIvDelMember;

        public GroupMemberHolder(View view) {
            super(view);
            mTvMemberName = (TextView) view.findViewById(R.id.tv_groupmember_title);
            mIvMemberIcon = (ImageView) view.findViewById(R.id.study_team_member_icon_iv);
            mIvDelMember = (ImageView) view.findViewById(R.id.iv_delete);
            mIvDelMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMemberHandleListener != null)
                        mOnMemberHandleListener.onMemberDelete((GroupMember) v.getTag());
                }
            });
        }
    }

    private class GroupMemberDeleteHolder extends ViewHolder {

        ImageView mIvMemberDelete;

        public GroupMemberDeleteHolder(View view) {
            super(view);
            mIvMemberDelete = (ImageView) view.findViewById(R.id.study_team_member_icon_iv);
            mIvMemberDelete.setImageResource(R.drawable.ic_group_delete);
            mIvMemberDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns on delete mode and rebinds every cell so that the member badges
                    // appear.
                    mDeleteMode = true;
                    notifyDataSetChanged();
                }
            });
        }
    }

    private class GroupMemberAddHolder extends ViewHolder {
        ImageView mIvMemberAdd;

        public GroupMemberAddHolder(View view) {
            super(view);
            mIvMemberAdd = (ImageView) view.findViewById(R.id.study_team_member_icon_iv);
            mIvMemberAdd.setImageResource(R.drawable.ic_group_add);
            mIvMemberAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding is blocked while delete mode is on.
                    if (mOnMemberHandleListener != null && !mDeleteMode) {
                        mOnMemberHandleListener.onMemberAdd();
                    }
                }
            });
        }
    }

    public interface OnMemberHandleListener {
        void onMemberAdd();

        void onMemberDelete(GroupMember groupMember);
    }
}
