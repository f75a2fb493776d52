package com.scwang.smartrefresh.layout.a;

/** Stand-in for SmartRefreshLayout 1.x's RefreshHeader: the view shown while pulling down. */
public interface RefreshHeader {
}
