package com.rentetra.mxyunapp.bottompopmenu;

import android.view.View;

//点击菜单项：先关闭菜单，再执行该项
public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final BottomMenuFragment bottomMenuFragment;
    private final BMenuItem menuItem;

    public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment, BMenuItem menuItem) {
        this.bottomMenuFragment = bottomMenuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        if (bottomMenuFragment != null && bottomMenuFragment.getDialog() != null) {
            bottomMenuFragment.dismiss();
        }
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, BMenuItem menuItem);
}
