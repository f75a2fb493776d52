/*
 * Bridges video features for the web page: recording through the system capture app, saving
 * decoded data to a file, and playing a stored file full screen with JZVideoPlayer. recordVideo
 * stores the target file and its Uri in fields and starts the capture activity; the host later
 * passes the result to onActivityResult, which uses those fields to report the file URI and its
 * duration in whole seconds. The callbackid field is overwritten by every call, so capture results
 * and playback stage events go to whichever request set it last. playVideo confirms the requested
 * name stays inside the video directory before playing it.
 */
package com.prinenor.mspbridgeplugin.plugins.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.prinenor.mspbridgeplugin.FileUtils;
import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HadesBridgeVideoPlugin extends HadesPlugin {
    /**
     * Request code that onActivityResult matches to recognise the capture result.
     */
    public static final int CAPTURE = 3;
    private File file;
    private String callbackid;
    private Uri uri;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and result codes other than OK or CANCELED produce no
        // callback at all.
        if (requestCode == CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                callJs(file);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                invokeCancelJs(callbackid);
            }
        }
    }

    public void recordVideo(String param, String callbackId) {
        callbackid = callbackId;
        try {
            JSONObject params = new JSONObject(param);
            String videoQuality = params.getString("videoQuality");
            String videoName = params.getString("videoName");
            String inDirectory = params.getString("inDirectory");
            boolean isCache = params.getBoolean("isCache");
            file = FileUtils.createFile(webView.getContext(), "video", videoName, "mp4", isCache, inDirectory);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileUtils.getFileUri(webView.getContext(), file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // A non-numeric videoQuality makes parseInt throw, which the catch reports as an
            // error.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, Integer.parseInt(videoQuality));
            // The outcome arrives later in onActivityResult, not as a return value here.
            pluginHost.startActivityForResult(this, intent, CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    public void saveVideo(String param, String callbackId) {
        callbackid = callbackId;
        try {
            JSONObject params = new JSONObject(param);
            String savedVideoData = params.getString("savedVideoData");
            String videoFormat = params.getString("videoFormat");
            String name = params.getString("name");
            String inDirectory = params.getString("inDirectory");
            // The inner catch reports decoding or writing failures; the outer one reports missing
            // or malformed JSON keys.
            try {
                FileUtils.saveDecodedFile(webView.getContext(), "video", savedVideoData, name, videoFormat, true, inDirectory);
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
     * Reads the duration by preparing a MediaPlayer on the uri field, so recordVideo must have run
     * on this instance first. Integer division gives whole seconds: 65400 ms gives 65. The player
     * is released in finally on both paths, and the return makes failure send only the error
     * callback.
     */
    private void callJs(File file) {
        JSONObject jsonObject = new JSONObject();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            jsonObject.put("recordedVideoData", file.toURI());
            mediaPlayer.setDataSource(pluginHost.getActivity(), uri);
            mediaPlayer.prepare();
            int totalSec = mediaPlayer.getDuration() / 1000;
            jsonObject.put("duration", totalSec);
        } catch (Exception e) {
            invokeErrJs(callbackid, e.getMessage());
            return;
        } finally {
            mediaPlayer.release();
        }
        invokeSuccessJs(callbackid, jsonObject.toString());
    }

    public void playVideo(String param, String callbackID) {
        callbackid = callbackID;
        try {
            JSONObject paramsJO = new JSONObject(param);
            String value = paramsJO.getString("value");
            boolean isCache = paramsJO.getBoolean("isCache");
            String inDirectory = paramsJO.getString("inDirectory");
            Activity activity = pluginHost.getActivity();
            String videoDir = FileUtils.getStorageDirPath(webView.getContext(), "video", isCache, inDirectory);
            // The page-supplied name is appended as is, so a value such as "../x.mp4" would point
            // outside; isInsideDir catches that below.
            String absolutePath = videoDir+"/"+value;
            if (!isInsideDir(videoDir, new File(absolutePath))) {
                invokeErrJs(callbackID, "invalid file name");
                return;
            }
            // Maps the player's user actions to stage names sent through callStageJs on the
            // current callbackid; other action types are ignored. One request can therefore
            // receive several success calls, one per event.
            JZVideoPlayer.setJzUserAction(new JZUserAction() {
                @Override
                public void onEvent(int type, Object url, int screen, Object... objects) {
                    switch (type) {
                        case JZUserAction.ON_CLICK_START_ICON:
                            callStageJs("start");
                            break;
                        case JZUserAction.ON_CLICK_PAUSE:
                            callStageJs("pause");
                            break;
                        case JZUserAction.ON_CLICK_RESUME:
                            callStageJs("resume");
                            break;
                        case JZUserAction.ON_AUTO_COMPLETE:
                            callStageJs("end");
                            break;
                    }

                }
            });
            JZVideoPlayerStandard.startFullscreen(activity, JZVideoPlayerStandard.class, absolutePath, "");
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackID, e.getMessage());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling such
     * as "/d/video2/a" from matching base "/d/video", and the base directory itself fails too. An
     * IOException counts as outside.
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
     * If put fails, the error callback fires and the success call still follows with an empty
     * object.
     */
    final void callStageJs(String stage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stage", stage);
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
        invokeSuccessJs(callbackid, jsonObject.toString());
    }

    /**
     * 获取媒体时长
     */
    public static String getMediaDuration(String uri) throws IOException {
        // Returns the duration string as MediaMetadataRetriever reports it (milliseconds), or null
        // when the source cannot be read or the key is absent. The retriever is released in
        // finally either way.
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(uri);
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            // duration stays null
        } finally {
            mmr.release();
        }
        Log.e("tester","duration "+duration);
        return duration;
    }
}
