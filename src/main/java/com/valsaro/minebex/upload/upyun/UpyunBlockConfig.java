package com.valsaro.minebex.upload.upyun;

import com.valsaro.minebex.upload.util.UploadConstants;

/**
 * When a file goes up in blocks, and how big they are.
 */
public final class UpyunBlockConfig {
    /** Files larger than this (10 MiB) go up in blocks. */
    public static final long MULTIPART_THRESHOLD = 10L * 1024 * 1024;

    /** The same size the backend signs the block count with. */
    public static final int BLOCK_SIZE = UploadConstants.BLOCK_SIZE;

    private UpyunBlockConfig() {
    }
}
