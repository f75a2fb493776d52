package com.zhihu.matisse.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine.ImageEngine) under its obfuscated
 * name (com.zhihu.matisse.a.a), not served here: how the picker loads its images.
 */
public interface a_2 {

    /** loadThumbnail: a still thumbnail of resize x resize, the placeholder while loading. */
    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** loadGifThumbnail: the same for a GIF. */
    void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** loadImage: the image at resizeX x resizeY. */
    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** loadGifImage: the GIF, animated, at resizeX x resizeY. */
    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
