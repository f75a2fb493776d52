package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.a.RefreshHeader;

/** Stand-in for SmartRefreshLayout 1.x's MaterialHeader: a spinning progress circle. */
public class MaterialHeader extends ProgressBar implements RefreshHeader {
    /**
     * A plain ProgressBar in this stub, unlike the library's MaterialHeader, which is its own view
     * that draws the spinner.
     */
    public MaterialHeader(Context context) {
        super(context);
    }
}
