/*
 * Wraps the process-wide Universal Image Loader in one lazily built instance that carries shared
 * display options: memory and disk caching, with pictures decoded as RGB_565. displayImage loads a
 * URL with those options. displayImageBySize decodes for a given pixel size instead, and falls
 * back to displayImage when either size is not positive.
 */
package com.lorretra.xysdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads pictures from URLs into ImageViews with Universal Image Loader, which it sets up on
 * first use.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;

    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    private ImageLoaderManager(Context context) {
        imageLoader = ImageLoader.getInstance();
        // The loader may already have been set up elsewhere in the process, so init runs only when
        // it has not. It uses the application context, so no Activity is held.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // RGB_565 uses 2 bytes per pixel and drops alpha, so a 1000 x 500 picture takes about 1 MB
        // instead of 2 MB.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Synchronized so two threads cannot build two instances. Only the context from the first call
     * is ever used.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    /**
     * Shows the picture at the URL in the view.
     */
    public void displayImage(ImageView view, String url) {
        imageLoader.displayImage(url, view, options);
    }

    /**
     * Shows the picture at the URL in the view, decoded for the given size in pixels (the view's
     * own size when one is 0).
     */
    public void displayImageBySize(int width, int height, ImageView view, String url) {
        if (width <= 0 || height <= 0) {
            displayImage(view, url);
            return;
        }
        imageLoader.displayImage(url, new ImageViewAware(view), options, new ImageSize(width, height), null, null);
    }
}
