/*
 * Shows a launch screen with a five-second skip countdown and, until the privacy policy is
 * accepted, an agreement dialog, then routes to the main or login screen. initView loads the image
 * and decides whether the dialog must show, and initData starts the countdown. Both the
 * countdown's completion and the dialog's agree callback lead to jumpToNext. They coordinate
 * through the shared agreed flag and the last tick stored in countdownSeconds, so whichever
 * finishes last triggers the move. Tapping the counter or the image cancels the countdown and
 * jumps at once.
 */
package com.lorderen.app.nxepsc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.SysShareStore;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.upush.UmengPushHelper;
import com.lorderen.app.web.util.AgreementDialog;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.magiccloud.systemlibrary.common.activity.BasePresenter;
import com.magiccloud.systemlibrary.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

public class LaunchActivity extends BaseActivity {

    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.image_ad)
    ImageView image_ad;
    @BindView(R.id.ivSmallLogo)
    ImageView ivSmallLogo;
    /**
     * Kept so the countdown can be stopped by a skip tap, an image tap or onDestroy; it is null
     * until initData runs.
     */
    private Disposable countdownDisposable;
    /**
     * Last value the countdown emitted, from 0 to 4, and null before the first tick; the value 4
     * tells onAgree that the countdown has already completed.
     */
    private Long countdownSeconds;
    /**
     * True once the policy is accepted, now or on an earlier launch; the countdown's completion
     * moves on only when this is set.
     */
    private boolean agreed = false;
    AgreementDialog privacyDialog;

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        // The launch image is a bundled mipmap resource, loaded through Glide into image_ad.
        Glide.with(context).load(R.mipmap.launch_img).into(image_ad);
        
        // Privacy policy dialog
        privacyDialog = new AgreementDialog(this);
        privacyDialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onDisagree() {
                if (privacyDialog != null && privacyDialog.isShowing()) {
                    privacyDialog.dismiss();
                }
                // Declining closes the launch screen without routing anywhere.
                finish();
            }
            
            @Override
            public void onAgree() {
                agreed = true;
                // Stored so that later launches skip the dialog and take the else branch at the
                // end of initView.
                SysShareStore.getInstance().setPrivacyPolicyAccepted(true);
                if (privacyDialog != null && privacyDialog.isShowing()) {
                    privacyDialog.dismiss();
                }
                
                // Push setup is started here too, only after acceptance.
                UmengPushHelper.initAsyncIfMainProcess(LaunchActivity.this);
                
                // The countdown has already reached its last tick, so move on right away
                if (countdownSeconds != null && countdownSeconds == 4) {
                    // If acceptance comes before the last tick, nothing happens here and the
                    // countdown's completion handler moves on, because by then agreed is set.
                    jumpToNext();
                }
            }
        });
        
        // The dialog shows only while acceptance has not been stored.
        if (!SysShareStore.getInstance().isPrivacyPolicyAccepted()) {
            privacyDialog.show();
        } else {
            agreed = true;
        }
    }

    @OnClick(R.id.image_ad)
    void onClick(View view) {
        // Disposing first keeps the countdown's completion from calling jumpToNext a second time.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        jumpToNext();

        Bundle bundle = new Bundle();
        bundle.putString("url", "https://m.taobao.com/");
        openActivity(JSbridgeH5Activity.class, bundle);
    }

    @Override
    public void initData() {
        super.initData();
        
        // 5 second countdown
        countdownDisposable = Flowable.intervalRange(0L, 5, 0L, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        // Ticks l = 0 to 4 arrive one second apart, starting immediately, so the
                        // label reads 5, 4, 3, 2, 1; for example, l = 3 shows 2.
                        tv_count.setText(String.format(getString(R.string.txt_count_skip), (5 - l) + ""));
                        // Set after the label so onAgree can detect that the final tick, 4, has
                        // passed.
                        countdownSeconds = l;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Only move on once the privacy policy has been accepted
                        if (agreed) {
                            // Completion comes right after tick 4. If the dialog is still open at
                            // that point, this is skipped and onAgree makes the move instead.
                            jumpToNext();
                        }
                    }
                })
                .subscribe();
        
        // Tapping the counter skips the rest of the countdown. This listener is set in code,
        // unlike the image's, which is bound through @OnClick.
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countdownDisposable != null) {
                    countdownDisposable.dispose();
                }
                jumpToNext();
            }
        });
    }

    /**
     * Offline, it shows a dialog whose confirm and cancel buttons both close the launch screen,
     * and it goes nowhere else. Otherwise it opens MainActivity only when isLoggedIn() is true and
     * the stored user has a password; in every other case it opens LoginAcivity. Either way it
     * then finishes this screen.
     */
    private void jumpToNext() {
        if (!NetworkUtils.isConnected()) {
            showConfirmDialog(getString(R.string.tip), getString(R.string.login_no_net_tip),
                    getString(R.string.confirm), getString(R.string.cancel),
                    new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    },
                    new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    });

            // Returning keeps the routing below from running while there is no connection.
            return;
        }
        
        if (isLoggedIn()) {
            if (UserShareStore.getInstance().hasPassword()) {
                openActivity(MainActivity.class);
            } else {
                openActivity(LoginAcivity.class);
            }
            finish();
        } else {
            openActivity(LoginAcivity.class);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending ticks from updating the label or calling jumpToNext after the
        // screen is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
