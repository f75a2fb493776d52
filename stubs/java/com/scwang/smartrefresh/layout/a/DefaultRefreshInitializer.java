package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/** Stand-in for SmartRefreshLayout 1.x's DefaultRefreshInitializer: configures each new layout. */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
