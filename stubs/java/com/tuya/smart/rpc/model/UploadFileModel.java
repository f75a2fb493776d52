package com.tuya.smart.rpc.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.io.File;

/**
 * Stand-in for the Tuya device SDK's UploadFileModel (not served here): uploads a file to the
 * device cloud stand-in, which keeps it under its name for the user's later calls.
 */
public class UploadFileModel extends Business {

    public static final String API_UPLOAD = "tuya.m.file.upload";

    public UploadFileModel(Context context) {
    }

    /** The file's content goes to the cloud under fileName; type and bizType say what it is and what for. */
    public void upload(String fileName, File file, String type, String bizType, ResultListener<FileUploadData> listener) {
        ApiParams params = new ApiParams(API_UPLOAD, "1.0");
        params.setSessionRequire(true);
        params.putPostData("fileName", fileName);
        params.putPostData("file", file);
        params.putPostData("type", type);
        params.putPostData("bizType", bizType);
        asyncRequest(params, FileUploadData.class, listener);
    }

    /** The cloud's answer to an upload. */
    public static class FileUploadData {
    }
}
