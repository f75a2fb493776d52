package com.magiccloud.systemlibrary.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for magiccloud systemlibrary's CommonFragment (not served): the fragments' base class.
 * The view comes from getLayoutId. Once onViewCreated has returned (subclasses bind their views
 * there), the hooks run in this order: initView, initViews, onViewCreated2, initData, onInit;
 * onFirstShow runs at the first onResume. With keepState the view is kept and reused when the
 * fragment's view is created again, and the hooks do not run again.
 */
public abstract class CommonFragment extends Fragment {

    public AppCompatActivity activity;
    public Activity context;
    private View rootView;
    private boolean initialised;
    private boolean shown;

    public abstract int getLayoutId();

    public boolean keepState() {
        return false;
    }

    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
    }

    public void initViews(@Nullable Bundle savedInstanceState, @Nullable View view) {
    }

    public void onViewCreated2(@Nullable Bundle savedInstanceState, @Nullable View view) {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void onInit(@Nullable Bundle savedInstanceState) {
    }

    public void onFirstShow() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) getActivity();
        this.context = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null && keepState()) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        initialised = false;
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (!initialised) {
            initialised = true;
            initView(savedInstanceState, rootView);
            initViews(savedInstanceState, rootView);
            onViewCreated2(savedInstanceState, rootView);
            initData(savedInstanceState);
            onInit(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            onFirstShow();
        }
    }
}
