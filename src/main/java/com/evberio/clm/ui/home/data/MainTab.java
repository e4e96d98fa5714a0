package com.evberio.clm.ui.home.data;

import com.evberio.clm.R;
import com.evberio.clm.ui.home.fragment.GroupFragment;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.fragment.me.MeFragment;

/**
 * Bottom tabs of the main screen. Each idx equals the tab's declared order, 0 to 2.
 */
public enum MainTab {
    HOME(0, R.string.main_home_name, R.drawable.btn_home_btm,
            HomeFragment.class), TOPIC_GROUP(1, R.string.main_club_name,
            R.drawable.btn_club_btm, GroupFragment.class), ME(2,
            R.string.main_me_name, R.drawable.btn_me_btm, MeFragment.class);

    private Class<?> clz;
    private int idx;
    private int resIcon;
    private int resName;

    private MainTab(int idx, int resName, int resIcon, Class<?> clz) {
        this.idx = idx;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public final Class<?> getClz() {
        return clz;
    }

    public final int getIdx() {
        return idx;
    }

    public final int getResIcon() {
        return resIcon;
    }

    public final int getResName() {
        return resName;
    }

    /**
     * Enum constants are single shared instances, so these setters change the tab for every user
     * of MainTab in the process.
     */
    public final void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public final void setIdx(int idx) {
        this.idx = idx;
    }

    public final void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public final void setResName(int resName) {
        this.resName = resName;
    }
}
