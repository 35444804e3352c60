/*
 * Wraps Glide to load images into an ImageView from a URL or a resource id. Each method applies a
 * cross-fade and its own choice of placeholder and error image. Every method rejects a null
 * ImageView with IllegalArgumentException before Glide is started.
 */
package com.calvanor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.calvanor.api.utils.ResourceUtil;

/**
 * 图片加载工具类
 */
public class ImageLoader {
    
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        // Stays transparent while loading; if the load fails, the calvanor_login_logo mipmap
        // looked up through ResourceUtil is shown instead.
        Glide.with(context)
                .load(url)
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .error(ResourceUtil.getResource(context, "mipmap", "calvanor_login_logo"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    // 从本地资源加载图片
    public static void loadResourceImage(Context context, ImageView imageView, int resourceId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        // The same white color resource serves as both placeholder and error image, so a failed
        // load shows a plain white view.
        Glide.with(context)
                .load(resourceId)
                .placeholder(ResourceUtil.getResource(context, "color", "white"))
                .error(ResourceUtil.getResource(context, "color", "white"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
    
    // 加载图片并自定义占位图和错误图
    public static void loadImageWithPlaceholders(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        
        // Placeholder and error images come straight from the caller's resource ids.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(errorRes)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
