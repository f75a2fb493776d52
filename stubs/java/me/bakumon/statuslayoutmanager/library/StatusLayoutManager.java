package me.bakumon.statuslayoutmanager.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for StatusLayoutManager (me.bakumon, not served): the builder the app's base screens
 * fill with the layouts shown while loading, when empty and on error, and the manager it builds,
 * which puts such a layout in the content's place in its parent, or the content back. The obfuscated
 * names the code calls: Builder.a() = build(), a() = showSuccessLayout(), b() = showEmptyLayout(),
 * c() = showErrorLayout().
 */
public class StatusLayoutManager {

    private final Builder builder;
    private View shown;

    private StatusLayoutManager(Builder builder) {
        this.builder = builder;
        this.shown = builder.contentLayout;
    }

    public void a() {
        show(builder.contentLayout);
    }

    public void b() {
        show(inflate(builder.emptyLayoutId));
    }

    public void c() {
        show(inflate(builder.errorLayoutId));
    }

    /**
     * A layout id left at 0 makes this inflate throw, whereas the library's Builder falls back to
     * its own default layouts.
     */
    private View inflate(int layoutId) {
        ViewGroup parent = (ViewGroup) shown.getParent();
        return LayoutInflater.from(shown.getContext()).inflate(layoutId, parent, false);
    }

    private void show(View view) {
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (view == shown || parent == null) {
            return;
        }
        int index = parent.indexOfChild(shown);
        parent.removeViewAt(index);
        parent.addView(view, index, shown.getLayoutParams());
        shown = view;
    }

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

        public StatusLayoutManager a() {
            return new StatusLayoutManager(this);
        }
    }
}
