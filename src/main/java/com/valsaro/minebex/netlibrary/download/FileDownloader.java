package com.valsaro.minebex.netlibrary.download;

/**
 * Downloads one file; the same work as DownloadManager, for callers that name it a file
 * downloader.
 */
public class FileDownloader {

    public interface DownloadListener extends DownloadManager.DownloadListener {
    }

    private final DownloadManager manager = new DownloadManager();

    public void download(String url, String filePath, DownloadListener listener) {
        manager.download(url, filePath, listener);
    }
}
