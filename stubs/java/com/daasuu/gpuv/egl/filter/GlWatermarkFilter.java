// Stand-in for the video renderer's watermark filter (not rebuilt): keeps the bitmap and its
// place; the stand-in composer does not draw it.
package com.daasuu.gpuv.egl.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter {
    private final Bitmap bitmap;
    private final Position position;

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    public enum Position {
        /**
         * Only LEFT_TOP here; the library's Position also has the other three corners.
         */
        LEFT_TOP
    }
}
