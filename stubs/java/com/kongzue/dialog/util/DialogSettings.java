package com.kongzue.dialog.util;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.util), not served here: the process-wide
 * dialog settings the app sets once in MyApplication. The dialogs read them when they show:
 * {@link #theme} picks the light or dark Android alert theme, {@link #tipTheme} the colours of
 * WaitDialog/TipDialog, {@link #cancelable} and {@link #cancelableTipDialog} whether the back key
 * closes a dialog, {@link #autoShowInputKeyboard} whether InputDialog asks for the keyboard, and
 * {@link #DEBUGMODE} whether each show is logged. {@link #isUseBlur}, {@link #modalDialog} and
 * {@link #style} are kept but not applied: the dialogs here are Android's own, shown one by one.
 */
public class DialogSettings {

    public enum STYLE {
        STYLE_IOS
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static boolean isUseBlur = false;
    public static boolean modalDialog = false;
    public static STYLE style = STYLE.STYLE_IOS;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.DARK;
    public static boolean cancelable = true;
    public static boolean cancelableTipDialog = false;
    public static boolean DEBUGMODE = false;
    public static boolean autoShowInputKeyboard = true;

    public static void init() {
        // Nothing to prepare: every dialog reads the settings above when it shows.
    }
}
