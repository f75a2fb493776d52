/*
 * Offers an app update from a VersionResponse: a message dialog leads to a progress dialog that
 * downloads the package from the response's URL and passes the saved file to
 * CommonUtil.installApk. Both dialogs are built once on first use and then reused. The progress
 * views are captured in the progress dialog's bind callback, so the download callbacks can only
 * reach them after that dialog has been bound. The force flag shapes both dialogs: when it is set,
 * neither dialog can be cancelled and the first one has no second button.
 */
package com.lorderen.app.web.util;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.VersionResponse;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.magiccloud.systemlibrary.util.StringUtils;

import java.io.File;

public class AppUpdateHelper {
    private AppCompatActivity activity;
    private String downloadUrl;
    private boolean forceUpdate;

    private MessageDialog updateDialog;
    private CustomDialog downloadDialog;

    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout errorLayout;
    private TextView closeView;
    private TextView retryView;


    /**
     * forceUpdate is true only when getIsForce() returns exactly "1"; other strings such as "0" or
     * "true" leave the update optional.
     */
    public AppUpdateHelper(AppCompatActivity activity, VersionResponse versionInfo) {
        this.activity = activity;
        this.downloadUrl = versionInfo.getDownloadUrl();
        this.forceUpdate = StringUtils.equals("1", versionInfo.getIsForce());
    }

    public void showUpdateDialog() {
        // Nothing is shown when the response carried no download URL, so an empty link never opens
        // either dialog.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        // The dialog is configured only on the first call and reused afterwards, so the
        // forceUpdate value read in the constructor fixes its buttons for the life of this helper.
        if (updateDialog == null) {
            updateDialog = MessageDialog.build(activity);
            updateDialog.setTitle(activity.getString(R.string.find_new_version));
            // The message is fixed text and does not come from the version response.
            updateDialog.setMessage("更新内容:\n优化用户体验");
            updateDialog.setOkButton(activity.getString(R.string.download_immediately));
            updateDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    showDownloadDialog();
                    return false;
                }
            });
            // Only an optional update gets the second button; its listener does nothing except
            // return false.
            if (!forceUpdate) {
                updateDialog.setCancelButton(activity.getString(R.string.talk_later));
                updateDialog.setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                });
            }
            updateDialog.setCancelable(!forceUpdate);
        }
        // isShow keeps a second show() from being issued when this is called again while the
        // dialog is already visible.
        if (!updateDialog.isShow) {
            updateDialog.show();
        }
    }

    /**
     * Shows the progress dialog, building it on first use, and starts a download on every call, so
     * each tap of the update button begins a new request.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = CustomDialog.build(activity, R.layout.view_download_apk_progress,
                new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        // The views are kept in fields because the download callbacks update them;
                        // they stay null until this bind runs, which is why the progress handler
                        // checks for null.
                        progressBar = v.findViewById(R.id.progressbar);
                        progressText = v.findViewById(R.id.tvTxt);
                        errorLayout = v.findViewById(R.id.ly_error);
                        closeView = v.findViewById(R.id.tvClose);
                        retryView = v.findViewById(R.id.tvAgain);

                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.doDismiss();
                            }
                        });
                        retryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry reuses the same URL and the same dialog, so it simply runs
                                // downloadApk again.
                                downloadApk(downloadUrl);
                            }
                        });
                    }
                }).setAlign(CustomDialog.ALIGN.DEFAULT).setCancelable(!forceUpdate);
        }
        if (!downloadDialog.isShow) {
            downloadDialog.show();
        }
        downloadApk(downloadUrl);
    }

    /**
     * Builds the path of a "download" folder under external storage and deletes that entry if it
     * exists, then requests url through ServerApi.getByUrl; the anonymous handler reacts to what
     * the request reports.
     */
    private void downloadApk(String url) {
        String downloadDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "download";
        File downloadDir = new File(downloadDirPath);
        if (downloadDir.exists()) {
            downloadDir.delete();
        }
        ServerApi.getByUrl(activity, url, new com.c.a.c.c_2() {

            @Override
            public void a(com.c.a.j.d_2<File> response) {
                // Resolves the received file to an absolute path and hands it to
                // CommonUtil.installApk.
                File file = response.a().getAbsoluteFile();
                CommonUtil.installApk(activity, file);
            }

            @Override
            public void a(com.c.a.j.c_2 progress) {
                super.a(progress);
                // progress.f is multiplied by 100 and truncated, so 0.456 gives 45 and the label
                // reads "45%".
                int percent = (int) (progress.f * 100);
                if (progressBar != null && progressText != null) {
                    progressBar.setProgress(percent);
                    progressText.setText(percent + "%");
                }
            }

            @Override
            public void b(com.c.a.j.d_2<File> response) {
                super.b(response);
                // Makes ly_error visible, which holds the close and retry views bound above.
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void a() {
                super.a();
                // Closes the progress dialog only if it was built and is still showing.
                if (downloadDialog != null && downloadDialog.isShow) {
                    downloadDialog.doDismiss();
                }
            }
        });
    }
}
