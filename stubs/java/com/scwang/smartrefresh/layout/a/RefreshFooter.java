package com.scwang.smartrefresh.layout.a;

/** Stand-in for SmartRefreshLayout 1.x's RefreshFooter: the view shown while loading more. */
public interface RefreshFooter {
}
