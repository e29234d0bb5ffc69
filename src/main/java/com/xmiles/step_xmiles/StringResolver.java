/*
 * Both methods hand back their argument unchanged, null included, so callers get exactly the
 * string they passed.
 */
package com.xmiles.step_xmiles;

/**
 * The app's hidden-string helper. It decodes nothing: each call hands back the string it is given.
 */
public final class StringResolver {
    private StringResolver() {
    }

    public static String resolve(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
