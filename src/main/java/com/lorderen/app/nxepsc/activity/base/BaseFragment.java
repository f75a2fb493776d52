/*
 * A base fragment that mirrors BaseActivity's helpers for login state, toasts, confirm dialogs and
 * starting activities. Views are bound in onViewCreated, and the binding is cleared in
 * onDestroyView, so each new view gets a new binding. EventBus registration also starts in
 * onViewCreated. onDetach ends the EventBus registration and cancels network requests tagged with
 * this fragment. It also holds a loading dialog that is created lazily and reused.
 */
package com.lorderen.app.nxepsc.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.bean.UserInfoResponse;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.http.request.RequestManager;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.magiccloud.systemlibrary.base.BaseView;
import com.magiccloud.systemlibrary.common.fragment.CommonFragment;
import com.magiccloud.systemlibrary.util.NetworkUtils;
import com.magiccloud.systemlibrary.util.StringUtils;
import com.magiccloud.systemlibrary.util.ToastUtils;
import com.magiccloud.systemlibrary.util.json.JsonUtils;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity field used by the dialog and navigation helpers comes from CommonFragment.
 */
public abstract class BaseFragment extends CommonFragment implements BaseView {
    private Unbinder unbinder;
    private StatusLayoutManager.Builder statusBuilder;

    // 判断是否有登录信息
    public boolean isLoggedIn(){
        //用户信息跟 userID 有一个有值就是说登录了。
        return !(StringUtils.isEmpty(UserShareStore.getInstance().getUserInfo()) && StringUtils.isEmpty(UserShareStore.getInstance().getUserId()));
    }

    public UserInfoResponse getUserInfo(){
        if (isLoggedIn()){
            // Parses the stored user-info JSON on every call, so callers get a new object each
            // time.
            return JsonUtils.fromJson(UserShareStore.getInstance().getUserInfo(),UserInfoResponse.class);
        } else{
            return null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the fragment's view, once per view.
        if(unbinder==null){
            unbinder = ButterKnife.bind(this,view);
        }
        // A recreated view calls onViewCreated again while the fragment may still be registered;
        // the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDestroyView normally clears unbinder first, so this unbinds only if that did not
        // happen. It does not null the field.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // 解除事件订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // 取消网络请求
        RequestManager.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the next view is bound again
        if (unbinder != null) {
            // Nulling the field prevents a second unbind from throwing, and it lets onViewCreated
            // bind the next view.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 检查网络是否可用
     */
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    /**
     * 初始化状态管理者
     * <p>
     * 注意:
     * StatusLayoutManager  需要把rootview 传进去，所以需要初始化包裹整体布局
     */
    public StatusLayoutManager.Builder createStatusLayoutManager(View rootView) {
        statusBuilder = new StatusLayoutManager.Builder(rootView);
        statusBuilder.setLoadingLayout(R.layout.layout_status_manager_loading);
        statusBuilder.setEmptyLayout(R.layout.layout_status_manager_empty);
        statusBuilder.setErrorLayout(R.layout.layout_status_manager_error);
        return statusBuilder;
    }

    // 默认toast，灰色半透明背景
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    // 显示确认对话框
    public void showConfirmDialog(String title, String detail,String okTitle,String cancelTitle, OnDialogButtonClickListener okListener, OnDialogButtonClickListener cancelListener) {
        // Uses the host activity held by CommonFragment. Unlike the activity version, it leaves
        // the positive button colour at its default.
        MessageDialog.show(activity, title, detail,okTitle,cancelTitle)
                .setOnOkButtonClickListener(okListener)
                .setOnCancelButtonClickListener(cancelListener);
    }

    // 打开activity
    public void openActivity(Class<?> activityClass){
        openActivity(activityClass,null);
    }

    // 打开activity带参
    public void openActivity(Class<?> activityClass, Bundle bundle){
        Intent intent = new Intent();
        // The intent is explicit and built from the host activity; extras are added only when a
        // bundle is given.
        intent.setClass(activity, activityClass);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    // 处理订阅消息
    // 订阅者 更新主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object msg) {
    }


    //显示加载中
    private AlertDialog loadingDialog;

    /**
     * The dialog is built on the first call and reused after that, so its listeners and style are
     * set only once.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(getActivity(), R.style.fragmentLoadingDialog).create();
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            loadingDialog.setCancelable(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back and search keys. Together with
                    // setCancelable(false), this means only dismissLoadingDialog can close the
                    // dialog.
                    return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        // The content is set after show because an AlertDialog sets up its own layout when shown,
        // which would replace a view set earlier.
        loadingDialog.setContentView(R.layout.common_dialog_loading);
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        // Width is given in raw pixels, not dp, so the dialog's real size differs with screen
        // density.
        params.width = 120;
        params.gravity = Gravity.CENTER;
        loadingDialog.getWindow().setAttributes(params);
    }

    public void dismissLoadingDialog() {
        // Calling this without an open dialog, or before the dialog is ever created, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
