package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/** Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
