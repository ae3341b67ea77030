package com.rentetra.mxyunapp;

//蓝牙打印数据：0 文本，1 格式，2 条码，3 带文字的条码
public class BTData {
    public int btType;
    public String text = "";
    public int fontSize;
    public int align;
    public int lineSpace;

    public BTData(int btType, String text) {
        this.btType = btType;
        this.text = text;
    }

    public BTData(int fontSize, int align, int lineSpace) {
        this.btType = 1;
        this.fontSize = fontSize;
        this.align = align;
        this.lineSpace = lineSpace;
    }
}
