// Stand-in for PRDownloader's Progress: bytes written so far and the full length (always > 0).
package com.downloader;

public final class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
