/*
 * Writes a download response body into a file and reports progress. Before it is used, the caller
 * must set callback, key, filePath and startPosition. onNext passes the body to writeBody, which
 * opens the file, sets its size for a fresh start or seeks to startPosition to resume, copies the
 * stream in 2 KB chunks, and calls onProgress each time the whole percentage changes. However
 * writeBody ends, the byte count reached is saved under key in DownloadStore, so a later download
 * can resume from that offset.
 */
package com.prinenor.mspcore.http;

import com.prinenor.mspcore.util.DownloadStore;
import com.prinenor.mspcore.util.LogUtil;
import com.prinenor.mspcore.net.ProgressCallback;

import rx.Observer;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

class DownloadSubscriber implements Observer {

    ProgressCallback callback;
    String key;
    String filePath;
    long startPosition;

    /**
     * Completion is reported from writeBody once the stream is drained, not from here.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        callback.onError(e);
    }

    @Override
    public void onNext(Object body) {
        writeBody((ResponseBody) body);
    }

    public void writeBody(ResponseBody body) {
        byte[] buff = new byte[1024 * 2];

        // Counting starts at startPosition, so progress and the saved offset include bytes from
        // earlier attempts.
        long downloadCompleted = startPosition;

        int lenRead = 0;
        int oldPercent = 0;

        RandomAccessFile randomAccessFile = null;

        InputStream is = null;

        try {

            long contentLength = body.contentLength();

            is = body.byteStream();

            File downloadFile = new File(filePath);

            // Mode "rwd" writes each chunk's content straight through to storage, so the saved
            // offset does not run ahead of the data on disk.
            randomAccessFile = new RandomAccessFile(downloadFile, "rwd");
            // Only a fresh download sets the file size; a resume keeps the existing file and its
            // length.
            if (startPosition == 0) {

                // an unknown length (-1) starts from an empty file
                randomAccessFile.setLength(Math.max(contentLength, 0));
            }

            randomAccessFile.seek(startPosition);

            while ((lenRead = is.read(buff)) != -1) {
                randomAccessFile.write(buff, 0, lenRead);
                downloadCompleted += lenRead;
                // Percent is measured against the file length, not contentLength; with a file set
                // to 1000 bytes and 250 written, this gives 25. With an unknown length the file
                // grows with each write, so the value stays at 100.
                int newPercent = (int) (100 * downloadCompleted / randomAccessFile.length());

                LogUtil.log(newPercent + "==" + downloadCompleted);
                // Reports only when the whole percentage changes and is above zero, so there are
                // at most about 100 progress calls per download.
                if (newPercent > 0 && newPercent != oldPercent)
                    callback.onProgress(downloadCompleted, randomAccessFile.length());
                oldPercent = newPercent;
            }

            callback.onCompleted();

        } catch (Exception e) {
            callback.onError(e);
            e.printStackTrace();
        } finally {
            try {
                // Runs on success and on failure alike, saving how far the file got; if opening
                // fails, the saved value is still startPosition.
                DownloadStore.getInstance().saveProgress(key, downloadCompleted);
                if (randomAccessFile != null)
                    randomAccessFile.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
