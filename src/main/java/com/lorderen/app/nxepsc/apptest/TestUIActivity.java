/*
 * Builds a screen whose RecyclerView is filled, through the inherited initRecyclerView, with nine
 * entries; each is an a_2 made from a label and a method reference to one of the demo methods
 * below. Most demos only open a dialog, menu, notification or toast through BaseActivity helpers
 * or the kongzue dialog classes, and several answer a click with a toast. The image picker is the
 * only demo that makes a round trip: openImagePicker starts Matisse, and onActivityResult, on
 * request code 10001, passes the first chosen image to showCustomToast.
 */
package com.lorderen.app.nxepsc.apptest;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.Notification;
import com.magiccloud.systemlibrary.common.a.a_2;
import com.magiccloud.systemlibrary.common.adapter.AdapterItem;
import com.magiccloud.systemlibrary.util.AppUtils;
import com.magiccloud.systemlibrary.util.helper.CollectionUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class TestUIActivity extends BaseActivity {
    /**
     * Package-private so that TestUIActivity_ViewBinding, in the same package, can assign it
     * directly; it is null until that binding runs and null again after unbind.
     */
    @BindView(R.id.mainRv)
    RecyclerView mainRv;

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_test;
    }


    @Override
    public void initData() {
        // Each label matches its method's name, and every reference is to a private no-argument
        // method, so a new demo needs such a method plus one entry here.
        initRecyclerView(mainRv, CollectionUtils.asList(new AdapterItem[]{
                new a_2("showLoadingThenDismiss", this::showLoadingThenDismiss),
                new a_2("showBottomMenu", this::showBottomMenu),
                new a_2("showTwoButtonDialog", this::showTwoButtonDialog),
                new a_2("showThreeButtonDialog", this::showThreeButtonDialog),
                new a_2("showInputDialog", this::showInputDialog),
                new a_2("showNotification", this::showNotification),
                new a_2("openImagePicker", this::openImagePicker),
                new a_2("showShortToast", this::showShortToast),
                new a_2("showLongToast", this::showLongToast)}));
    }

    private void showLoadingThenDismiss() {
        // The Handler is created on the calling thread, and it posts dismissWaitDialog 3000 ms
        // later, so the wait dialog stays up for three seconds.
        showWaitDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
            }
        }, 3000);
    }

    //测试菜单弹窗
    private void showBottomMenu() {
        List<String> timeList = new ArrayList<>();
        timeList.add("");
        timeList.add("");
        timeList.add("");
        // Three menu items; the listener receives the item's position in this array, so picking
        // the item at position 1 toasts index:1.
        BottomMenu.show(this, new String[]{"", "", ""}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                showToast("index:" + index);
            }
        });
    }

    //测试二级菜单(弹窗)
    private void showTwoButtonDialog() {
        // Four texts, a listener that toasts, and null in the last listener slot of BaseActivity's
        // showConfirmDialog.
        showConfirmDialog(
                "",
                "",
                "",
                "",
                new OnDialogButtonClickListener() {

                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        showToast("");
                        return false;
                    }
                },
                null
        );
    }

    //测试三级菜单
    private void showThreeButtonDialog() {
        // Five texts and three listeners, one for each button, and every listener only shows a
        // toast.
        showThreeButtonDialog(
                "",
                "",
                "",
                "",
                "",
                new OnDialogButtonClickListener() {

                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        showToast("");
                        return false;
                    }
                }, new OnDialogButtonClickListener() {

                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        showToast("");
                        return false;
                    }
                }, new OnDialogButtonClickListener() {

                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        showToast("");
                        return false;
                    }
                }
        );
    }

    //输入弹窗
    private void showInputDialog() {
        // The input is capped by MAX_LENGTH 6 and shown in gray over multiple lines; the OK
        // listener receives the typed text as inputStr and toasts it.
        InputDialog.show(this,
                "",
                "",
                "",
                "")
                .setHintText("")
                .setInputInfo(new InputInfo()
                        .setMAX_LENGTH(6)
                        .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .setTextInfo(new TextInfo().setFontColor(Color.GRAY))
                        .setMultipleLines(true)
                )
                .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                        showToast("" + inputStr);
                        return false;
                    }
                });
    }

    //通知
    private void showNotification() {
        // Shows the launcher icon; a click on the notification toasts, and the dismiss listener
        // does nothing.
        Notification.show(this, "", "", R.mipmap.ic_launcher)
                .setOnNotificationClickListener(new OnNotificationClickListener() {
                    @Override
                    public void onClick() {
                        showToast("");
                    }
                }).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
    }

    //打开图片选择器，结果在 onActivityResult 中处理
    private void openImagePicker() {
        // 10001 in the final d call is the same number onActivityResult tests for, so the two must
        // stay equal.
        Matisse.from(this)
                .choose(MimeType.a())
                .a(true)
                .b(true)
                .captureStrategy(new CaptureStrategy(true, AppUtils.getAppPackageName() + ".fileprovider"))
                .b(1)
                .c(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.a.a.a_2())
                .a(R.style.Matisse_Dracula)
                .d(10001);
    }

    /**
     * Holds the list from the last Matisse.obtainResult call; only its first element is displayed.
     */
    private List<Uri> selectedUris;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled pick, which returns RESULT_CANCELED, is
        // ignored.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            selectedUris = Matisse.obtainResult(data);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // LayoutParams takes raw pixels, so the view is 300 by 300 pixels whatever the screen
            // density, and CENTER_CROP fills that square.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300, 300);
            imageView.setLayoutParams(lp);
            // Glide loads asynchronously, so the view is passed to showCustomToast at once and the
            // picture appears once loading finishes.
            Glide.with(this)
                    .load(selectedUris.get(0))
                    .into(imageView);
            showCustomToast(imageView);
        }
    }

    private void showShortToast() {
        showToast("");
    }

    private void showLongToast() {
        // Calls showSuccessTip, not showToast.
        showSuccessTip("");
    }

    private static void noOp() {
        // no Op
    }

    @Override
    public String getTitleText() {
        return "";
    }

}
