package com.rentetra.mxyunapp.bottompopmenu;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//屏幕底部弹出的菜单，最后一项为“取消”
public class BottomMenuFragment extends DialogFragment {
    private List<BMenuItem> menuItems = new ArrayList<>();

    public static BottomMenuFragment newInstance() {
        return new BottomMenuFragment();
    }

    public void setMenuItems(List<BMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (BMenuItem menuItem : menuItems) {
            TextView item = addItem(layout, menuItem.getText());
            item.setTextColor(menuItem.getStyle() == BMenuItem.MenuItemStyle.STRESS
                    ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x21, 0x21, 0x21));
            item.setOnClickListener(menuItem.getMenuItemOnClickListener());
        }
        TextView cancel = addItem(layout, "取消");
        cancel.setTextColor(Color.rgb(0x75, 0x75, 0x75));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView addItem(LinearLayout layout, String text) {
        TextView item = new TextView(getActivity());
        item.setText(text);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
