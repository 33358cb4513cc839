// Stand-in for PRDownloader's Error: why a download failed (the app reads nothing from it).
package com.downloader;

/**
 * Only a message here; the library's Error also tells server errors from connection errors.
 */
public final class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Download error: " + message;
    }
}
