/*
 * Writes an OkHttp response body to a file path while reporting progress, success and failure to
 * an optional ProgressCallback. saveToFile replaces any existing file, copies the stream through a
 * 4096-byte buffer, and returns true after the whole body has been written and flushed. It returns
 * false and calls onError on an IOException.
 */
package com.prinenor.mspcore.net;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * @explain 文件下载工具类
 */
public class FileDownloader {

    private ProgressCallback listener;

    public FileDownloader(ProgressCallback listener) {
        this.listener = listener;
    }


    /**
     * @param body     请求体
     * @param filePath 文件路径
     * @explain 保存文件到本地
     */

    public boolean saveToFile(Context context, ResponseBody body, String filePath) {

        Log.d("DownLoadManager", "contentType:>>>>" + body.contentType());
        Log.d("DownLoadManager", "path:>>>>" + filePath);

        try {
            File file = new File(filePath);
            // An existing file at the path is replaced. If createNewFile fails, its IOException
            // goes to the outer catch.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] buffer = new byte[4096];
                long fileSizeDownloaded = 0;
                // OkHttp returns -1 when the length is unknown, so the total passed to onProgress
                // can be -1.
                long fileSize = body.contentLength();
                Log.d("DownLoadManager", "file length: " + fileSize);
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    // Example: for a 10,000-byte body read in full buffers, progress is reported
                    // as 4096, 8192, then 10000 of 10000.
                    fileSizeDownloaded += read;
                    Log.d("DownLoadManager", "file download: " + fileSizeDownloaded + " of " + fileSize);
                    if (listener != null) {
                        listener.onProgress(fileSizeDownloaded, fileSize);
                    }
                }

                outputStream.flush();
                Log.d("DownLoadManager", "file downloaded: " + fileSizeDownloaded + " of " + fileSize);
                if (listener != null) {
                    // onSucess receives the number of bytes written, which a chunked response
                    // does not declare.
                    listener.onSucess(filePath, fileSizeDownloaded);
                    Log.d("DownLoadManager", "file downloaded: " + fileSizeDownloaded + " of " + fileSize);
                }
                return true;
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
                return false;
            } finally {
                // The nested finally closes the output stream even if closing the input stream
                // throws.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e);
            }
            return false;
        }
    }

}
