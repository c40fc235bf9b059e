package com.fenmevel.core.model;

/**
 * One entry of the user-centre grid.
 */
public class UserCenterItem {
    public String mTitle;
    public int mIcon;

    public UserCenterItem(String title, int iconResId) {
        mTitle = title;
        mIcon = iconResId;
    }
}
