package com.lorderen.app.web.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e.e_2;
import com.bumptech.glide.g_2;

public class GlideImageEngine implements com.zhihu.matisse.a.a_2
{
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri)
    {
        // resize is used as both width and height.
        e_2 options = new e_2()
                .e()
                .a(placeholder)
                .a(resize, resize);
        c_2.b(context).f().a(uri).a(options).a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri)
    {
        e_2 options = new e_2()
                .e()
                .a(placeholder)
                .a(resize, resize);
        // Same options as the overload above; only the f() and g() calls on the builder differ.
        c_2.b(context).g().a(uri).a(options).a(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri)
    {
        // Only this overload adds g_2.HIGH; the other (resizeX, resizeY) overload leaves it out.
        e_2 options = new e_2()
                .e()
                .a(resizeX, resizeY)
                .a(g_2.HIGH);
        c_2.b(context).a(uri).a(options).a(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri)
    {
        e_2 options = new e_2()
                .e()
                .a(resizeX, resizeY);
        c_2.b(context).g().a(uri).a(options).a(imageView);
    }

}
