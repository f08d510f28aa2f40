package com.belravel.common.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

/** Downloaded images kept in memory by URL, and the largest size an image is decoded at. */
public class ImageCache {

    /** Told when an image requested for a tag (e.g. the view to show it in) is available. */
    public interface ImageCacheListener {
        void onImageRetreived(String url, Bitmap bitmap, Object tag);
    }

    private static final LruCache<String, Bitmap> images = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static boolean containsImageForUrl(String url) {
        return url != null && images.get(url) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return url == null ? null : images.get(url);
    }

    /**
     * The largest width or height, in pixels, an image is decoded at: the requested size when it is
     * positive and smaller than the screen's longer side, else that side.
     */
    public static int getMaxImageSize(int requested) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screen = Math.max(1, Math.max(metrics.widthPixels, metrics.heightPixels));
        return requested > 0 && requested < screen ? requested : screen;
    }
}
