package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Activity.VideoViewActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInAds;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

/** Ads behind the server's settings, their pacing and reports, app-open ads. */
public class AdsTest extends StandInTest {

    /**
     * StandInAds records each shown ad as "type unit-id"; these constants match that form.
     */
    private static final String INTERSTITIAL = "interstitial YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String REWARDED = "rewarded YOUR_REWARDED_AD_UNIT_ID";

    @Test
    public void noAdAtAllWhenAdsOffOrSubscribed() {
        // Each case keeps ads_status at "1" and turns one condition off, so a single change is
        // shown to suppress every ad.
        String[][] cases = {{"ads_status", "0"}, {"subscription", "1"}};
        for (String[] off : cases) {
            // Resets the server for every case, so settings from the previous case do not carry
            // over.
            ApiServer.reset();
            ApiServer.setSetting("ads_status", "1");
            ApiServer.setSetting(off[0], off[1]);
            // Clears the recorder so only this case's ads are counted.
            StandInAds.clear();
            ActivityController<MainActivity> main = startMain();
            // To the background and back to the foreground.
            main.pause().stop();
            // This return to the foreground is where an app-open ad would load if it were allowed.
            main.start().resume();
            // The condition never holds, so this always waits the full 300 ms, giving a late ad
            // time to appear before the checks.
            idleUntil(() -> false, 300);
            // With ads off, the banner container stays empty; no AdView is added.
            assertEquals(off[0], 0, ((ViewGroup) main.get().findViewById(R.id.adView)).getChildCount());
            assertEquals(off[0], List.of(), StandInAds.shown());
            // No ad shown also means no report reaches the server.
            assertEquals(off[0], "[]", adsReports());
            // Destroyed so the next case starts a new MainActivity with fresh settings.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void bannerStartAdAndAppOpenAdWithAdsOn() {
        // Only ads_status is set; the other settings keep the server's defaults, which include
        // app_open_ads "1".
        ApiServer.setSetting("ads_status", "1");
        ActivityController<MainActivity> main = startMain();
        ViewGroup banner = main.get().findViewById(R.id.adView);
        // The banner is added as a single AdView child of the container.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // app_open_ads "1" with type "1": MainActivity shows a rewarded ad at start and reports it.
        expectAds(List.of(REWARDED), "[" + report("1", "1") + "]");
        // The banner is shown before the start-up rewarded ad.
        assertEquals(List.of("banner YOUR_BANNER_AD_UNIT_ID", REWARDED), StandInAds.shown());

        // Cleared so that only the ad of the foreground return is recorded next.
        StandInAds.clear();
        main.pause().stop();
        // Going to the background on its own shows nothing.
        idleUntil(() -> false, 200);
        assertEquals(List.of(), StandInAds.shown());
        main.start().resume();
        // The app-open load is asynchronous, so this waits until something is recorded.
        assertTrue(idleUntil(() -> !StandInAds.shown().isEmpty(), 2000));
        assertEquals(List.of("app_open YOUR_ADMOB_APP_ID"), StandInAds.shown());
    }

    @Test
    public void pageChangesShowInterstitialThenRewarded() {
        ApiServer.setSetting("ads_status", "1");
        // App-open ads are off here so they cannot show up among the full-screen ads being
        // checked.
        ApiServer.setSetting("app_open_ads", "0");
        // With both counts at 1, the expectations below trace the pacing: the 2nd page change
        // shows an interstitial, the 3rd shows nothing new, and the 4th shows a rewarded ad.
        ApiServer.setSetting("swipe_video_scroll_ads_count", "1");
        ApiServer.setSetting("swipe_video_scroll_r_ads_count", "1");
        MainActivity main = startMain().get();
        RecyclerView feed = main.findViewById(R.id.rvHome);
        // The feed must hold items before scrolling can change the page.
        assertTrue(idleUntil(() -> feed.getAdapter().getItemCount() > 0, 5000));
        // The first page shown was the first page change, counted.
        expectAds(List.of(), "[]");
        // Scrolling by one feed height moves exactly one page.
        feed.scrollBy(0, feed.getHeight());
        expectAds(List.of(INTERSTITIAL), "[" + report("0", "2") + "]");
        feed.scrollBy(0, feed.getHeight());
        // The interstitial is not repeated, and no new report is sent.
        expectAds(List.of(INTERSTITIAL), "[" + report("0", "2") + "]");
        feed.scrollBy(0, feed.getHeight());
        // The rewarded ad is sent with ads_type "1", after the interstitial's "0".
        expectAds(List.of(INTERSTITIAL, REWARDED), "[" + report("0", "2") + "," + report("1", "2") + "]");
    }

    @Test
    public void downloadsShowInterstitialThenRewarded() {
        ApiServer.setSetting("ads_status", "1");
        ApiServer.setSetting("app_open_ads", "0");
        // Page-change ads are off, so only the downloads feed the ad counters.
        ApiServer.setSetting("swipe_video_scroll_ads", "0");
        ApiServer.setSetting("download_ads_count", "1");
        ApiServer.setSetting("download_r_ads_count", "1");
        startMain();
        // Granted ahead of time so the share button downloads straight away instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Opens the video view the way the feed does, starting from video 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("id", "1").putExtra("videoType", "0");
        VideoViewActivity view = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        RecyclerView videos = view.findViewById(R.id.recyclerView);
        // Same pacing as page changes: the 1st share shows nothing, the 2nd an interstitial, the
        // 3rd nothing new, and the 4th a rewarded ad.
        String[][] expected = {{}, {INTERSTITIAL}, {INTERSTITIAL}, {INTERSTITIAL, REWARDED}};
        String[] reports = {"[]", "[" + report("0", "3") + "]", "[" + report("0", "3") + "]",
                "[" + report("0", "3") + "," + report("1", "3") + "]"};
        for (int i = 0; i < 4; i++) {
            int at = i;
            // The holder exists only once the item has been laid out, after the previous scroll.
            assertTrue(idleUntil(() -> videos.findViewHolderForAdapterPosition(at) != null, 5000));
            videos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_share).performClick();
            // The items hold videos 1 to 4 in order, so the video id is its position plus 1.
            String videoId = String.valueOf(i + 1);
            // Ads are checked only after the server has counted this video's download, because
            // that request comes before the ad decision.
            assertTrue(idleUntil(() -> ApiServer.requests().stream().anyMatch(r -> r.endpoint().equals("Count_download")
                    && videoId.equals(r.params().get("video_id"))), 5000));
            expectAds(List.of(expected[i]), reports[i]);
            // One list height brings the next video into view for the next loop.
            videos.scrollBy(0, videos.getHeight());
        }
    }

