package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.a.RefreshFooter;

/** Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: a progress circle while loading more. */
public class ClassicsFooter extends ProgressBar implements RefreshFooter {
    /**
     * Only a ProgressBar in this stub, without the text and arrow that the real ClassicsFooter
     * shows.
     */
    public ClassicsFooter(Context context) {
        super(context);
    }
}
