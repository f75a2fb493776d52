package com.zhihu.matisse.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for Matisse's GlideEngine (com.zhihu.matisse.engine.impl.GlideEngine) under its
 * obfuscated name (com.zhihu.matisse.a.a.a), not served here: the image engine on Glide.
 * Thumbnails are centre-cropped stills (a GIF's first frame too); images fit the view, and GIFs
 * animate.
 */
public class a_2 implements com.zhihu.matisse.a.a_2 {

    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        a(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
                .into(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
                .into(imageView);
    }
}
