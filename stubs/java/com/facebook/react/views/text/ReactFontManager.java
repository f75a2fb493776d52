package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for React Native's ReactFontManager (the engine cannot run here): keeps the typefaces
 * native code gives for a font family and style, which React text would draw with.
 */
public class ReactFontManager {

    private static final ReactFontManager INSTANCE = new ReactFontManager();

    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        // Only kept: unlike React Native, nothing here reads it back.
        mTypefaces.put(fontFamilyName + "/" + style, typeface);
    }
}
