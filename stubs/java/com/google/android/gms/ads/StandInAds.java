// Stand-in only, no part of the real ads SDK: delivers the stand-in ads' callbacks on the main
// thread and records each ad that reached the screen, so tests can see what was shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class StandInAds {
    private static final List<String> shown = new ArrayList<>();

    private StandInAds() {
    }

    /** Runs the task on the main thread, after the caller's current work. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Notes one ad on screen as "kind adUnitId": kind is banner, native, interstitial, rewarded
     * or app_open. Banners and native ads count when their load is delivered, full-screen ads
     * when onAdShowedFullScreenContent is reported.
     */
    public static synchronized void recordShown(String kind, String adUnitId) {
        shown.add(kind + " " + adUnitId);
    }

    /** The ads shown since the start of the process or the last clear(), oldest first. */
    public static synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }

    public static synchronized void clear() {
        shown.clear();
    }
}
