package com.kongzue.dialog.util;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.util), not served here: the text look of a
 * dialog part. Only the font colour is used; the dialogs apply it with TextView.setTextColor.
 */
public class TextInfo {

    private Integer fontColor;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    /** The colour set, or null when none was set. */
    public Integer getFontColor() {
        return fontColor;
    }
}
