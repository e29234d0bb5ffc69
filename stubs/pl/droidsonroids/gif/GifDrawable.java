package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder cannot load on the JVM:
 * it shows the resource's first frame as a still bitmap.
 */
public class GifDrawable extends BitmapDrawable {
    /**
     * Declares no IOException, unlike the library's GifDrawable(Resources, int).
     */
    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
