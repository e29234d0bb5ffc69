/*
 * Builds cache keys by joining the parts with ":", so keyOf("a", "b") gives "a:b".
 */
package com.xm.ark.adcore.ad.loader.cache;

public final class AdLoaderCacheKeys {
    private AdLoaderCacheKeys() {
    }

    public static String keyOf(String... parts) {
        return String.join(":", parts);
    }
}
