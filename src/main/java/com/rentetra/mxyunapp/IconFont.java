package com.rentetra.mxyunapp;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;

//底部菜单的图标字体：assets 中的一个字体文件，每个图标是其中的一个字符
public abstract class IconFont implements ITypeface {
    private final String ttfFile;
    private final String mappingPrefix;
    private final IIcon[] icons;
    private Typeface typeface = null;

    IconFont(String ttfFile, String mappingPrefix, IIcon[] icons) {
        this.ttfFile = ttfFile;
        this.mappingPrefix = mappingPrefix;
        this.icons = icons;
    }

    @Override
    public IIcon getIcon(String key) {
        for (IIcon icon : icons) {
            if (icon.getName().equals(key)) {
                return icon;
            }
        }
        return null;
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        HashMap<String, Character> chars = new HashMap<>();
        for (IIcon icon : icons) {
            chars.put(icon.getName(), icon.getCharacter());
        }
        return chars;
    }

    @Override
    public String getMappingPrefix() {
        return mappingPrefix;
    }

    @Override
    public String getFontName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return icons.length;
    }

    @Override
    public Collection<String> getIcons() {
        return getCharacters().keySet();
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), ttfFile);
        }
        return typeface;
    }
}
