package com.valsaro.minebex.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's file provider (authority: the package name + ".fileprovider", paths in
 * res/xml/common_file_paths.xml), through which files such as camera pictures are handed to
 * other apps.
 */
public class CommonFileProvider extends FileProvider {
    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    private static String getAuthority(Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    /**
     * A content: URI for the file from Android 7 on, where file: URIs may not leave the app; a
     * file: URI before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }
}
