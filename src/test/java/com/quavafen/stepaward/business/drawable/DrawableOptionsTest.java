/*
 * Checks that DrawableOptions.Builder copies its values into each built object and fills in fixed
 * defaults for everything not set.
 */
package com.quavafen.stepaward.business.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableOptionsTest {
    @Test
    public void builtOptionsHoldThePlaceholderAndTheDefaultsAndDoNotChangeLater() {
        DrawableOptions.Builder builder = new DrawableOptions.Builder().setPlaceholderId(7);
        // The builder is changed after build to prove the built object kept 7 while a later build
        // picks up 9.
        DrawableOptions options = builder.build();
        builder.setPlaceholderId(9);
        assertEquals(7, options.getPlaceholderId());
        assertEquals(9, builder.build().getPlaceholderId());
        // Unset numeric options read -1, the error id reads 0, and the transformation and decode
        // format read null.
        assertEquals(-1, options.getTimeout());
        assertEquals(-1, options.getCompressionQuality());
        assertEquals(-1f, options.getSizeMultiplier(), 0f);
        assertEquals(-1f, options.getThumbnailMultiplier(), 0f);
        assertEquals(0, options.getErrorId());
        assertNull(options.getTransformation());
        assertNull(options.getDecodeFormat());
    }
}
