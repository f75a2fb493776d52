/*
 * Bridges audio recording and playback for the web page. recordVoice starts a MediaRecorder that
 * writes a new file in the sounds directory and answers at once. The recording ends either when
 * finishRecordVoice stops it or when the upper limit is reached, and both paths report the file
 * URI and a duration in seconds on the same callback id. A single MediaPlayer field is shared by
 * playVoice, play, pause, resume and stop, so pause, resume and stop act on whatever was started
 * last. File names from the page are checked to stay inside the sounds directory before they are
 * played or deleted.
 */
package com.prinenor.mspbridgeplugin.plugins.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.prinenor.mspbridgeplugin.DateUtils;
import com.prinenor.mspbridgeplugin.FileUtils;
import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class HadesBridgeVoicePlugin extends HadesPlugin {
    /**
     * The active recorder; null means no recording is in progress, which finishRecordVoice checks.
     */
    private MediaRecorder mediaRecorder;
    /**
     * The file being recorded, read later by the finish and limit callbacks.
     */
    File file;
    /**
     * Wall-clock start of the current recording, used by finishRecordVoice to compute its length.
     */
    private long startTime;
    private boolean isFirst=true;
    private boolean isFirstVoice=true;
    /**
     * Shared across playback calls: it is reset before each new source and set to null only by
     * stop.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void recordVoice(String param, String callbackId) {
        try {
            JSONObject params = new JSONObject(param);
            // The limit is in seconds; setMaxDuration below takes milliseconds, so 60 becomes
            // 60000.
            final int upLimit = params.getInt("upLimit");
            String name = params.getString("name");
            boolean isCache = params.getBoolean("isCache");
            String inDirectory = params.getString("inDirectory");
            file = FileUtils.createFile(webView.getContext(), "sounds", name, "mp3", isCache, inDirectory);
            // A recorder left from an earlier call is released first, so only one recording runs
            // at a time; the earlier recording then gets no finish callback.
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, encoder and output
            // file, then prepare and start. A different order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.setMaxDuration(upLimit * 1000);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // On the limit, upLimit itself is reported as the duration, not the measured
                    // time. mediaRecorder stays set here, so finishRecordVoice can still stop and
                    // release it later.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        try {
                            callJs(callbackId, "finish", file.toURI(), upLimit);
                        } catch (Exception e) {
                            e.printStackTrace();
                            invokeErrJs(callbackId, e.getMessage());
                        }
                    }
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();

            // This reply only confirms that recording started; the finish result comes later on
            // the same callback id through callJs.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "success");
            } catch (JSONException e) {
                e.printStackTrace();
                invokeErrJs(callbackId, e.getMessage());
            }
            invokeSuccessJs(callbackId, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    public void finishRecordVoice(String param, String callbackId) {
        // Handles a finish with no running recording, including a second finish.
        if (mediaRecorder == null) {
            invokeErrJs(callbackId, "record has stopped");
            return;
        }
        try {
            // stop throws a RuntimeException when nothing valid was captured, for example right
            // after start. finally still releases and clears the recorder, so a retry gets "record
            // has stopped".
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            invokeErrJs(callbackId, e.getMessage());
            return;
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Measured wall time in whole seconds: 2500 ms gives 2.
        long time = System.currentTimeMillis() - startTime;
        callJs(callbackId, "finish", file.toURI(), time/1000);
    }

    public void deleteRecordVoice(String param, String callbackId) {
        try {
            JSONObject params = new JSONObject(param);
            String name = params.getString("name");
            boolean isCache = params.getBoolean("isCache");
            String inDirectory = params.getString("inDirectory");
            String voiceDir = FileUtils.getStorageDirPath(pluginHost.getActivity(), "sounds", isCache, inDirectory);
            // ".mp3" is appended to the page's name, and isInsideDir then rejects names that use
            // ".." to reach other files.
            File voiceFile = new File(voiceDir + File.separator + name + ".mp3");
            if (!isInsideDir(voiceDir, voiceFile)) {
                invokeErrJs(callbackId, "invalid file name");
                return;
            }
            // Success is reported whether or not a file existed.
            if (voiceFile.exists()) {
                voiceFile.delete();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "success");
            } catch (JSONException e) {
                e.printStackTrace();
                invokeErrJs(callbackId, e.getMessage());
            }
            invokeSuccessJs(callbackId, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveRecordVoice(String param, String callbackId) {
        try {
            JSONObject params = new JSONObject(param);
            String savedVoiceData = params.getString("savedVoiceData");
            String format = params.getString("format");
            String name = params.getString("name");
            String inDirectory = params.getString("inDirectory");
            try {
                FileUtils.saveDecodedFile(webView.getContext(), "sounds", savedVoiceData, name, format, true, inDirectory);
                invokeSuccessJs(callbackId, "{\"msg\":\"success\"}");
            } catch (Exception e) {
                e.printStackTrace();
                invokeErrJs(callbackId, e.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * An existing player is reset to idle so setDataSource can be called again; the first call
     * creates it.
     */
    public void playVoice(String param, String callbackId) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
        }
        try {
            JSONObject params = new JSONObject(param);
            String playedVoice = params.getString("playedVoice");
            String value = params.getString("value");
            String inDirectory = params.getString("inDirectory");
            // "file" plays a stored file from the directory chosen with the flag fixed to true.
            // "data" first writes the decoded value to a new mp3 named by timestamp and plays
            // that. Any other mode returns without any callback.
            if (playedVoice.equals("file")) {
                File soundFile = soundFile(true, inDirectory, value);
                if (soundFile == null) {
                    invokeErrJs(callbackId, "invalid file name");
                    return;
                }
                mediaPlayer.setDataSource(soundFile.getAbsolutePath());
            } else if (playedVoice.equals("data")){
                File voice = FileUtils.saveDecodedFile(webView.getContext(), "sounds", value, DateUtils.currentTimestamp(), "mp3", true, inDirectory);
                mediaPlayer.setDataSource(voice.getPath());
            } else {
                return;
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            invokeSuccessJs(callbackId, "{\"msg\":\"success\"}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    public void pause(String param, String callbackId) {
        if (mediaPlayer == null) {
            invokeErrJs(callbackId, "no resource is playing");
            return;
        }
        mediaPlayer.pause();
        invokeSuccessJs(callbackId, "{\"msg\":\"success\"}");
    }

    public void resume(String param, String callbackId) {
        if (mediaPlayer == null) {
            invokeErrJs(callbackId, "no resource is playing");
            return;
        }
        mediaPlayer.start();
        invokeSuccessJs(callbackId, "{\"msg\":\"success\"}");
    }

    public void stop(String param, String callbackId) {
        if (mediaPlayer == null) {
            invokeErrJs(callbackId, "no resource is playing");
            return;
        }
        // After stop the player is released and nulled, so the next play or playVoice builds a
        // fresh one, and pause or resume reports "no resource is playing".
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        invokeSuccessJs(callbackId, "{\"msg\":\"success\"}");
    }

    /**
     * Like playVoice's file mode, except the caller chooses the directory through isCache.
     */
    public void play(String param, String callbackId) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
        }
        try {
            JSONObject params = new JSONObject(param);
            String value = params.getString("value");
            boolean isCache = params.getBoolean("isCache");
            String inDirectory = params.getString("inDirectory");
            File soundFile = soundFile(isCache, inDirectory, value);
            if (soundFile == null) {
                invokeErrJs(callbackId, "invalid file name");
                return;
            }
            mediaPlayer.setDataSource(soundFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            invokeSuccessJs(callbackId, "{\"msg\":\"success\"}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }

    }

    /** The named file of the sounds folder, null when the name leads out of it. */
    private File soundFile(boolean isCache, String inDirectory, String value) {
        String soundsDir = FileUtils.getStorageDirPath(webView.getContext(), "sounds", isCache, inDirectory);
        // Joined with "/" as is; containment is decided by isInsideDir.
        File soundFile = new File(soundsDir + "/" + value);
        return isInsideDir(soundsDir, soundFile) ? soundFile : null;
    }

    /**
     * Base "/a/sounds" accepts "/a/sounds/x.mp3" but rejects "/a/sounds/../x.mp3" and
     * "/a/soundsX/y", since canonical paths are compared with a trailing separator. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends {stage, recordVoiceData, duration} as a success. If a put fails, the error callback
     * fires and the success call still follows with whatever keys were set.
     */
    final void callJs(String callbackId, String stage, URI uri, double totalSec) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stage", stage);
            jsonObject.put("recordVoiceData", uri);
            jsonObject.put("duration", totalSec);
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
        invokeSuccessJs(callbackId, jsonObject.toString());
    }

    /**
     * Prepares a recorder but does not start it. The file is named by name, or by the current
     * timestamp when name is empty, and the extension defaults to "mp3". A nonzero time sets the
     * limit; the cast applies before multiplying, so 2.7 becomes 2000 ms.
     */
    private void initMediaRecord(final String callbackId, String name, String fileFormat, final double time, boolean isCache, boolean isShare, String inDirectory) {
        String fileName = name.isEmpty() ? DateUtils.currentTimestamp() : name;
        String format = fileFormat.isEmpty() ? "mp3" : fileFormat;
        try {
            file = FileUtils.createFile(webView.getContext(), "sounds", fileName, format, true, inDirectory);
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getPath());
            if (time != 0) {
                mediaRecorder.setMaxDuration((int) time * 1000);
                mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            try {
                                // Reports an empty stage and the requested time as the duration.
                                callJs(callbackId, "", file.toURI(), time);
                            } catch (Exception e) {
                                e.printStackTrace();
                                invokeErrJs(callbackId, e.getMessage());
                            }
                        }
                    }
                });
            }
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }
}
