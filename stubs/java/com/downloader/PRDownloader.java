// Stand-in for PRDownloader (not served): a working downloader, see DownloadRequest.
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private PRDownloader() {
    }

    /** Nothing to set up: downloads need no shared state. */
    public static void initialize(Context context) {
    }

    /**
     * Only download here; the library also has pause, resume and cancel by id.
     */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
