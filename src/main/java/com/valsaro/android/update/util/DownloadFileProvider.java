package com.valsaro.android.update.util;

import androidx.core.content.FileProvider;

/**
 * Shares downloaded packages with the installer through content:// URIs. Its authority is
 * "<package>.download_file_provider"; the paths come from res/xml/download_file_paths.xml.
 * A subclass of its own so it does not clash with other FileProviders in the manifest.
 */
public class DownloadFileProvider extends FileProvider {
}
