/*
 * Entry menu for the test screens. setupRecyclerView binds mainRv with five entries, each built
 * from a class's simple name and a method reference that opens that class through
 * BaseActivity.openActivity. The entries are passed in the order UI, function, TuYa, H5 and
 * address select. It shares the activity_app_test layout with TestFunctionActivity and returns an
 * empty title.
 */
package com.lorderen.app.nxepsc.apptest;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.address.AddressSelectActivity;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.magiccloud.systemlibrary.common.a.a_2;

public class TestMainActivity extends BaseActivity {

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
        // getSimpleName yields the bare class name, for example "TestUIActivity", so renaming one
        // of these classes changes the string passed for its entry. The array order is the order
        // handed to bindRecyclerView.
        bindRecyclerView(mainRv, com.magiccloud.systemlibrary.util.a.a_2.a(new a_2[]{
                new a_2(TestUIActivity.class.getSimpleName(), this::openUiTest),
                new a_2(TestFunctionActivity.class.getSimpleName(), this::openFunctionTest),
                new a_2(TestTuYaActivity.class.getSimpleName(), this::openTuYaTest),
                new a_2(HadesH5Activity.class.getSimpleName(), this::openH5Test),
                new a_2(AddressSelectActivity.class.getSimpleName(), this::openAddressSelect)}));
    }

    /**
     * Each open method takes no arguments so it can be passed to a_2 as a method reference; the
     * methods differ only in their target class.
     */
    private void openUiTest() {
        openActivity(TestUIActivity.class);
    }

    private void openFunctionTest() {
        openActivity(TestFunctionActivity.class);
    }

    private void openTuYaTest() {
        openActivity(TestTuYaActivity.class);
    }

    private void openH5Test() {
        openActivity(HadesH5Activity.class);
    }

    private void openAddressSelect() {
        openActivity(AddressSelectActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_test;
    }

    @Override
    public CharSequence getTitleText2() {
        return "";
    }
}
