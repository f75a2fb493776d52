package com.lorderen.app.web.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.e.e_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.i;
import com.bumptech.glide.load.d.c.c_2;

/**
 * 描述：图片加载
 */
public class ImageLoader {

    /**
     * 通过Glide框架加载图片
     * @param url 图片文件路径
     * @param image ImageView控件
     */
    public static void loadImage(Context context, String url, ImageView image) {
        e_2 options = new e_2().a(g_2.HIGH)
                .b(i.a)
                .h();

        com.bumptech.glide.c_2.b(context)
                .a(url)
                .a(options)
                .a(c_2.c())
                .a(image);
    }

    /**
     * 通过Glide框架加载图片, 占位符
     * @param url 图片文件路径
     * @param image ImageView控件
     */
    public static void loadImageWithPlaceholder(Context context, String url, int res, ImageView image) {
        e_2 options = new e_2().a(g_2.HIGH)
                .a(res)
                .b(i.a)
                .h();

        com.bumptech.glide.c_2.b(context)
                .a(url)
                .a(options)
                .a(c_2.c())
                .a(image);
    }

    /**
     * 图片
     * @param context 上下文
     * @param url url
     * @param image 图片控件
     * @param errorPlaceImg 站位图
     */
    public static void loadImageWithTransform(Context context, String url, ImageView image, int errorPlaceImg) {

        e_2 options = new e_2().a(g_2.HIGH)
                .h()
                .b(i.a);
        options = e_2.a(new com.bumptech.glide.load.d.a.i());
        // The same resource id goes to a, b and c.
        options.a(errorPlaceImg);
        options.b(errorPlaceImg);
        options.c(errorPlaceImg);

        com.bumptech.glide.c_2.b(context)
                .a(url)
                .a(options)
                .a(c_2.c())
                .a(image);
    }

    /**
     * 图片
     * @param context 上下文
     * @param bitmap bitmap
     * @param image 图片控件
     * @param errorPlaceImg 站位图
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView image, int errorPlaceImg) {

        e_2 options = new e_2().a(g_2.HIGH)
                .h()
                .b(i.a);
        options = e_2.a(new com.bumptech.glide.load.d.a.i());
        // Unlike loadImageWithTransform, only b and c get errorPlaceImg here; a is left unset.
        options.b(errorPlaceImg);
        options.c(errorPlaceImg);

        com.bumptech.glide.c_2.b(context)
                .a(bitmap)
                .a(options)
                .a(c_2.c())
                .a(image);
    }

    /**
     * 清除Glide内存、local缓存
     */
    public static void clearImageCache(final Context context, final Handler handler) {
        // f() runs on the calling thread; g() runs on a new thread.
        com.bumptech.glide.c_2.a(context).f();
        new Thread() {
            @Override
            public void run() {
                super.run();
                com.bumptech.glide.c_2.a(context).g();
                // Message 0 is sent only after g() returns. A null handler throws on the worker
                // thread.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

}
