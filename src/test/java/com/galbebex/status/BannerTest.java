package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbebex.status.Adapter.HomeSliderAdapter;
import com.galbebex.status.Fragment.SwipeVideoActivity;
import com.galbebex.status.Model.HomeBannerResponse;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.ApiResources;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import standin.ApiServer;

/** Both banner pagers show the Banner answer's pages; a tap acts on the page's btn_action. */
public class BannerTest extends StandInTest {

    /**
     * Set by each test before pages() or tap() run, and used as both the pager's context and the
     * activity whose started intents are read.
     */
    private AppCompatActivity activity;

    /** The Banner answer, fetched through the app's own Api. */
    private static ArrayList<HomeBannerResponse> banners() throws Exception {
        // execute runs the call synchronously on the test thread, so the list is ready before any
        // adapter is built.
        return new ArrayList<>(ApiClient.getClient().create(Api.class).homeBanner().execute().body().getData());
    }

    /** The adapter's pages in a ViewPager, all made at once, in page order. */
    private List<View> pages(PagerAdapter adapter) {
        ViewPager pager = new ViewPager(activity);
        // An offscreen limit equal to the page count makes the pager create all five pages, not
        // just the neighbours of the current one.
        pager.setOffscreenPageLimit(adapter.getCount());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // Five children with the second one away from left 0 means layout has placed the pages
        // side by side, so sorting by position is meaningful.
        assertTrue(idleUntil(() -> pager.getChildCount() == 5 && pager.getChildAt(1).getLeft() != 0, 5000));
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // Child order follows the order pages were created, not page order; their left edges give
        // the page order.
        pages.sort(Comparator.comparingInt(View::getLeft));
        // each page loads its own banner image from the server
        assertTrue(idleUntil(() -> ApiServer.requests().stream().filter(r -> r.path().startsWith("/media/banner/")).count() == 5, 5000));
        return pages;
    }

    private Intent tap(View page) {
        page.performClick();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String url, String browserPackage, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(browserPackage, intent.getPackage());
    }

    @Test
    public void appSliderOpensCustomTabAndBrowserPages() throws Exception {
        activity = host(null);
        List<View> pages = pages(new HomeSliderAdapter(activity, banners()));
        // This adapter ignores the actions of the first two pages and of the fourth, so tapping
        // them starts nothing.
        assertNull(tap(pages.get(0)));
        assertNull(tap(pages.get(1)));
        // Page 2 is sent to the com.android.chrome package; page 4 below has no package, so any
        // browser can take it.
        assertView("https://app-site.example/offers", "com.android.chrome", tap(pages.get(2)));
        assertNull(tap(pages.get(3)));
        assertView("https://app-site.example/", null, tap(pages.get(4)));
    }

    @Test
    public void otherVersionSliderOpensEachAction() throws Exception {
        // as the splash sets it from the saved user
        ApiResources.user_id = "1";
        activity = host(null);
        List<View> pages = pages(new com.galbebex.status.Fragment.adapter.HomeSliderAdapter(activity, banners()));

        // Page 0 opens the swipe feed at video "3" with videoType "1".
        Intent video = tap(pages.get(0));
        assertEquals(SwipeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3", video.getStringExtra("id"));
        assertEquals("1", video.getStringExtra("videoType"));
        // Page 1 opens the comedy feed without extras.
        assertEquals(ComedyVideoActivity.class.getName(), tap(pages.get(1)).getComponent().getClassName());
        assertView("https://app-site.example/offers", "com.android.chrome", tap(pages.get(2)));
        Intent form = tap(pages.get(3));
        // The form page opens inside the app's WebView instead of an outside browser.
        assertEquals(WebviewActivity.class.getName(), form.getComponent().getClassName());
        // the token is the MD5 of user id "1"
        assertEquals(Config.URL + "Userform?token=c4ca4238a0b923820dcc509a6f75849b", form.getStringExtra("url"));
        assertView("https://app-site.example/", null, tap(pages.get(4)));
    }
}
