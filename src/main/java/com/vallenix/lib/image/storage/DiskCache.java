package com.vallenix.lib.image.storage;

import java.io.File;

/**
 * Folder where downloaded images are kept, one file per URL named after the URL's hash.
 */
public final class DiskCache {
    private static File directory;

    private DiskCache() {
    }

    public static synchronized void setDirectory(File dir) {
        directory = dir;
    }

    /** Returns the cache file for url (it may not exist yet), or null when no folder is set. */
    public static synchronized File fileFor(String url) {
        // Names come from the 32-bit String hash, so two URLs with the same hash share one file.
        return directory == null ? null : new File(directory, Integer.toHexString(url.hashCode()));
    }
}
