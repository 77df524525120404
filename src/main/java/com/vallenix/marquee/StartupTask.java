package com.vallenix.marquee;

/** Placeholder created when downloads are pending; it does nothing. */
public final class StartupTask {
}
