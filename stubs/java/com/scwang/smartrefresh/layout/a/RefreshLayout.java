package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout API (com.scwang.smartrefresh.layout.api,
 * imported here as layout.a): the two switches the app turns off for every refresh layout.
 */
public interface RefreshLayout {
    RefreshLayout e(boolean enabled);

    RefreshLayout b(boolean enabled);
}
