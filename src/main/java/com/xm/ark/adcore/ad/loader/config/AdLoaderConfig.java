/*
 * Holds global loader settings in one shared instance; sorting is a final field set to true, so
 * isSortingEnabled always answers true.
 */
package com.xm.ark.adcore.ad.loader.config;

public final class AdLoaderConfig {
    private static final AdLoaderConfig INSTANCE = new AdLoaderConfig();
    private final boolean sortingEnabled = true;

    public static AdLoaderConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the sources of a position are chained by weight, highest first, instead of in their given order. */
    public boolean isSortingEnabled() {
        return sortingEnabled;
    }
}
