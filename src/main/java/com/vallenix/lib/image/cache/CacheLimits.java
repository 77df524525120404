package com.vallenix.lib.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Limits of the image memory and disk caches, and the callback that shows a loaded bitmap.
 * Subclasses override onBitmapLoaded to change how the bitmap is shown.
 */
public class CacheLimits {
    /** Decoded bitmaps by url or file path plus target width, least recently used first. */
    static final LinkedHashMap<String, Bitmap> MEMORY = new LinkedHashMap<>(16, 0.75f, true);

    /**
     * Item caps count entries, and byte caps compare getByteCount() or file lengths. 1 << 20 is 1
     * MiB and 10 << 20 is 10 MiB.
     */
    private static int maxMemoryItems = 20;
    private static int maxDiskItems = 100;
    private static int maxBitmapBytes = 1 << 20;
    private static int maxDiskBytes = 10 << 20;

    public static synchronized void setMaxMemoryItems(int count) {
        // Applies at the next putBitmap. Entries over a lowered cap stay until then.
        maxMemoryItems = count;
    }

    public static synchronized void setMaxDiskItems(int count) {
        // Applies at the next trimDisk, which fetch runs only after a download.
        maxDiskItems = count;
    }

    /** Bitmaps larger than this are still shown but not kept in memory. */
    public static synchronized void setMaxBitmapBytes(int bytes) {
        maxBitmapBytes = bytes;
    }

    public static synchronized void setMaxDiskBytes(int bytes) {
        maxDiskBytes = bytes;
    }

    public static synchronized void clearMemory() {
        MEMORY.clear();
    }

    public static synchronized Bitmap getBitmap(String key) {
        return MEMORY.get(key);
    }

    /** Keeps bitmap under key unless it is over the byte cap, dropping the least recently used past the item cap. */
    public static synchronized void putBitmap(String key, Bitmap bitmap) {
        // An oversized bitmap is not stored and evicts nothing, and an older entry under key
        // stays.
        if (bitmap.getByteCount() > maxBitmapBytes) {
            return;
        }
        // In access order, put moves an existing key to the end, so it is evicted last.
        MEMORY.put(key, bitmap);
        Iterator<String> keys = MEMORY.keySet().iterator();
        // Evicts from the front, the least recently used. A cap of 0 or less empties the map, the
        // new bitmap included.
        while (MEMORY.size() > maxMemoryItems && keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    /** Deletes the oldest files in dir until it is within the disk item and byte caps. */
    public static synchronized void trimDisk(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Oldest modification time first. A file whose time cannot be read reports 0 and goes
        // first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long bytes = 0;
        for (File file : files) {
            bytes += file.length();
        }
        int count = files.length;
        // Stops as soon as both caps hold. With caps of 100 files and 10 MiB, 101 files of 50 KB
        // lose only the oldest one.
        for (int i = 0; i < files.length && (count > maxDiskItems || bytes > maxDiskBytes); i++) {
            bytes -= files[i].length();
            files[i].delete();
            count--;
        }
    }

    /** Called on the main thread with the loaded bitmap; shows it in imageView by default. */
    public void onBitmapLoaded(String source, ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
