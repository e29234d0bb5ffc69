/*
 * Holds a fixed set of image-loading settings whose types come from Glide (decode format,
 * downsample strategy, transformation) along with Android drawables and a theme. Callers fill a
 * nested Builder and call build(), which hands the builder to the private constructor. The
 * constructor copies every builder field into the matching field here, and the getters then read
 * those copies.
 */
package com.quavafen.stepaward.business.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 描述：加载的配置信息
 */
public class DrawableOptions {
    /**
     * Like every int field without an initializer in Builder, this is 0 unless the builder value
     * was changed before build().
     */
    private int overrideWidth;
    private int overrideHeight;
    private int errorId;
    private int placeholderId;
    private int timeout;
    private int compressionQuality;
    private int rotation;
    private int maxSize;
    /**
     * Only the reference is copied from the builder, so the options and any other holder share the
     * same Drawable object.
     */
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    private boolean skipMemoryCache;
    private boolean useAnimationPool;
    private float thumbnailMultiplier;
    private float sizeMultiplier;
    private Transformation transformation;

    private DownsampleStrategy downsampleStrategy;
    private DecodeFormat decodeFormat;

    private boolean onlyRetrieveFromCache;
    private Resources.Theme theme;
    private int fallbackId;
    private boolean allowHardware;

    /**
     * Private, so instances come only from Builder.build(). Values are read once here, so changing
     * the builder after build() does not change options that were already built.
     */
    private DrawableOptions(Builder builder) {
        this.overrideWidth = builder.overrideWidth;
        this.overrideHeight = builder.overrideHeight;
        this.errorId = builder.errorId;
        this.placeholderId = builder.placeholderId;
        this.timeout = builder.timeout;
        this.compressionQuality = builder.compressionQuality;
        this.rotation = builder.rotation;
        this.maxSize = builder.maxSize;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.errorDrawable = builder.errorDrawable;
        this.allowHardware = builder.allowHardware;
        this.onlyRetrieveFromCache = builder.onlyRetrieveFromCache;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.useAnimationPool = builder.useAnimationPool;
        this.thumbnailMultiplier = builder.thumbnailMultiplier;
        this.sizeMultiplier = builder.sizeMultiplier;
        this.downsampleStrategy = builder.downsampleStrategy;
        this.decodeFormat = builder.decodeFormat;
        this.theme = builder.theme;
        this.transformation = builder.transformation;
        this.fallbackId = builder.fallbackId;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getCompressionQuality() {
        return compressionQuality;
    }

    public int getRotation() {
        return rotation;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public DownsampleStrategy getDownsampleStrategy() {
        return downsampleStrategy;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public Resources.Theme getTheme() {
        return theme;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public int getFallbackId() {
        return fallbackId;
    }

    /**
     * Collects settings before an options object exists. Each field starts at the default shown,
     * and build() snapshots whatever the fields hold at that moment.
     */
    public static final class Builder {
        private int overrideWidth;
        private int overrideHeight;
        private int errorId;
        private int placeholderId;
        /**
         * Starts at -1 rather than 0, so an untouched builder gives getTimeout() and
         * getCompressionQuality() a value of -1.
         */
        private int timeout = -1;
        private int compressionQuality = -1;
        private int rotation;
        private int maxSize;
        private Drawable placeholderDrawable;
        private Drawable errorDrawable;
        private boolean skipMemoryCache;
        private boolean useAnimationPool;
        /**
         * The multipliers start at -1f. With no change to the builder, getThumbnailMultiplier()
         * and getSizeMultiplier() both return -1.0.
         */
        private float thumbnailMultiplier = -1f;
        private float sizeMultiplier = -1f;
        private DownsampleStrategy downsampleStrategy;
        private DecodeFormat decodeFormat;
        private Transformation transformation;
        private boolean onlyRetrieveFromCache;
        private Resources.Theme theme;
        private int fallbackId;
        /**
         * The only boolean here that starts true. An untouched builder yields allowHardware true,
         * while skipMemoryCache, useAnimationPool and onlyRetrieveFromCache yield false.
         */
        private boolean allowHardware = true;

        /**
         * Returns this same builder, so calls can chain, e.g. new
         * Builder().setPlaceholderId(id).build().
         */
        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        /**
         * Each call makes a new, separate DrawableOptions, so one builder can produce several
         * snapshots as its fields change between calls.
         */
        public DrawableOptions build() {
            return new DrawableOptions(this);
        }
    }
}
