/*
 * Exposes file operations to the web page: each public method takes a JSON argument string and a
 * callback id, resolves a location through FileUtils from a type, cache flag, directory and name,
 * and answers through callJs/invokeSuccessJs or invokeErrJs. Saving an image takes two steps:
 * downloadImageToAlbum stores its arguments in fields, then either downloads at once or asks the
 * plugin host for storage permission. In the second case onRequestPermissionsResult reads those
 * fields back to resume. downloadAndSave fetches the URL into a local file, registers it with the
 * system image store, broadcasts a media scan and returns the file's URI.
 */
package com.prinenor.mspbridgeplugin.plugins.resource;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.prinenor.mspbridgeplugin.FileUtils;
import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.prinenor.mspcore.http.GithubApiClient;
import com.prinenor.mspcore.net.ProgressCallback;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源管理插件
 */
public class HadesBridgeResourcePlugin extends HadesPlugin {

    /**
     * 获取资源名字
     */
    public void getResourceNames(String args, String callbackId) {
        try {
            // Every key is read with getString/getBoolean, so a missing key throws JSONException
            // and is answered through invokeErrJs.
            JSONObject json = new JSONObject(args);
            final String sourceType = json.getString("sourceType");
            final String inDirectory = json.getString("inDirectory");
            final boolean iscache = json.getBoolean("iscache");

            // sourceType selects the storage area and iscache chooses between cache and persistent
            // storage, as FileUtils resolves them.
            File dir = new File(FileUtils.getStorageDirPath(webView.getContext(), sourceType, iscache, inDirectory));
            //resolve返回names，称为文件列表
            JSONObject result = new JSONObject();
            // dir.list() gives bare entry names, not full paths, in no guaranteed order.
            JSONArray array = new JSONArray(Arrays.asList(dir.list()));
            result.put("names", array);
            Log.e("ret", result.toString());
            callJs(callbackId, result.toString());
        } catch ( JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * 读取文件
     */
    public void readFileData(String args, String callbackId) {
        try {
            JSONObject json = new JSONObject(args);
            String filename = json.getString("filename");
            boolean iscache = json.getBoolean("iscache");
            String inDirectory =json.getString("inDirectory");
            JSONObject result = new JSONObject();
            File file;
            // Text is always looked up under the "file" type, whatever the page sends; a null from
            // getOrCreateFile is answered as "file not exist", and read errors reach the catch
            // below.
            file = FileUtils.getOrCreateFile(webView.getContext(), "file", iscache, filename, inDirectory);
            if (null == file) {
                invokeErrJs(callbackId, "file not exist");
                return;
            }
            String content = FileUtils.readFileAsString(file);
            result.put("resourceData", content);
            callJs(callbackId, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * 写文件
     */
    public void writeFileData(String args, String callbackId) {
        try {
            JSONObject json = new JSONObject(args);
            String filename = json.getString("filename");
            String filedata = json.getString("filedata");
            boolean iscache = json.getBoolean("iscache");
            String option = json.getString("option");
            String inDirectory =json.getString("inDirectory");
            File file = FileUtils.getOrCreateFile(webView.getContext(), "file", iscache, filename, inDirectory);
            if (null != file) {
                // Only the exact option "append" appends; any other value, for example "write",
                // replaces the content. A null file skips the write but the page still gets
                // success.
                FileUtils.writeString(file, filedata, option.equals("append"));
            }
            JSONObject result = new JSONObject();
            result.put("msg", "success");
            invokeSuccessJs(callbackId, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * 读取资源
     */
    public void readResourceData(String args, String callbackId) {
        try {
            JSONObject json = new JSONObject(args);
            String resourceName = json.getString("resourceName");
            String resourceType = json.getString("resourceType");
            boolean iscache = json.getBoolean("iscache");
            String inDirectory = json.getString("inDirectory");

            JSONObject result = new JSONObject();
            // Unlike readFileData, the page's resourceType is passed through, so it chooses both
            // the storage location and the encoding below.
            File file = FileUtils.getOrCreateFile(webView.getContext(), resourceType, iscache, resourceName, inDirectory);
            if (null != file) {
                // 如果是file 读字符串
                if (resourceType.equals("file")) {
                    String content = FileUtils.readFileAsString(file);
                    result.put("resourceData", content);
                } else {
                    // Any type other than "file", such as "photo", comes back as Base64 so binary
                    // data survives inside the JSON string.
                    String content = FileUtils.readFileAsBase64(file);
                    result.put("resourceData", content);
                }
            } else {
                // A missing file answers success with an empty resourceData, not an error as in
                // readFileData.
                result.put("resourceData", "");
            }
            callJs(callbackId, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * 保存图片
     */
    public static final int PERMISSION_STORAGE_REQUEST = 102;
    /**
     * These fields keep the latest downloadImageToAlbum arguments so the download can resume from
     * onRequestPermissionsResult after the permission dialog.
     */
    private String filename;
    private String url;
    private boolean iscache;
    private String inDirectory;
    String callbackid;

    /**
     * Alias that sends every success answer of this plugin through invokeSuccessJs.
     */
    final void callJs(String callbackId, String result) {
        invokeSuccessJs(callbackId, result);
    }

    public void downloadImageToAlbum(String args, String callbackId) {
        callbackid = callbackId;
        try {
            JSONObject json = new JSONObject(args);
            String filename = json.getString("filename");
            String url = json.getString("url");
            boolean iscache = json.getBoolean("iscache");
            String inDirectory = json.getString("inDirectory");

            this.filename = filename;
            this.url = url;
            this.iscache = iscache;
            this.inDirectory = inDirectory;

            // With permission already granted the download starts now; otherwise the host is asked
            // and the flow continues in onRequestPermissionsResult under request code
            // PERMISSION_STORAGE_REQUEST.
            if (pluginHost.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downloadAndSave(filename, url, iscache, inDirectory);
            } else {
                pluginHost.requestPermission(this, PERMISSION_STORAGE_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    private void downloadAndSave(final String filename, String url,boolean iscache,String inDirectory){
        // this download answers the call that started it, whatever a later call sets
        final String callbackid = this.callbackid;
        try {
            // The "photo" type picks the image storage location; the download only starts when a
            // file comes back.
            final File file = FileUtils.getOrCreateFile(webView.getContext(),"photo",iscache,filename,inDirectory);

            if (null != file) {
                // The download writes to file.getPath(); success receives the saved path and size,
                // failure goes to onError.
                GithubApiClient.getInstance().download(url, new ProgressCallback() {
                    @Override
                    public void onError(Throwable e) {
                        invokeErrJs(callbackid, e.getMessage());
                    }

                    @Override
                    public void onSucess(String path, long size) {
                        try {
                            // 把文件插入到系统图库
                            MediaStore.Images.Media.insertImage(webView.getContext().getContentResolver(), path, filename, null);
                            // 尝试通知相册更新
                            Uri uri = FileUtils.getSafeUri(webView.getContext(), file) ;
                            // The media-scanner broadcast asks the system to index the file so
                            // gallery apps list it.
                            Intent intent= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
                            webView.getContext().sendBroadcast(intent);
                            JSONObject result = new JSONObject();
                            // The Uri object is written as its toString text when result is
                            // serialized.
                            result.put("uri", uri);
                            callJs(callbackid, result.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                            invokeErrJs(callbackid, e.getMessage());
                        }
                    }
                }, file.getPath());
            }
        }catch (Exception e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_STORAGE_REQUEST:
                // An empty grantResults counts as denied; only the first entry is checked because
                // a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the arguments stored by downloadImageToAlbum.
                    downloadAndSave(this.filename, this.url, this.iscache, this.inDirectory);
                } else {
                    invokeErrJs(callbackid, "no permission");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }
}
