package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.a.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.a.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.a.DefaultRefreshInitializer;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): keeps the process-wide defaults (initializer,
 * header and footer creators) that every refresh layout created afterwards starts from. The app
 * sets them and inflates no refresh layout.
 */
public class SmartRefreshLayout {

    /**
     * In this stub, the three defaults are only stored and never read, while the real
     * SmartRefreshLayout applies them to each layout it builds.
     */
    private static DefaultRefreshInitializer refreshInitializer;
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        refreshInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }
}
