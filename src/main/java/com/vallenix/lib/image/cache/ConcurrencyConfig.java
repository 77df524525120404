package com.vallenix.lib.image.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Size of the thread pool that downloads and decodes images for ImageLoader.
 */
public final class ConcurrencyConfig {
    private static final int DEFAULT_POOL_SIZE = 4;

    private static int poolSize = DEFAULT_POOL_SIZE;
    private static ExecutorService executor;

    private ConcurrencyConfig() {
    }

    /** Sets the number of loader threads; a pool already running is replaced on its next use. */
    public static synchronized void setPoolSize(int size) {
        // Sizes below 1 become 1.
        poolSize = Math.max(1, size);
        if (executor != null) {
            // shutdown lets queued and running loads finish on the old threads. New loads go to a
            // fresh pool of the new size.
            executor.shutdown();
            executor = null;
        }
    }

    /** Returns the shared pool, starting it on first use. Its threads are daemons. */
    public static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize, runnable -> {
                Thread thread = new Thread(runnable, "image-loader");
                // Daemon threads do not keep the JVM alive, so loads still pending at exit are
                // dropped.
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }
}
