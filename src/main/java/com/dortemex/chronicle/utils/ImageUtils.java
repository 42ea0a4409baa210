/*
 * Loads images into ImageViews with Glide, tied to the view's lifecycle; url loads use the app's
 * shared MyApp.options.
 */
package com.dortemex.chronicle.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dortemex.chronicle.ui.MyApp;

/**
 * Glide 加载图片
 */
public class ImageUtils {

    public static void setImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).apply(MyApp.options).into(imageView);
    }

    //列表图标，radius 为圆角(dp)，0 不做圆角
    public static void setImageList(String url, ImageView imageView, int radius) {
        // The radius is in dp and is turned into pixels, so 8 dp at density 2 rounds corners by 16
        // px; 0 and negative values take the plain path.
        if (radius > 0) {
            Glide.with(imageView).load(url).apply(MyApp.options)
                    .transform(new RoundedCorners(PixelUtils.dip2px(imageView.getContext(), radius)))
                    .into(imageView);
        } else {
            setImage(url, imageView);
        }
    }

    public static void setGif(int resId, ImageView imageView) {
        // resId must name a GIF resource, and MyApp.options are not applied here.
        Glide.with(imageView).asGif().load(resId).into(imageView);
    }
}
