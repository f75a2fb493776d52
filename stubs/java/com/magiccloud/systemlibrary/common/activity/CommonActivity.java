package com.magiccloud.systemlibrary.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.magiccloud.systemlibrary.common.adapter.AdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for magiccloud systemlibrary's CommonActivity (not served): the screens' base class.
 * onCreate runs the hooks the screens override in this order: createPresenter, initParams, the
 * content (title bar from createTitleBar above the layout from getLayoutId), initView, initViews,
 * setupRecyclerView, initListener, initListeners, initEvents, initData(), initData(Bundle), onInit,
 * onViewCreated, then onPostCreate. onPreCreate runs before the framework's onCreate. A non-null
 * getTitleText2 becomes the activity's title (Activity.setTitle).
 */
public abstract class CommonActivity extends AppCompatActivity {

    private static final long DEBOUNCE_MILLIS = 500;

    public Activity context;
    public Activity mActivity;
    public Activity activity;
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

    /** The activity's title; null keeps the one from the manifest. */
    public CharSequence getTitleText2() {
        return null;
    }

    /** Runs after the views are bound: where a list screen fills its RecyclerView. */
    public void setupRecyclerView() {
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
        activity = this;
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
        CharSequence title = getTitleText2();
        if (title != null) {
            setTitle(title);
        }
        setupRecyclerView();
        initListener();
        initListeners();
        initEvents();
        initData();
        initData(savedInstanceState);
        onInit();
        onViewCreated(savedInstanceState, contentView);
        onPostCreate();
    }

    /** The same list as {@link #setAdapter}, for items of any AdapterItem type. */
    public void bindRecyclerView(RecyclerView recyclerView, List<? extends AdapterItem> items) {
        setAdapter(recyclerView, items == null ? null : new ArrayList<AdapterItem>(items));
    }

    /** The same list as {@link #setAdapter}. */
    public void initRecyclerView(RecyclerView recyclerView, List<AdapterItem> items) {
        setAdapter(recyclerView, items);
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

    /** Shows the items as a vertical list: each row inflated from its layout and bound by it. */
    public void setAdapter(RecyclerView recyclerView, List<AdapterItem> items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ItemAdapter(items));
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

    /** The adapter of {@link #setAdapter}: the view type of a row is its position. */
    private static final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<AdapterItem> items;

        ItemAdapter(List<AdapterItem> items) {
            this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(items.get(viewType).getLayoutId(), parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            items.get(position).bind(holder.itemView, position);
        }
    }
}
