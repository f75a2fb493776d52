/*
 * A process-wide singleton kept on the application context. The cache folder, maximum duration and
 * listener are plain fields read at start, so they must be set before start is called. A non-null
 * recorder means a recording is under way, which makes a repeated start or stop do nothing. A
 * main-thread handler runs the timeout, which reports first and then stops through the same path
 * as a manual stop. release frees the recorder and the file handle on both the error path and the
 * stop path.
 */
package com.lorderen.app.nxepsc.util.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into an AAC file in the cache folder, one recording at a time, and tells
 * its MediaListener: onStart; onSelect(file, seconds) when a recording is kept; onPause when it was
 * shorter than a second (the file is dropped); onProgress(max seconds) when the maximum duration
 * ended it, which then is kept; onError when the recorder fails.
 */
public class AudioRecorder {
    private static final long MIN_DURATION_MS = 1000;

    private static AudioRecorder instance;

    private final Context context;
    /**
     * Bound to the main looper, so the timeout and the listener calls it triggers run on the main
     * thread, whatever thread started the recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so that stop can cancel exactly the Runnable it posted.
     */
    private final Runnable timeout = this::onTimeout;
    private String cacheDir;
    private int maxDuration;
    private MediaListener listener;
    private MediaRecorder recorder;
    private RandomAccessFile output;
    private File file;
    private long startedAt;

    private AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder(context);
        }
        return instance;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** In seconds; 0 for no limit. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (recorder != null) {
            return;
        }
        File dir = cacheDir != null ? new File(cacheDir) : context.getCacheDir();
        // The result of mkdirs is ignored. If the folder cannot be made, opening the file below
        // throws and the catch takes over.
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".aac");
        try {
            // The file is opened here and its descriptor is given to the recorder; output stays
            // open until release.
            output = new RandomAccessFile(file, "rw");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(output.getFD());
            // prepare must come after the source, format, encoder and output are set. Otherwise
            // MediaRecorder throws IllegalStateException, which the catch takes.
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            file.delete();
            if (listener != null) {
                listener.onError(-1);
            }
            return;
        }
        // Timing starts only once recorder.start has succeeded. elapsedRealtime is used so that
        // changes to the clock do not alter durations.
        startedAt = SystemClock.elapsedRealtime();
        if (maxDuration > 0) {
            // Seconds are turned into milliseconds; for example, 60 posts the timeout after 60000
            // ms.
            handler.postDelayed(timeout, maxDuration * 1000L);
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        // Cancelled first, so the timeout cannot fire after a manual stop.
        handler.removeCallbacks(timeout);
        long duration = SystemClock.elapsedRealtime() - startedAt;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio came: nothing was recorded.
            duration = 0;
        }
        release();
        if (listener != null) {
            // onStop comes on every stop, before the keep-or-drop outcome is reported.
            listener.onStop();
        }
        // For example, 850 ms is dropped, while 2400 ms is kept and reported as 2 seconds because
        // integer division truncates.
        if (duration < MIN_DURATION_MS) {
            file.delete();
            if (listener != null) {
                listener.onPause();
            }
        } else if (listener != null) {
            listener.onSelect(Uri.fromFile(file), (int) (duration / 1000));
        }
    }

    private void onTimeout() {
        if (listener != null) {
            // Reported before stop, so the listener sees the maximum first and then onStop and
            // onSelect.
            listener.onProgress(maxDuration);
        }
        stop();
    }

    private void release() {
        if (recorder != null) {
            // A released recorder cannot be used again, so start builds a new one every time.
            recorder.release();
            recorder = null;
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
            // Closing a file that was written through the recorder.
        }
        output = null;
    }
}
