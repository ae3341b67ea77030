package com.rentetra.mxyunapp;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

//底部菜单图标字体（assets/fonts/customfont900.ttf）
public class CustomFont900 extends IconFont {
    public CustomFont900() {
        super("fonts/customfont900.ttf", "cfn", Icon.values());
    }

    public enum Icon implements IIcon {
        体验('\u2605'),
        登录('\u2192'),
        分享('\u2197'),
        首页('\u2302'),
        商品('\u25a3'),
        客户('\u263a'),
        更多('\u22ef'),
        进货单('\u21e9'),
        销售单('\u21e7'),
        库存量('\u25a4'),
        采购('\u2b07'),
        销售('\u2b06'),
        库存('\u25a6'),
        常用('\u2665'),
        业务('\u2699'),
        报表('\u25a5');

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
                typeface = new CustomFont900();
            }
            return typeface;
        }
    }
}
