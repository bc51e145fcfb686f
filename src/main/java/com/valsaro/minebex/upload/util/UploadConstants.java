package com.valsaro.minebex.upload.util;

/**
 * Sizes shared by the upload and the backend's upload parameters.
 */
public final class UploadConstants {
    /** Size of one block of a block upload: 1 MiB. */
    public static final int BLOCK_SIZE = 1024 * 1024;

    private UploadConstants() {
    }
}