    /** Through the splash, as the app starts: the server's settings reach ApiResources. */
    private static ActivityController<MainActivity> startMain() {
        // The saved flags make the splash forward to MainActivity instead of a login or terms
        // screen.
        Config config = Config.getInstance(RuntimeEnvironment.getApplication());
        config.saveData(Config.IS_TEARM, "true");
        config.saveData(Config.IS_LOGIN, "true");
        config.saveData(Config.USER_ID, "1");
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash finishes only after it has fetched the settings and started the next
        // activity.
        assertTrue(idleUntil(splash.get()::isFinishing, 5000));
        // The intent the splash started is reused, so MainActivity gets the same extras as it
        // would in real use.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The splash is torn down so its lifecycle callbacks cannot affect the checks.
        splash.pause().stop().destroy();
        return main;
    }

    /** Waits until the full-screen ads shown and the server's ads reports of user 1 are these. */
    private static void expectAds(List<String> fullScreen, String reports) {
        // The wait's result is ignored; the asserts that follow give a readable message when the
        // wait times out.
        idleUntil(() -> fullScreenAds().equals(fullScreen) && adsReports().equals(reports), 3000);
        assertEquals(fullScreen, fullScreenAds());
        assertEquals(reports, adsReports());
    }

    private static List<String> fullScreenAds() {
        // Banners are left out because one is shown whenever ads are on.
        return StandInAds.shown().stream().filter(ad -> !ad.startsWith("banner ")).collect(Collectors.toList());
    }

    private static String adsReports() {
        // User 1's "ads" array, serialised as JSON text.
        return ApiServer.user("1").get("ads").toString();
    }

    /**
     * Writes ads_type before ads_log, the same order as the server's serialisation, so a plain
     * string comparison works.
     */
    private static String report(String type, String log) {
        return "{\"ads_type\":\"" + type + "\",\"ads_log\":\"" + log + "\"}";
    }
}
