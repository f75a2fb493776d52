package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * Stand-in for Matisse's SelectionCreator (com.zhihu.matisse.SelectionCreator), not served here:
 * the picker's settings, under the real and the obfuscated names the code calls. forResult (d)
 * starts Android's content picker (ACTION_GET_CONTENT, openable images of the chosen MIME types,
 * several at once when more than one may be chosen) from the activity with the request code; the
 * result comes back to its onActivityResult, read with {@link Matisse#obtainResult}. The system
 * picker draws itself, so the engine, theme, thumbnail scale, orientation, counting and capture
 * settings are only kept.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean countable;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private int orientation = -1;
    private float thumbnailScale = 0.5f;
    private com.zhihu.matisse.a.a_2 imageEngine;
    private int themeId;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** countable: chosen items show their order. */
    public SelectionCreator a(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** capture: the picker offers the camera too. */
    public SelectionCreator b(boolean capture) {
        this.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /** captureStrategy, obfuscated (its argument is the obfuscated CaptureStrategy). */
    public SelectionCreator a(CaptureStrategy captureStrategy) {
        return captureStrategy(captureStrategy);
    }

    /** maxSelectable: how many items may be chosen. */
    public SelectionCreator b(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** restrictOrientation: the picker's screen orientation (-1: unspecified). */
    public SelectionCreator c(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        this.thumbnailScale = scale;
        return this;
    }

    /** thumbnailScale, obfuscated. */
    public SelectionCreator a(float scale) {
        return thumbnailScale(scale);
    }

    public SelectionCreator imageEngine(com.zhihu.matisse.a.a_2 imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** imageEngine, obfuscated. */
    public SelectionCreator a(com.zhihu.matisse.a.a_2 imageEngine) {
        return imageEngine(imageEngine);
    }

    /** theme: the picker's style resource. */
    public SelectionCreator a(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /** forResult: opens the picker; its result comes back under this request code. */
    public void d(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // Real Matisse stops the user at maxSelectable. This extra only lets the system picker
        // return several items, with no upper bound, so a maxSelectable of 3 can still come back
        // with more than 3 Uris.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
