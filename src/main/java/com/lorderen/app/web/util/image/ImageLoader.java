package com.lorderen.app.web.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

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
        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(image);
    }

    /**
     * 通过Glide框架加载图片, 占位符
     * @param url 图片文件路径
     * @param image ImageView控件
     */
    public static void loadImageWithPlaceholder(Context context, String url, int res, ImageView image) {
        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .placeholder(res)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(image);
    }

    /**
     * 图片
     * @param context 上下文
     * @param url url
     * @param image 图片控件
     * @param errorPlaceImg 站位图
     */
    public static void loadImageWithTransform(Context context, String url, ImageView image, int errorPlaceImg) {

        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options = RequestOptions.bitmapTransform(new CircleCrop());
        // The same resource id goes to placeholder, error and fallback.
        options.placeholder(errorPlaceImg);
        options.error(errorPlaceImg);
        options.fallback(errorPlaceImg);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(image);
    }

    /**
     * 图片
     * @param context 上下文
     * @param bitmap bitmap
     * @param image 图片控件
     * @param errorPlaceImg 站位图
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView image, int errorPlaceImg) {

        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options = RequestOptions.bitmapTransform(new CircleCrop());
        // Unlike loadImageWithTransform, only error and fallback get errorPlaceImg here; placeholder is left unset.
        options.error(errorPlaceImg);
        options.fallback(errorPlaceImg);

        Glide.with(context)
                .load(bitmap)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(image);
    }

    /**
     * 清除Glide内存、local缓存
     */
    public static void clearImageCache(final Context context, final Handler handler) {
        // clearMemory() runs on the calling thread; clearDiskCache() runs on a new thread.
        Glide.get(context).clearMemory();
        new Thread() {
            @Override
            public void run() {
                super.run();
                Glide.get(context).clearDiskCache();
                // Message 0 is sent only after clearDiskCache() returns. A null handler throws on the worker
                // thread.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

}
