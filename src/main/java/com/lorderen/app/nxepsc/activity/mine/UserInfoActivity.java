/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, gender and
 * birthday, each change going to the server through submitUserInfo. The userInfo field is the
 * shared state: fillUserInfo renders it, submitUserInfo fills every field the caller left empty
 * from it, and refreshUserInfo replaces it after each successful save and writes it to
 * UserShareStore. The avatar path chains three activity results. The gallery (10001) or the camera
 * (10002) leads to cropImage, and the crop result (10003) is encoded by submitAvatar. The
 * cameraUri and cropPath fields carry file locations between these steps, because the results
 * arrive in onActivityResult after the launching method has returned.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.bean.UserInfoResponse;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.AppSettingsHelper;
import com.lorderen.app.web.util.CommonUtil;
import com.lorderen.app.web.util.FileProviderUtil;
import com.lorderen.app.web.util.image.GlideImageEngine;
import com.lorderen.app.web.util.image.ImageLoader;
import com.bigkoo.pickerview.d.e_2;
import com.bigkoo.pickerview.f.b_2;
import com.c.a.j.d_2;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.magiccloud.systemlibrary.util.AppUtils;
import com.magiccloud.systemlibrary.util.PermissionUtils;
import com.magiccloud.systemlibrary.util.StringUtils;
import com.magiccloud.systemlibrary.util.gson.GsonUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.ly_user_info_nick_name)
    LinearLayout ly_user_info_nick_name;

    @BindView(R.id.ly_user_info_mobile)
    LinearLayout ly_user_info_mobile;

    @BindView(R.id.layUserHead)
    LinearLayout layUserHead;

    @BindView(R.id.ly_user_info_gender)
    LinearLayout ly_user_info_gender;

    @BindView(R.id.ly_user_info_birthday)
    LinearLayout ly_user_info_birthday;

    @BindView(R.id.imgUserHead)
    ImageView imgUserHead;

    @BindView(R.id.tvNickName)
    TextView tvNickName;

    @BindView(R.id.tv_userinfo_phone)
    TextView tv_userinfo_phone;

    @BindView(R.id.tvGender)
    TextView tvGender;

    @BindView(R.id.tvBirthday)
    TextView tvBirthday;

    /**
     * Last loaded profile, which may be null; every reader checks for that. Only initViews and
     * refreshUserInfo replace it.
     */
    private UserInfoResponse userInfo;
    /**
     * Built once in initViews; the birthday row's click branch checks it for null before use.
     */
    private b_2 timePicker;

    @Override
    public String getTitleText() {
        return getString(R.string.use_info_txt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, @Nullable View parentView) {
        super.initViews(savedInstanceState, parentView);
        // Loads and renders the profile before any edit can be made, so submitUserInfo has values
        // to merge with.
        userInfo = getUserInfo();
        fillUserInfo(userInfo);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startTime = Calendar.getInstance();
        // If parsing fails, the exception is dropped and startTime keeps the current time.
        try {
            startTime.setTime(sdf.parse("1949-10-01"));
        } catch (ParseException ignored) {
        }
        Calendar defaultTime = Calendar.getInstance();
        // Calendar months count from zero, so the middle argument is one less than the month it
        // sets.
        defaultTime.set(1990, 8, 8);
        timePicker = new com.bigkoo.pickerview.b.a_2(this, new e_2() {
            @Override
            public void a(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(date);
                tvBirthday.setText(time);
                submitUserInfo("", "", "", time);
            }
        }).b("取消")
                .b(getResources().getColor(R.color.font_gray_9))
                .a("确定")
                .a(getResources().getColor(R.color.primaryColor))
                .a(new boolean[]{true, true, true, false, false, false})
                .a("年", "月", "日", "时", "分", "秒")
                .c(18)
                .a(true)
                .b(false)
                .a(startTime, Calendar.getInstance())
                .a(defaultTime)
                .a();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
    }

    @OnClick({R.id.layUserHead, R.id.ly_user_info_nick_name, R.id.ly_user_info_gender, R.id.ly_user_info_birthday})
    public void onBindClick(View view) {
        if (view.getId() == R.id.layUserHead) {
            // All three permissions must already be granted to skip the request; if any one is
            // missing, requestPermissions asks for the camera and storage groups.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showAvatarChooser();
            } else {
                requestPermissions();
            }
        } else if (view.getId() == R.id.ly_user_info_nick_name) {
            // Nickname input is limited to 10 characters on a single line.
            InputDialog.show(this, getString(R.string.nickName), "", getString(R.string.confirm), getString(R.string.cancel))
                    .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.btn_color)))
                    .setHintText(getString(R.string.nickname_tips))
                    .setInputInfo(
                            new InputInfo().setMAX_LENGTH(10).setInputType(InputType.TYPE_CLASS_TEXT).setTextInfo(
                                    new TextInfo().setFontColor(Color.GRAY)
                            ).setMultipleLines(false))
                    .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                            // Empty input shows a toast and clicks the nickname row again, which
                            // runs this branch once more and opens a new dialog.
                            if (TextUtils.isEmpty(inputStr)) {
                                showToast(getString(R.string.nick_input_error));
                                ly_user_info_nick_name.performClick();
                                return false;
                            }
                            // Only the nickname is passed; submitUserInfo fills the avatar, gender
                            // and birthday from userInfo.
                            submitUserInfo(inputStr, "", "", "");
                            return false;
                        }
                    });
        } else if (view.getId() == R.id.ly_user_info_gender) {
            BottomMenu.show(this, new String[]{getString(R.string.man), getString(R.string.woman)}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // Indexes 0 and 1 follow the order of the menu array, and the localized man or
                    // woman string itself is sent as the gender value.
                    if (index == 0) {
                        submitUserInfo("", "", getString(R.string.man), "");
                    } else if (index == 1) {
                        submitUserInfo("", "", getString(R.string.woman), "");
                    }
                }
            });
        } else if (view.getId() == R.id.ly_user_info_birthday) {
            if (timePicker != null) {
                timePicker.c();
            }
        }
    }

    /**
     * Renders a profile and does nothing for null. The avatar is held as a Base64 string and
     * decoded to a bitmap; a failure there is printed, and the text fields are still filled. Empty
     * text fields show blank, while the mobile number is set as it is.
     */
    private void fillUserInfo(UserInfoResponse userInfo) {
        if (userInfo != null) {
            if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                try {
                    ImageLoader.loadBitmap(context, CommonUtil.base64ToBitmap(userInfo.getAvatar()),
                            imgUserHead, R.drawable.ic_head_boy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvNickName.setText(StringUtils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());
            tvGender.setText(StringUtils.isEmpty(userInfo.getGender()) ? "" : userInfo.getGender());
            tvBirthday.setText(StringUtils.isEmpty(userInfo.getBirthday()) ? "" : userInfo.getBirthday());
            tv_userinfo_phone.setText(userInfo.getMobile());
        }
    }

    /**
     * Menu order decides the action: index 0 opens the gallery picker and index 1 the camera.
     */
    private void showAvatarChooser() {
        BottomMenu.show(this, new String[]{getString(R.string.suggest_problem_select_photo), getString(R.string.suggest_problem_photo)}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (index == 0) {
                    openGallery();
                } else if (index == 1) {
                    openCamera();
                }
            }
        });
    }

    /**
     * The camera writes into this Uri; it is kept as a field because onActivityResult needs it for
     * request 10002.
     */
    private Uri cameraUri;
    private String photoPath;
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Photos and crops go in a canteen folder on external storage, which is created on first
        // use.
        File path = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + "canteen"
                + File.separator);

        if (!path.exists()) {
            path.mkdirs();
        }
        // A millisecond timestamp prefix gives each capture a new file name.
        File file = new File(path, new Date().getTime() + "avatar.jpeg");
        photoPath = file.getAbsolutePath();
        cameraUri = FileProviderUtil.getUriForFile(this, file);
        // Through EXTRA_OUTPUT the camera saves the image to cameraUri instead of returning it in
        // the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Request code 10002 routes the result to cropImage(cameraUri).
        startActivityForResult(intent, 10002);
    }
    private void openGallery() {
        // Starts the image picker under request code 10001; onActivityResult reads the chosen Uris
        // from the returned intent and crops the first.
        com.zhihu.matisse.a_2.a(this)
                .a(com.zhihu.matisse.b_2.a())
                .a(true)
                .b(true)
                .a(new com.zhihu.matisse.internal.entity.a_2(true, AppUtils.getAppPackageName() + ".fileprovider"))
                .b(1)
                .c(-1)
                .a(0.85f)
                .a(new GlideImageEngine())
                .a(R.style.Matisse_Dracula)
                .d(10001);
    }

    /**
     * cropUri is the file the crop app writes into. cropPath names the same file as a path and is
     * kept for request 10003, because return-data is false and the result intent carries no image.
     */
    private Uri cropUri;
    private String cropPath;

    private void cropImage(Uri data) {
        File path = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + "canteen"
                + File.separator);

        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, new Date().getTime() + "crop.jpeg");
        cropUri = FileProviderUtil.getUriForFile(this, file);

        cropPath = file.getAbsolutePath();

        // Uses the platform crop action; the extras below ask for a square 150 by 150 JPEG written
        // to cropUri.
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, the crop app needs a read grant to open the source Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        //裁剪宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪的图片大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        //设置输出位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);

        // Every activity that can handle the crop intent gets read and write access to cropUri,
        // since whichever one runs must write the output file.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Request code 10003 sends the cropped file on to submitAvatar.
        startActivityForResult(intent, 10003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored at every step, so an interrupted avatar flow leaves the
        // profile unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Only the first selected image is cropped; a null list skips cropping.
                    List<Uri> uriList = com.zhihu.matisse.a_2.a(data);
                    if (uriList != null) {
                        cropImage(uriList.get(0));
                    }
                    break;
                case 10002:
                    // The Uri comes from the field, since the camera's result intent is not read.
                    cropImage(cameraUri);
                    break;
                case 10003:
                    // cropPath, not the result intent, locates the cropped image.
                    submitAvatar(cropPath);
                    break;
            }
        }
    }

    /**
     * Decodes the cropped file and sends it as a Base64 string in the avatar field; an empty path
     * returns without a request.
     */
    private void submitAvatar(String cropPath) {
        if (StringUtils.isEmpty(cropPath)) {
            return;
        }
        String avatarBase64 = CommonUtil.bitmapToBase64(BitmapFactory.decodeFile(cropPath), Bitmap.CompressFormat.PNG, 50);
        submitUserInfo("", avatarBase64, "", "");
    }

    /**
     * Sends all four profile fields on every call. Each empty argument is replaced by the current
     * userInfo value, or by an empty string when userInfo is null. For example, choosing a gender
     * calls this with ("", "", gender, ""), and the nickname, avatar and birthday sent are the
     * ones already loaded.
     */
    private void submitUserInfo(String nickname, String avatar, String gender, String birthday) {
        if (StringUtils.isEmpty(nickname)) {
            nickname = userInfo == null ? "" : userInfo.getNickName();
        }
        if (StringUtils.isEmpty(avatar)) {
            avatar = userInfo == null ? "" : userInfo.getAvatar();
        }
        if (StringUtils.isEmpty(gender)) {
            gender = userInfo == null ? "" : userInfo.getGender();
        }
        if (StringUtils.isEmpty(birthday)) {
            birthday = userInfo == null ? "" : userInfo.getBirthday();
        }
        ServerApi.modifyUserInfo(this, nickname, avatar, gender, birthday, new ApiCallback() {
            @Override
            public void a() {
                super.a();
                dismissWaitDialog();
            }

            @Override
            public void a(com.c.a.k.a.d_2<BaseBean, ? extends com.c.a.k.a.d_2> request) {
                super.a(request);
                // Shows the wait dialog that the no-argument override above dismisses.
                showWaitDialog();
            }

            @Override
            public void a(d_2<BaseBean> response) {
                // On success the profile is reloaded from the server, so userInfo and the screen
                // match what was stored; then a success toast shows.
                refreshUserInfo();
                showIconToast(1, getString(R.string.submit_success));
            }

            @Override
            public void b(d_2<BaseBean> response) {
                // On failure userInfo is left unchanged and only a toast reports it.
                showIconToast(0, getString(R.string.submit_fail));
            }
        });
    }

    /**
     * Fetches the profile. When rtnData is neither empty nor {}, it replaces userInfo, redraws the
     * views and saves the profile as JSON in UserShareStore. Any other result keeps the previous
     * state.
     */
    public void refreshUserInfo() {
        ServerApi.getUserInfo(this, new ApiCallback() {
            @Override
            public void a(d_2<BaseBean> response) {
                String userInfoStr = response.a().rtnData;
                if (!StringUtils.isEmpty(userInfoStr) && !StringUtils.equals(userInfoStr, "{}")) {
                    userInfo = new com.google.gson.Gson().fromJson(response.a().rtnData,
                            new com.google.gson.reflect.TypeToken<UserInfoResponse>() {
                            }.getType());
                    fillUserInfo(userInfo);
                    String json = GsonUtils.toJson(userInfo);
                    UserShareStore.getInstance().setUserInfo(json);
                }
            }
        });
    }

    /**
     * Asks for the camera and storage permission groups. When a rationale is due, a confirm dialog
     * lets the user retry the request or stop it.
     */
    private void requestPermissions() {
        PermissionUtils.permission(Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest permissionRequest) {
                        showConfirmDialog("提示", "修改头像需要拍摄权限和访问本地相册权限", "确定", "取消",
                                new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        permissionRequest.again(true);
                                        return false;
                                    }
                                }, new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        permissionRequest.again(false);
                                        return false;
                                    }
                                });
                    }
                })
                .callback(new PermissionUtils.FullCallback() {

                    @Override
                    public void onGranted(List<String> granted) {
                        // The avatar chooser opens only if all three permissions checked in
                        // onBindClick are among those granted.
                        if (granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                                && granted.contains(Manifest.permission.CAMERA)) {
                            showAvatarChooser();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, List<String> deniedForever) {
                        // Any denial, temporary or permanent, opens the app's system settings
                        // page.
                        AppSettingsHelper.openAppSettings(getBaseContext());
                    }
                })
                .request();
    }
}
