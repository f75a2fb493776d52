package me.bakumon.statuslayoutmanager.library;

import android.view.View;

/**
 * Stand-in for StatusLayoutManager (me.bakumon, not served): the builder the app's base screens
 * fill with the layouts shown while loading, when empty and on error.
 */
public class StatusLayoutManager {

    public static class Builder {
        private final View contentLayout;
        private int loadingLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setLoadingLayout(int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyLayout(int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorLayout(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }
    }
}
