package com.kongzue.dialog.util;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.util), not served here: how the EditText of
 * an InputDialog behaves. A max length of 0 means no limit; an input type of 0 (also
 * InputType.TYPE_NULL) means plain text.
 */
public class InputInfo {

    private int maxLength;
    private int inputType;
    private TextInfo textInfo;
    private boolean multipleLines;

    public InputInfo setMAX_LENGTH(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public InputInfo setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public InputInfo setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        return this;
    }

    public InputInfo setMultipleLines(boolean multipleLines) {
        this.multipleLines = multipleLines;
        return this;
    }

    public int getMAX_LENGTH() {
        return maxLength;
    }

    public int getInputType() {
        return inputType;
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public boolean isMultipleLines() {
        return multipleLines;
    }
}
