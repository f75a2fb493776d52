package com.yzq.zxinglibrary.android;

import com.selmenix.mobilesp.utils.qrcode.HQRCodeActivity;

/**
 * Stand-in for yzq zxinglibrary's CaptureActivity (the library is not served): the app's own
 * scanner screen, answering the code read in the extra "codedContent".
 */
public class CaptureActivity extends HQRCodeActivity {
    @Override
    protected String resultExtraName() {
        return "codedContent";
    }
}
