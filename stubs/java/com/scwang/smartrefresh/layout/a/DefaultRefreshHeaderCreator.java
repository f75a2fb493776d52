package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/** Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
