package com.magiccloud.systemlibrary.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for magiccloud systemlibrary's CommonActivity (not served): the screens' base class.
 * onCreate runs the hooks the screens override in this order: createPresenter, initParams, the
 * content (title bar from createTitleBar above the layout from getLayoutId), initView, initViews,
 * initListener, initListeners, initEvents, initData(), initData(Bundle), onInit,
 * onViewCreated, then onPostCreate. onPreCreate runs before the framework's onCreate.
 */
public abstract class CommonActivity extends AppCompatActivity {

    private static final long DEBOUNCE_MILLIS = 500;

    public Activity context;
    public Activity mActivity;
    public View contentView;
    public BasePresenter presenter;
    private ProgressDialog loading;
    private long lastClickTime;

    public abstract int getLayoutId();

    public BasePresenter createPresenter() {
        return null;
    }

    public TitleBar createTitleBar() {
        return null;
    }

    public boolean isImmersive() {
        return false;
    }

    public void onPreCreate(@Nullable Bundle savedInstanceState) {
    }

    public void initParams(@Nullable Bundle savedInstanceState) {
    }

    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
    }

    public void initViews(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void initEvents() {
    }

    public void initData() {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void onInit() {
    }

    public void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
    }

    public void onPostCreate() {
    }

    public void onDebouncingClick(@NonNull View view) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        context = this;
        mActivity = this;
        if (isImmersive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        presenter = createPresenter();
        initParams(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = createTitleBar();
        if (titleBar != null) {
            root.addView(titleBar.getView());
        }
        contentView = getLayoutInflater().inflate(getLayoutId(), root, false);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        initView(savedInstanceState, contentView);
        initViews(savedInstanceState, contentView);
        initListener();
        initListeners();
        initEvents();
        initData();
        initData(savedInstanceState);
        onInit();
        onViewCreated(savedInstanceState, contentView);
        onPostCreate();
    }

    /** Routes clicks on the views to onDebouncingClick, dropping repeats within half a second. */
    public void applyDebouncingClickListener(View... views) {
        View.OnClickListener listener = v -> {
            long now = SystemClock.uptimeMillis();
            if (now - lastClickTime >= DEBOUNCE_MILLIS) {
                lastClickTime = now;
                onDebouncingClick(v);
            }
        };
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
