/* Stand-in for Glide's RequestBuilder: shows a placeholder, then a resource or a bitmap downloaded on a background thread. */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {
    private final String url;
    private final Integer resourceId;
    private Drawable placeholderDrawable;
    private int placeholderRes;
    private int errorRes;

    RequestBuilder(String url, Integer resourceId) {
        this.url = url;
        this.resourceId = resourceId;
    }

    public RequestBuilder placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public RequestBuilder placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public RequestBuilder error(int resId) {
        this.errorRes = resId;
        return this;
    }

    /**
     * Returns unchanged; images appear without the library's cross-fade.
     */
    public RequestBuilder transition(DrawableTransitionOptions options) {
        return this;
    }

    /**
     * No caching, resizing or cancelling of an earlier load into the same view, all of which the
     * library does; each URL gets a new thread and a fresh download.
     */
    public void into(ImageView view) {
        if (placeholderDrawable != null) {
            view.setImageDrawable(placeholderDrawable);
        } else if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        if (resourceId != null) {
            view.setImageResource(resourceId);
            return;
        }
        if (url == null || url.isEmpty()) {
            showError(view);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = download(url);
            if (bitmap != null) {
                view.post(() -> view.setImageBitmap(bitmap));
            } else {
                showError(view);
            }
        }, "glide-standin-load").start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void showError(ImageView view) {
        if (errorRes != 0) {
            int res = errorRes;
            view.post(() -> view.setImageResource(res));
        }
    }
}
