/*
 * Shows the app's about screen: the installed version name, a marker that appears when the server
 * reports a different version code, and entries that lead to an update dialog, the agreement
 * screen and, in debug builds, a test screen. initView fills in the static text. initListener then
 * wires the clicks and starts the version request, whose callback parses the reply into
 * versionResponse and sets the marker's visibility. The download click reads that shared state, so
 * an update is only offered after the reply has arrived.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.apptest.TestMainActivity;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.bean.VersionResponse;
import com.lorderen.app.web.util.AppUpdateHelper;
import com.c.a.j.d_2;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.magiccloud.systemlibrary.util.AppUtils;
import com.magiccloud.systemlibrary.util.StringUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvNew)
    TextView tvNew;
    @BindView(R.id.lyDownload)
    LinearLayout lyDownload;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
  @BindView(R.id.llAgreement)
  LinearLayout llAgreement;

    @Override public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override public String getTitleText() {
        return getString(R.string.about_txt);
    }

    @Override public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        tvVersion.setText("V" + AppUtils.getAppVersionName());
        // The marker stays hidden but keeps its space until the version reply chooses VISIBLE or
        // GONE, so a download tap before then shows the no-update toast.
        tvNew.setVisibility(View.INVISIBLE);
    }

    @Override public void initListener() {
        super.initListener();

        lyDownload.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The marker's visibility is the only sign that an update exists, and the null
                // check covers a visible marker with no parsed reply behind it.
                if (tvNew.getVisibility() == View.VISIBLE) {
                    if (versionResponse != null) {
                        new AppUpdateHelper(AboutActivity.this, versionResponse).showUpdateDialog();
                    }
                } else {
                    showToast(R.string.dont_need_update_tips);
                }
            }
        });
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The test screen opens only in debug builds, and in release builds the tap does
                // nothing.
                if (AppUtils.isAppDebug()) {
                    openActivity(TestMainActivity.class);
                }
            }
        });
      llAgreement.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          openActivity(AgreementActivity.class);
        }
      });
        // The request is sent after the listeners are set, so a tap made before the reply arrives
        // takes the no-update branch.
        requestVersion();
    }

    @Override public void onDebouncingClick(@NonNull View v) {
        super.onDebouncingClick(v);
    }

    /**
     * Stays null until a reply whose rtnData is non-empty and not "{}" has been parsed, and it is
     * read by the download click.
     */
    private VersionResponse versionResponse;

    /**
     * 查询新版本
     */
    private void requestVersion() {
        ServerApi.getAndroidVersion(mActivity, new ApiCallback() {
            @Override public void a() {
                super.a();

            }

            @Override public void a(d_2<BaseBean> response) {
                if (response.a() != null) {
                    // An empty rtnData or the literal "{}" leaves versionResponse null and the
                    // marker invisible.
                    if (!StringUtils.isEmpty(response.a().rtnData)
                        && !StringUtils.equals(response.a().rtnData, "{}")) {
                        versionResponse = new Gson().fromJson(response.a().rtnData,
                            new TypeToken<VersionResponse>() {
                            }.getType());
                        // Any mismatch shows the marker, not only a higher server code: installed
                        // 12 against server 13 shows it, while 12 against 12 hides it with GONE.
                        if (AppUtils.getAppVersionCode() != versionResponse.getVersionCode()) {
                            tvNew.setVisibility(View.VISIBLE);
                        } else {
                            tvNew.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override public void b(d_2<BaseBean> response) {
                super.b(response);

            }
        });
    }
}
