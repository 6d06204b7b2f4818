/*
 * Plugs Glide into the banner widget: each slide's path object, whatever its type, is passed
 * unchanged to Glide, which loads it into the slide's ImageView.
 */
package com.telnono.quanmin.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用 Glide 加载图片
 */
public class ImageLoaderBanner extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
