/*
 * A base activity that screens extend for shared setup, teardown and UI helpers. onCreate starts
 * error reporting and push app-start tracking, requests screen orientation and registers with the
 * default EventBus. createTitleBar builds the title bar from overridable hooks and the public
 * style fields. initView binds views once. onDestroy unbinds views, unregisters from EventBus and
 * cancels network requests tagged with this activity. Other helpers read login state from
 * UserShareStore, show toasts and dialogs, start activities, hide the keyboard when a touch lands
 * outside the focused EditText, and pass overlay-permission results to UmengPushHelper.
 */
package com.lorderen.app.nxepsc.activity.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.bean.UserInfoResponse;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.upush.UmengPushHelper;
import com.http.request.RequestManager;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.magiccloud.systemlibrary.common.activity.CommonActivity;
import com.magiccloud.systemlibrary.common.activity.TitleBar;
import com.magiccloud.systemlibrary.util.ErrorReporter;
import com.magiccloud.systemlibrary.util.KeyboardUtils;
import com.magiccloud.systemlibrary.util.NetworkUtils;
import com.magiccloud.systemlibrary.util.StringUtils;
import com.magiccloud.systemlibrary.util.ToastUtils;
import com.magiccloud.systemlibrary.util.json.JsonUtils;
import com.umeng.message.PushAgent;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明:基类activity
 */
public abstract class BaseActivity extends CommonActivity {
    /**
     * Chooses which orientation onCreate requests; nothing in this class changes it from true.
     */
    private boolean portrait = true;//默认竖屏

    /**
     * Public so subclasses can change title styling before createTitleBar reads these values; the
     * colour fields hold resource ids, not colour values.
     */
    public int titleTextSize=18;//标题字体
    public int leftTextSize=14;//左边字体
    public int rightTextSize=14;//右边字体
    public int titleColor=R.color.font_26272A;//标题颜色
    public int titleBackgroundColor=R.color.white;//标题背景颜色
    public int rightTextColor=R.color.font_505154;//右边颜色

    private Unbinder unbinder;
    private StatusLayoutManager.Builder statusBuilder;


    // 获取标题
    public String getTitleText() {
        return "";
    }

    /**
     * When this stays false, getRightButtonText and getRightButtonListener are never consulted.
     */
    public Boolean hasRightButton() {
        return false;
    }

    // 右边按钮文字
    public String getRightButtonText() {
        return "";
    }

    // 右边按钮点击事件
    public View.OnClickListener getRightButtonListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so reporting and push tracking start before the orientation
        // request and EventBus registration below.
        ErrorReporter.init(this);
        PushAgent.getInstance(this).onAppStart();
        //初始化屏幕的方向
        try {
            // Wrapped so that a device refusing the orientation request only logs the error and
            // does not stop the activity from being created.
            if (portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The guard prevents a second registration, which EventBus rejects. Registration also
        // needs at least one @Subscribe method, and onMessageEvent supplies one for every
        // subclass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public TitleBar createTitleBar() {
        TitleBar titleBar = new TitleBar(this, getTitleText(),titleBackgroundColor);
        titleBar.setImmersive(false);
        titleBar.setTitleStyle(titleTextSize,titleColor);
        // The left button always finishes the activity, so back navigation needs no code in
        // subclasses.
        titleBar.setLeftButton(null, titleColor, leftTextSize, R.mipmap.icon_black_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (hasRightButton()) {
            titleBar.setRightButton(getRightButtonText(),rightTextSize, rightTextColor, getRightButtonListener());
        }
        return titleBar;
    }


    // 判断是否有登录信息
    public boolean isLoggedIn() {
        // The user counts as logged in when either the stored user info or the user id is
        // non-empty. For example, an empty info with id "5" returns true, and the result is false
        // only when both are empty.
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
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState,@Nullable  View view) {
        // The guard makes binding happen once even if initView runs again.
        if(unbinder==null){
            unbinder = ButterKnife.bind(this);
        }
        super.initView(savedInstanceState,view);
        // Runs after the superclass has set up the view, so the error reporter attaches to the
        // activity's content view.
        ErrorReporter.attach(contentView, true);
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
    protected void onDestroy() {
        // The order is: release bindings, stop receiving events, then cancel requests tagged with
        // this activity, so late responses do not reach a finished screen.
        super.onDestroy();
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
        // The builder is saved in a field and also returned, so the caller can set more options
        // before building the manager.
        statusBuilder = new StatusLayoutManager.Builder(rootView);
        statusBuilder.setLoadingLayout(R.layout.layout_status_manager_loading);
        statusBuilder.setEmptyLayout(R.layout.layout_status_manager_empty);
        statusBuilder.setErrorLayout(R.layout.layout_status_manager_error);
        return statusBuilder;
    }


    // 默认toast，灰色半透明
    public void showToast(int res) {
        ToastUtils.showShort(res);
    }

    // 默认toast，灰色半透明背景
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    // 自定义toast
    public void showCustomToast(View view) {
        ToastUtils.showCustomView(view);
    }

    // 带icon的toast
    public void showIconToast(int type, String msg) {
        // Inflated without a parent because the view is handed directly to the custom toast.
        View view = getLayoutInflater().inflate(R.layout.view_custom_toast, null);
        ImageView imageView = view.findViewById(R.id.ivImg);
        TextView textView = view.findViewById(R.id.tvTxt);
        textView.setText(msg);
        // Type 0 shows the error icon and type 1 the success icon. Any other value, for example 2,
        // hides the icon and shows only the text.
        switch (type) {
            case 0:
                imageView.setImageResource(R.mipmap.icon_toast_error);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.icon_toast_success);
                imageView.setVisibility(View.VISIBLE);
                break;
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
        showCustomToast(view);
    }

    // tip对话框
    public void showSuccessTip(String msg) {
        TipDialog.show(this, msg, TipDialog.TYPE.SUCCESS);
    }

    // 等待对话框
    public void showWaitDialog() {
        // WaitDialog is shown and dismissed through static calls, so dismissWaitDialog closes
        // whichever wait dialog is currently open.
        WaitDialog.show(this, R.string.Waiting_please);
    }

    // 关闭等待对话框
    public void dismissWaitDialog() {
        WaitDialog.dismiss();
    }

    // 信息对话框
    public void showMessageDialog(String msg) {
        MessageDialog.show(this, getString(R.string.tip), msg);
    }

    // 显示确认对话框
    public void showConfirmDialog(String title, String detail,String okTitle,String cancelTitle, OnDialogButtonClickListener okListener, OnDialogButtonClickListener cancelListener) {
        // The positive button text uses btn_color; the two listeners run when OK or cancel is
        // pressed.
        MessageDialog.show(this, title, detail,okTitle,cancelTitle)
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.btn_color)))
                .setOnOkButtonClickListener(okListener)
                .setOnCancelButtonClickListener(cancelListener);
    }

