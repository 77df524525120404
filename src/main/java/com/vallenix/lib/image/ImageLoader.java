package com.vallenix.lib.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import com.vallenix.lib.image.cache.CacheLimits;
import com.vallenix.lib.image.cache.ConcurrencyConfig;
import com.vallenix.lib.image.storage.DiskCache;

/**
 * Loads a file or URL into an ImageView of an activity: decodes on the ConcurrencyConfig pool,
 * keeps bitmaps in the CacheLimits memory cache and downloads in the DiskCache folder, and shows
 * the result on the main thread.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final int TIMEOUT_MS = 15000;

    private final Activity activity;
    /**
     * Each into() retargets the loads that follow it. start() copies it, so a pending load keeps
     * its own view.
     */
    private ImageView view;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    /** Sets the view the following load shows its bitmap in. */
    public ImageLoader into(View view) {
        // A view that is not an ImageView throws ClassCastException here.
        this.view = (ImageView) view;
        return this;
    }

    /** Same as into(View) for the activity's view with that id. */
    public ImageLoader into(int viewId) {
        return into(activity.findViewById(viewId));
    }

    /** Shows file scaled to targetWidth (when above 0), through the memory cache. */
    public void load(File file, int targetWidth) {
        // The file path is the cache key. A null file throws here, on the caller's thread.
        start(file.getPath(), true, targetWidth, 0, null, () -> decode(file));
    }

    public void loadImage(String url, boolean memCache, boolean fileCache) {
        // No scaling, no fallback resource and no callback.
        loadImage(url, memCache, fileCache, 0, 0, null);
    }

    /**
     * Shows the image at url scaled to targetWidth (when above 0), or the fallbackId resource
     * (when not 0) if it can't be read. A callback, when given, shows the bitmap instead.
     */
    public void loadImage(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, CacheLimits callback) {
        start(url, memCache, targetWidth, fallbackId, callback, () -> fetch(url, fileCache));
    }

    private void start(String source, boolean memCache, int targetWidth, int fallbackId, CacheLimits callback, Callable<Bitmap> decoder) {
        ImageView target = view;
        // The width is part of the key, so "a.png" at 100 and at 200 pixels is cached twice, as
        // "a.png#100" and "a.png#200".
        String key = source + "#" + targetWidth;
        Bitmap cached = memCache ? CacheLimits.getBitmap(key) : null;
        if (cached != null) {
            // A memory hit skips the pool but is still shown through runOnUiThread.
            deliver(target, source, cached, fallbackId, callback);
            return;
        }
        ConcurrencyConfig.executor().execute(() -> {
            Bitmap bitmap = null;
            try {
                // Any failure in reading, decoding or scaling leaves bitmap null, which shows the
                // fallback or nothing.
                bitmap = scale(decoder.call(), targetWidth);
            } catch (Exception e) {
                Log.w(TAG, "Cannot load " + source, e);
            }
            if (bitmap != null && memCache) {
                // Stores the scaled bitmap, matching the width in its key.
                CacheLimits.putBitmap(key, bitmap);
            }
            deliver(target, source, bitmap, fallbackId, callback);
        });
    }

    private void deliver(ImageView target, String source, Bitmap bitmap, int fallbackId, CacheLimits callback) {
        // With no bitmap and no fallback the view is left as it was and the callback is not
        // called.
        if (bitmap == null && fallbackId == 0) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (bitmap == null) {
                // The fallback resource goes straight into the view even when a callback is given.
                target.setImageResource(fallbackId);
            } else if (callback != null) {
                callback.onBitmapLoaded(source, target, bitmap);
            } else {
                target.setImageBitmap(bitmap);
            }
        });
    }

    private static Bitmap scale(Bitmap bitmap, int targetWidth) {
        // Returns the same instance when no scaling is needed, so no copy is made.
        if (bitmap == null || targetWidth <= 0 || bitmap.getWidth() == targetWidth) {
            return bitmap;
        }
        // Keeps the aspect ratio, multiplying in long to avoid int overflow, with at least 1
        // pixel. 400x300 to width 100 gives 75, and 1000x1 to width 100 gives 1 instead of 0.
        int height = (int) Math.max(1, (long) bitmap.getHeight() * targetWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
    }

    /** Decodes url, from its DiskCache file when fileCache is set and a folder is configured. */
    private static Bitmap fetch(String url, boolean fileCache) throws IOException {
        File file = fileCache ? DiskCache.fileFor(url) : null;
        // Without a cache file the image is streamed from the network and never written to disk.
        if (file == null) {
            try (InputStream in = open(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
        File dir = file.getParentFile();
        boolean downloaded = false;
        if (!file.exists()) {
            dir.mkdirs();
            // Copied into a temporary .part file in the same folder and renamed only after the
            // copy finishes, so the final name is given only to a complete download.
            File part = File.createTempFile(file.getName(), ".part", dir);
            try (InputStream in = open(url); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The partial file is removed before the error reaches start(), where it is
                // logged.
                part.delete();
                throw e;
            }
            part.renameTo(file);
            downloaded = true;
        }
        Bitmap bitmap = decode(file);
        if (bitmap == null) {
            // A cached file that fails to decode is deleted, so the next load downloads it again.
            file.delete();
        }
        if (downloaded) {
            // Trimmed after decoding so a file larger than the byte cap is still shown once.
            CacheLimits.trimDisk(dir);
        }
        return bitmap;
    }

    private static Bitmap decode(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Connect and read each time out after 15 seconds. The caller closes the returned stream.
        return connection.getInputStream();
    }
}
