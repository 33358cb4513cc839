// Stand-in for the video renderer's MP4 composer (not rebuilt): copies the input to the output on a
// background thread and calls the listener on that thread (the app moves to the UI thread itself).
package com.daasuu.gpuv.composer;

import com.daasuu.gpuv.egl.filter.GlWatermarkFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GPUMp4Composer {
    private final String srcPath;
    private final String destPath;
    private GlWatermarkFilter filter;
    private Listener listener;

    public GPUMp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public GPUMp4Composer filter(GlWatermarkFilter filter) {
        this.filter = filter;
        return this;
    }

    public GPUMp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public GPUMp4Composer start() {
        Thread thread = new Thread(this::compose, "mp4-composer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void compose() {
        try {
            copy(new File(srcPath), new File(destPath));
        } catch (IOException | RuntimeException e) {
            new File(destPath).delete();
            if (listener != null) {
                listener.onFailed(e);
            }
            return;
        }
        if (listener != null) {
            listener.onCompleted();
        }
    }

    private void copy(File src, File dest) throws IOException {
        long total = src.length();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null && total > 0) {
                    listener.onProgress((double) done / total);
                }
            }
        }
    }

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        /**
         * Nothing here calls onCanceled, since this stub has no cancel(); the library's composer
         * has cancel(), which ends with onCanceled.
         */
        void onCanceled();

        void onFailed(Exception exception);
    }
}
