/*
 * Registers the icon font file found at the bundle path with React Native's font manager, under
 * the name kept in MmkvStore. Both are read fresh at each call, so calling again picks up a new
 * file.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.react.views.text.ReactFontManager;
import com.syteno.stencil.util.MmkvStore;
import com.syteno.stencil.util.ReactNativeBundle;

import java.io.File;

/** Fonts of the panels' React apps. */
public class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** Hands the downloaded icon font, under its stored name, to React text; nothing when there is none. */
    public void initFonts() {
        String name = MmkvStore.getStringValue("fonts_icon_name");
        File font = new File(ReactNativeBundle.getIconFontPath());
        // Both parts are needed: with no stored name or no file, fonts registered earlier are left
        // untouched.
        if (!TextUtils.isEmpty(name) && font.isFile()) {
            ReactFontManager.getInstance().setTypeface(name, Typeface.NORMAL, Typeface.createFromFile(font));
        }
    }
}