    // 显示三个按钮的确认对话框
    public void showThreeButtonDialog(String title, String detail,String okTitle,String cancelTitle,String otherTitle, OnDialogButtonClickListener okListener, OnDialogButtonClickListener cancelListener,OnDialogButtonClickListener otherListener) {
        // Three buttons are stacked vertically, and each has its own listener.
        MessageDialog.show(this, title, detail,okTitle,cancelTitle,otherTitle)
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.btn_color)))
                .setOnOkButtonClickListener(okListener)
                .setOnCancelButtonClickListener(cancelListener)
                .setOnOtherButtonClickListener(otherListener)
                .setButtonOrientation(LinearLayout.VERTICAL);
    }

    // 打开activity
    public void openActivity(Class<?> activityClass) {
        openActivity(activityClass, null);
    }

    // 打开activity带参
    public void openActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent();
        // The intent is explicit, and extras are added only when a bundle is given.
        intent.setClass(BaseActivity.this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    // 处理订阅消息
    // 订阅者 更新主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object msg) {
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture. The
        // event is always passed on to super, so touches are still handled normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //当前获取到焦点的View
            View v = getCurrentFocus();
            //要作为隐藏键盘的依据的情况
            if (isTouchOutsideEditText(v, ev)) {
                //隐藏键盘
                KeyboardUtils.hideSoftInput(this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the raw screen point falls
     * outside its bounds. Because the comparisons are strict, the edge pixels count as outside.
     * For example, with x=100 and width 200, a touch at 300 fails 300 < 300 and counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] editLocation = {0, 0};
            //获取输入框当前的location位置
            v.getLocationOnScreen(editLocation);
            int y = editLocation[1];
            int x = editLocation[0];
            //获取当前触摸的点
            float touchX = ev.getRawX();
            float touchY = ev.getRawY();
            return !(touchX > x && touchX < x + v.getWidth() && touchY > y && touchY < y + v.getHeight());
        }
        // With no focused view, or a focused view that is not an EditText, the keyboard is left
        // alone.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay permission screen returned: the messages queued for it show. notifyId becomes
        // -1 when data is null or the extra is missing (the queue knows each message's id).
        if (requestCode == UmengPushHelper.OVERLAY_PERMISSION_REQUEST) {
            int id = data != null ? data.getIntExtra("notifyId", -1) : -1;
            UmengPushHelper.showPendingMessages(this,id);
        }
    }

}
