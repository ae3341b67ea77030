package com.rentetra.mxyunapp;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

//底部菜单图标字体（assets/fonts/customfont400.ttf）
public class CustomFont400 extends IconFont {
    public CustomFont400() {
        super("fonts/customfont400.ttf", "cfr", Icon.values());
    }

    public enum Icon implements IIcon {
        订单('\u2630'),
        对账('\u2696'),
        我的('\u263b');

        char character;

        Icon(char character) {
            this.character = character;
        }

        public String getFormattedName() {
            return "{" + name() + "}";
        }

        public char getCharacter() {
            return character;
        }

        public String getName() {
            return name();
        }

        private static ITypeface typeface;

        public ITypeface getTypeface() {
            if (typeface == null) {
                typeface = new CustomFont400();
            }
            return typeface;
        }
    }
}
