/*
 * Test screen built on BaseActivity that fills its RecyclerView through bindRecyclerView with an
 * empty entry array, reuses the activity_app_test layout that TestMainActivity also uses, and
 * shows a fixed title; its initData and initView overrides only call the base versions.
 */
package com.lorderen.app.nxepsc.apptest;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.magiccloud.systemlibrary.common.a.a_2;

public class TestFunctionActivity extends BaseActivity {

    @BindView(R.id.mainRv)
    RecyclerView mainRv;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);

    }

    @Override
    public void setupRecyclerView() {
        // The entry array here is empty, unlike TestMainActivity, which passes one entry for each
        // screen it can open.
        bindRecyclerView(mainRv, com.magiccloud.systemlibrary.util.a.a_2.a(new a_2[]{}));
    }

    private static void noOp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_test;
    }

    @Override
    public CharSequence getTitleText2() {
        return "功能模块测试页面";
    }
}
