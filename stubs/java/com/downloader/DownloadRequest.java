// Stand-in for PRDownloader's download request: fetches the URL over HTTP on a background thread
// into dirPath/fileName (making the folder); progress, completion and error come on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadRequest {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Progress is the only listener setter here; the library's request also takes start-or-resume,
     * pause and cancel listeners.
     */
    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /**
     * Starts the download and returns its id. Progress is reported only when the server gives
     * the length, once per whole percent. The file appears under its name only when complete.
     */
    public int start(OnDownloadListener listener) {
        int id = nextId.getAndIncrement();
        Thread thread = new Thread(() -> run(listener), "download-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private void run(OnDownloadListener listener) {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            copy(connection, part);
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            post(listener::onDownloadComplete);
        } catch (IOException | RuntimeException e) {
            part.delete();
            Error error = new Error(e.toString());
            post(() -> listener.onError(error));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void copy(HttpURLConnection connection, File part) throws IOException {
        long total = connection.getContentLengthLong();
        long done = 0;
        long lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(part)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0 && progressListener != null) {
                    long percent = done * 100 / total;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        Progress progress = new Progress(done, total);
                        OnProgressListener l = progressListener;
                        post(() -> l.onProgress(progress));
                    }
                }
            }
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
