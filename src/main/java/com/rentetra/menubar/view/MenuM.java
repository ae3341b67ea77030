package com.rentetra.menubar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetra.mxyunapp.R;

//底部菜单栏：每项图标在上、文字在下
public class MenuM extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private TextView[] items = new TextView[0];
    //0 按下，1 正常
    private int[] pressStates = new int[0];
    private Drawable[] iconDrawable;
    private Drawable[] iconDrawablePress;
    private OnItemClickListener onItemClickListener;

    public MenuM(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setText(String[] texts) {
        removeAllViews();
        items = new TextView[texts.length];
        pressStates = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(texts[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < items.length; j++) {
                        setPressState(j, j == position ? 0 : 1);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items[i] = item;
            pressStates[i] = 1;
            refreshItem(i);
        }
    }

    public void setTextSize(int size) {
        for (TextView item : items) {
            item.setTextSize(size);
        }
    }

    public void setIconDrawable(Drawable[] drawables) {
        iconDrawable = drawables;
        refreshAll();
    }

    public void setIconDrawablePress(Drawable[] drawables) {
        iconDrawablePress = drawables;
        refreshAll();
    }

    public void setPressState(int index, int state) {
        if (index >= 0 && index < items.length) {
            pressStates[index] = state;
            refreshItem(index);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void refreshAll() {
        for (int i = 0; i < items.length; i++) {
            refreshItem(i);
        }
    }

    private void refreshItem(int index) {
        boolean pressed = pressStates[index] == 0;
        Drawable[] icons = pressed ? iconDrawablePress : iconDrawable;
        Drawable icon = icons != null && index < icons.length ? icons[index] : null;
        items[index].setSelected(pressed);
        items[index].setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        items[index].setTextColor(getResources().getColor(pressed
                ? R.color.bottom_menu_btn_text_press_color : R.color.bottom_menu_btn_text_commom_color));
    }
}
