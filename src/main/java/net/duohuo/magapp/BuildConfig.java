package net.duohuo.magapp;

/**
 * Written by hand: no Android Gradle plugin generates it in this build.
 */
public final class BuildConfig {
    /** Whether the native security library is packaged and loaded at start; this build packages none. */
    public static final boolean cjad = false;
}
