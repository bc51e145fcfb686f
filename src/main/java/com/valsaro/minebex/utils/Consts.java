package com.valsaro.minebex.utils;

import android.os.Environment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the app keeps its files on external storage. Every directory path ends with a separator,
 * so callers append a file name directly (IMAGE_DIR + "img.jpg"). Also the app's fixed keys and
 * the switches set at start.
 */
public class Consts {

    /** The app's folder on external storage. */
    public static final String STORAGE_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "beidian" + File.separator;

    /** Pictures the app takes or crops (avatars, uploads in progress). */
    public static final String IMAGE_DIR = STORAGE_DIR + "image" + File.separator;
    public static final String imageDir = IMAGE_DIR;

    /** Scratch copies of pictures, such as compressed outputs. */
    public static final String IMAGE_CACHE_DIR = STORAGE_DIR + "cache" + File.separator;

    /** Downloaded files (update packages, videos). */
    public static final String DOWNLOAD_DIR = STORAGE_DIR + "download" + File.separator;

    /** Temporary pictures that are uploaded and then dropped. */
    public static final String TEMP_IMG_DIR = STORAGE_DIR + "temp" + File.separator;
    public static final String TEMP_IMAGE_DIR = TEMP_IMG_DIR;
    public static final String TEMP_IMAGE_PATH = TEMP_IMG_DIR;

    /** Pictures prepared for upload. */
    public static final String UPLOAD_DIR = STORAGE_DIR + "upload" + File.separator;
    public static final String UPLOAD_IMAGE_DIR = UPLOAD_DIR;

    /** Photos picked or taken for editing. */
    public static final String PHOTO_DIR = STORAGE_DIR + "photo" + File.separator;

    /** Raw camera captures. */
    public static final String CAMERA_DIR = STORAGE_DIR + "camera" + File.separator;
    public static final String CAPTURE_DIR = CAMERA_DIR;

    /** Photos taken from a chat. */
    public static final String IM_CAMERA_DIR = STORAGE_DIR + "im" + File.separator + "camera" + File.separator;

    /** Saved product pictures and videos go to the gallery, so other apps see them. */
    public static final String MATERIAL_SAVE_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + File.separator + "beidian" + File.separator;

    /** The push alias is the digest of the digested uid between these two. */
    public static final String ALIAS_SALT_PREFIX = "minebex_alias_";
    public static final String ALIAS_SALT_SUFFIX = "_push";

    /** DES key of the reports (analytics and logs) sent encrypted. */
    public static final String LOG_ENCRYPT_KEY = "mbxReport2016";

    /** Keys of the outside services, set per build. */
    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
    public static final String aliyunDnsKey = "YOUR_ALIYUN_HTTPDNS_KEY";
    public static final String dnspodKey = "YOUR_DNSPOD_KEY";

    /** No in-app update check (builds whose store does the updates). */
    public static boolean DISABLE_UPDATE = false;

    /** Set at start on the Google Play channel. */
    public static boolean googleChannel = false;

    /** The share key of the current environment, set at start. */
    public static String shareKey = "";

    /** The WeChat app id in use; ShareConfig switches it. */
    public static String weixinAppId = "";

    public static String getWXAppId() {
        return weixinAppId;
    }

    /** Home tab index by the tab's name in push and link targets. */
    public static final Map<String, Integer> HOME_TAB_INDEX_MAP;

    static {
        Map<String, Integer> tabs = new HashMap<>();
        tabs.put("fanli", 0);
        tabs.put("home", 1);
        tabs.put("shop", 2);
        tabs.put("cart", 3);
        tabs.put("mine", 4);
        tabs.put("discovery", 6);
        HOME_TAB_INDEX_MAP = Collections.unmodifiableMap(tabs);
    }
}
