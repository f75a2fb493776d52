/*
 * Connects a WebView's permission and file-chooser requests to Android. grantPermissionRequest
 * turns the page's capture resources into runtime permissions, asks for them through b_2, and
 * grants or denies the PermissionRequest from each result. openFileChooser starts a chooser for
 * any openable file or a camera photo saved to imagePath. The activity result then goes to
 * handleFileChooser with the same imagePath, which hands the page the picked uri, the photo, or
 * null.
 */
package com.lorderen.app.web.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.f.a.a_2;
import com.f.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class WebChooserUtils
{
    /**
     * Only audio and video capture map to a permission, and any other resource is dropped, so
     * [AUDIO_CAPTURE, some other resource] yields [RECORD_AUDIO]; null or empty input gives an
     * empty array.
     */
    private static String[] toPermissions(String[] resources)
    {
        if (resources == null || resources.length == 0)
        {
            return new String[0];
        }
        List<String> list = new ArrayList<>();
        for (String resource: resources)
        {
            switch (resource)
            {
                case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                    list.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                    list.add(Manifest.permission.CAMERA);
                    break;
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Reverse of toPermissions for its two permissions; anything else returns an empty string,
     * which the caller filters out with TextUtils.isEmpty.
     */
    private static String toWebResource(String permission)
    {
        switch (permission)
        {
            case Manifest.permission.RECORD_AUDIO:
                return PermissionRequest.RESOURCE_AUDIO_CAPTURE;
            case Manifest.permission.CAMERA:
                return PermissionRequest.RESOURCE_VIDEO_CAPTURE;
        }
        return "";
    }

    //申请网页所需的运行时权限，授权后放行网页请求，否则拒绝
    public static void grantPermissionRequest(Activity activity, PermissionRequest request)
    {
        // A request is answered once: a true b adds its one mapped resource, and the request is
        // granted when every permission has been allowed, while a false b denies the whole request.
        String[] permissions = toPermissions(request.getResources());
        // Shared by every accept call, so it accumulates allowed resources across results.
        List<String> granted = new ArrayList<>();
        new b_2(activity).d(permissions).subscribe(new io.reactivex.functions.Consumer<a_2>()
        {
            @Override
            public void accept(a_2 permission) throws Exception
            {
                try
                {
                    if (permission.b)
                    {
                        // PermissionRequest exists from API 21; below that an allowed result is
                        // not recorded and the request is never granted.
                        if (Build.VERSION.SDK_INT >= 21)
                        {
                            String webResource = toWebResource(permission.a);
                            if (!TextUtils.isEmpty(webResource))
                            {
                                granted.add(webResource);
                            }
                            // With audio and video requested, permissions.length is 2: the first
                            // allowed result leaves size 1 and nothing happens, and the second
                            // makes it 2, so both resources are granted together.
                            if (granted.size() == permissions.length)
                            {
                                request.grant(granted.toArray(new String[0]));
                            }
                        }
                    }
                    else
                    {
                        request.deny();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openFileChooser(Activity activity, String imagePath, int requestCode)
    {
        //选择文件
        Intent i_getImage = new Intent(Intent.ACTION_GET_CONTENT);
        i_getImage.addCategory(Intent.CATEGORY_OPENABLE);
        i_getImage.setType("*/*");
        //调用照相
        Intent i_getCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24)
        {
            i_getCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.lorderen.app.nxepsc.provider", new File(imagePath)));
        }
        else
        {
            i_getCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        }

        //合成chooser
        String title = "文件选择";
        Intent i_chooser = new Intent(Intent.ACTION_CHOOSER);
        i_chooser.putExtra(Intent.EXTRA_TITLE, title);
        i_chooser.putExtra(Intent.EXTRA_INTENT, i_getImage);
        // The camera intent appears as an extra entry beside the apps that answer the get-content
        // intent.
        i_chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {i_getCamera});

        activity.startActivityForResult(i_chooser, requestCode);
    }

    //将选择结果（或拍照文件）回传给网页，没有结果时回传null
    public static void handleFileChooser(Activity activity, Uri uri, String imagePath, ValueCallback<Uri[]> uploadMessage)
    {
        // A null uri means nothing was picked, so the photo the camera may have written to
        // imagePath is used instead if it exists as a regular file.
        if (uri == null && !TextUtils.isEmpty(imagePath))
        {
            File file = new File(imagePath);
            if (file.exists() && file.isFile())
            {
                if (Build.VERSION.SDK_INT >= 24)
                {
                    uri = FileProvider.getUriForFile(activity, "com.lorderen.app.nxepsc.provider", new File(imagePath));
                }
                else
                {
                    uri = Uri.fromFile(file);
                }
                // Asks the media scanner to index the new photo.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        }
        if (uri != null && Build.VERSION.SDK_INT >= 21 && uploadMessage != null)
        {
            uploadMessage.onReceiveValue(new Uri[] {uri});
            // Clearing the local reference stops the null call below, so the callback gets exactly
            // one value; with no uri or below API 21 the page receives null.
            uploadMessage = null;
        }
        if (uploadMessage != null)
        {
            uploadMessage.onReceiveValue(null);
        }
    }
}
