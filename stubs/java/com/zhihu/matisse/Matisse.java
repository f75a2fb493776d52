package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.magiccloud.systemlibrary.common.CommonApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Matisse (com.zhihu.matisse.Matisse), not served here: the entry of the image
 * picker. from(activity).choose(types) gives a {@link SelectionCreator} whose forResult opens
 * Android's own content picker (ACTION_GET_CONTENT) for those types; obtainResult reads the chosen
 * Uris back from the result Intent, and b(Intent) (obtainPathResult) their file paths. The obfuscated
 * names the code also calls are a(types) (choose) and those in {@link a_2}.
 */
public class Matisse {

    private final WeakReference<Activity> activity;

    protected Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** The picker for these MIME types (see {@link MimeType#a()}). */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public SelectionCreator a(Set<MimeType> mimeTypes) {
        return choose(mimeTypes);
    }

    /** The files chosen in the picker: the path of each file Uri, or the file a content Uri stands for. */
    public static List<String> b(Intent data) {
        // The real obtainPathResult reads a path list that Matisse itself puts in the result. Here
        // each content Uri is queried for the MediaStore DATA column instead. A Uri that yields no
        // cursor or no row adds nothing, so this list can be shorter than obtainResult's and its
        // indexes need not line up.
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            try (Cursor cursor = CommonApplication.getAppContext().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    paths.add(cursor.getString(0));
                }
            }
        }
        return paths;
    }

    /**
     * The Uris chosen in the picker: every item of the result's ClipData (several chosen), else its
     * data Uri; an empty list for no result.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    Activity getActivity() {
        return activity.get();
    }
}
