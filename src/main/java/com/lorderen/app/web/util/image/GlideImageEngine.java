/*
 * Implements a_2 on top of Glide: every method center-crops the image at uri to the requested size
 * and shows it in imageView. The methods named a load a still image, the first forcing a bitmap
 * decode, while those named b decode an animated GIF. Only the single-size pair shows placeholder
 * while loading.
 */
package com.lorderen.app.web.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageEngine implements com.zhihu.matisse.a.a_2
{
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri)
    {
        // override(resize, resize) asks for a square result; resize 300 gives 300×300 pixels,
        // which centerCrop fills by trimming the longer side.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize);
        Glide.with(context).asBitmap().load(uri).apply(options).into(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri)
    {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize);
        // Same options as the overload above; only the asBitmap() and asGif() calls on the builder differ.
        Glide.with(context).asGif().load(uri).apply(options).into(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri)
    {
        // Only this overload adds Priority.HIGH; the other (resizeX, resizeY) overload leaves it out.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);
        // Without asBitmap or asGif this loads as a Drawable, Glide's default type.
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri)
    {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY);
        Glide.with(context).asGif().load(uri).apply(options).into(imageView);
    }

}
