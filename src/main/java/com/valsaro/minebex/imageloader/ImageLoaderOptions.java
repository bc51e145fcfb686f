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
    /**
     * Appended to an image url for the CDN's small jpg copy, as share thumbnails need.
     */
    public static final String IMAGE_URL_SUFFIX = "!160x160.jpg";

    /*
     * The names share posters and generators ask for, each standing for the preset that fits the
     * picture: product pictures at the middle size, icons and logos small, avatars at the avatar
     * size, poster covers and big pictures large, pictures on the image CDN at the middle size.
     */
    public static final String PRODUCT = MIDDLE;
    public static final String PRODUCT_IMAGE = MIDDLE;
    public static final String PRODUCT_OPTIONS = MIDDLE;
    public static final String PRODUCT_ICON = SMALL;
    public static final String ICON_IMAGE = SMALL;
    public static final String ICON_OPTIONS = SMALL;
    public static final String PROMOTION_ICON = SMALL;
    public static final String USER_AVATAR = AVATAR;
    public static final String POSTER_AVATAR = AVATAR;
    public static final String CIRCLE_AVATAR = AVATAR;
    public static final String ROUNDED_AVATAR = AVATAR;
    public static final String AVATAR_OPTIONS = AVATAR;
    public static final String AVATAR_TYPE = AVATAR;
    public static final String LARGE_IMAGE = LARGE;
    public static final String COVER_OPTIONS = LARGE;
    public static final String IMAGE_TYPE = LARGE;
    public static final String CDN_OPTIONS = MIDDLE;

    private ImageLoaderOptions() {
    }
}
