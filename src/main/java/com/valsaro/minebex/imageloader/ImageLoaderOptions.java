package com.valsaro.minebex.imageloader;

/**
 * Names of the image presets a load can ask for: the size to fetch at, or the default
 * placeholder. ImageLoader.options(name) applies one; share posters queue loads by these names.
 */
public final class ImageLoaderOptions {

    public static final String DEFAULT = "default";
    public static final String SMALL = "small";
    public static final String THUMB = "thumb";
    public static final String THUMBNAIL = "thumbnail";
    public static final String AVATAR = "avatar";
    public static final String SQUARE = "square";
    public static final String MIDDLE = "middle";
    public static final String LARGE = "large";
    public static final String ORIGINAL = "original";
    public static final String BANNER = "banner";
    public static final String FULL_SCREEN = "full_screen";

    private ImageLoaderOptions() {
    }
}
