// Stand-in for the ads SDK's LoadAdError: never delivered, because every stand-in load succeeds.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
