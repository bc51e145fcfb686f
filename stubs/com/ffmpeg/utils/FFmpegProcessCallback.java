/*
 * Stand-in for the app's FFmpeg wrapper (com.ffmpeg.utils): told how far (in seconds of output) a
 * command has got.
 */
package com.ffmpeg.utils;

public interface FFmpegProcessCallback {
    void onProgress(int time);
}
