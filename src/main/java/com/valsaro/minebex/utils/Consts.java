package com.valsaro.minebex.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on external storage. Every directory path ends with a separator,
 * so callers append a file name directly (IMAGE_DIR + "img.jpg").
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
}
