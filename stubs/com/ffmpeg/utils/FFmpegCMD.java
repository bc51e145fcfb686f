/*
 * Stand-in for the app's FFmpeg wrapper (com.ffmpeg.utils.FFmpegCMD). FFmpeg's native library is
 * not part of this build: every command fails with a non-zero result, as FFmpeg does when it
 * cannot run.
 */
package com.ffmpeg.utils;

public class FFmpegCMD {

    /** The result of a command that could not run. */
    public static final int RESULT_FAILED = 1;

    public int runFFmpegCmd(String command, FFmpegProcessCallback callback) {
        return RESULT_FAILED;
    }

    public void release() {
    }
}
