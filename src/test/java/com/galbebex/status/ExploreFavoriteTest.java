/*
 * Drives MainActivity's Explore and Favorite tabs against ApiServer and checks paging of the
 * recyclerViewImage grid, the extras a tapped tile passes to VideoViewActivity, and that a
 * favourites page which failed is asked for again. Each test calls startOnTab, which stores user
 * "1" as logged in through Config before building the activity and selecting the tab. It then
 * polls with idleUntil until the adapter reaches the expected count. favoritePages reads
 * ApiServer's request log, so the page parameter of every favorite_image call can be checked in
 * the order it was sent.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Activity.VideoViewActivity;
import com.galbebex.status.Util.PrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/** The Explore and Favorite grids of MainActivity. */
public class ExploreFavoriteTest extends StandInTest {

    @Test
    public void exploreGridPagesAndOpensTheVideo() {
        MainActivity activity = startOnTab(R.id.navigation_explore);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewImage);
        // The first page holds ten items. A child count above zero means layout has run, so the
        // scroll view's child has a measured height to scroll to.
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 10 && grid.getChildCount() > 0, 5000));
        NestedScrollView scroll = activity.findViewById(R.id.nestedScrollView);
        // Scrolling to the bottom of the scroll view's only child is what makes the grid ask for
        // the next page. The count then becomes 12, which is 10 plus the 2 items of the second
        // page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 12, 5000));

        // Position 4 is the fifth tile. Its intent must carry id "5", and videoType "0" for the
        // Explore feed.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("id"));
        assertEquals("0", open.getStringExtra("videoType"));
    }

    @Test
    public void favoriteGridOpensTheFavoritesFeed() {
        MainActivity activity = startOnTab(R.id.navigation_favorite);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewImage);
        // The favourites of user 1 hold two videos, and both rows must be laid out before one is
        // tapped. The favorite_image request must carry the user_id that startOnTab saved.
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2, 5000));
        assertEquals("1", ApiServer.requests().stream().filter(r -> r.endpoint().equals("favorite_image")).findFirst().get().params().get("user_id"));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("7", open.getStringExtra("id"));
        // videoType "1" marks the favourites feed. The intent is then used to build
        // VideoViewActivity, so the feed it opens can be checked as well.
        assertEquals("1", open.getStringExtra("videoType"));
        VideoViewActivity view = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        RecyclerView rows = view.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0, 5000));
        TextView likes = rows.getChildAt(0).findViewById(R.id.txt_like);
        // The like count on the first row must match the count ApiServer holds for video 7.
        assertEquals(ApiServer.video("7").get("likes").getAsString(), likes.getText().toString());
    }

    @Test
    public void favoriteGridRestartsWithItsViewAndAsksAFailedPageAgain() {
        // user 1 likes every video: twelve favourites, two pages
        for (int id = 1; id <= 12; id++) {
            // Videos 3 and 7 are skipped because user 1 already likes them. Ten new likes plus
            // those two give the twelve that are waited for next.
            if (id != 3 && id != 7) {
                PrefManager.set_like("1", String.valueOf(id));
            }
        }
        // This waits until ApiServer holds all 12 likes, so the tab's first load already sees both
        // pages of favourites.
        assertTrue(idleUntil(() -> ApiServer.user("1").getAsJsonArray("likes").size() == 12, 5000));
        MainActivity activity = startOnTab(R.id.navigation_favorite);
        RecyclerView first = activity.findViewById(R.id.recyclerViewImage);
        assertTrue(idleUntil(() -> first.getAdapter().getItemCount() == 10, 5000));

        // the same fragment gets a new view, as on coming back to it
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment favorite = fragments.findFragmentById(R.id.flFragment);
        // Detaching and then attaching with commitNow destroys the fragment's view and builds a
        // new one on the same fragment instance.
        fragments.beginTransaction().detach(favorite).commitNow();
        fragments.beginTransaction().attach(favorite).commitNow();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewImage);
        // The two favorite_image requests are the first load and the reload. The final list shows
        // both asked for page 1.
        assertTrue(idleUntil(() -> favoritePages().size() == 2 && grid.getChildCount() > 0, 5000));
        // The condition is never true, so this only runs the looper for 300 ms. Any late load can
        // land in that time, and the count of 10 then shows that the new view restarted at page 1
        // instead of appending to the old list.
        idleUntil(() -> false, 300);
        assertEquals(10, grid.getAdapter().getItemCount());

        NestedScrollView scroll = activity.findViewById(R.id.nestedScrollView);
        // While failing is set, the page-2 request triggered by the scroll fails. It is still
        // logged, which makes the third entry.
        ApiServer.setFailing(true);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        assertTrue(idleUntil(() -> favoritePages().size() == 3, 5000));
        idleUntil(() -> false, 300);
        ApiServer.setFailing(false);
        // Scrolling back to the top and then to the bottom again crosses the paging point a second
        // time. The same page 2 is asked for again, and this time it succeeds.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 12, 5000));
        // Page 2 appears twice: once failed, once loaded. No page is skipped after the failure.
        assertEquals(Arrays.asList("1", "1", "2", "2"), favoritePages());
    }

    /**
     * Returns the "page" parameter of each favorite_image request, in the order the requests were
     * sent.
     */
    private static List<String> favoritePages() {
        return ApiServer.requests().stream().filter(r -> r.endpoint().equals("favorite_image"))
                .map(r -> r.params().get("page")).collect(Collectors.toList());
    }

    private static MainActivity startOnTab(int tab) {
        // Both values must be saved before the activity is built, so that MainActivity starts as
        // logged-in user 1.
        Config.getInstance(RuntimeEnvironment.getApplication()).saveData("user_id", "1");
        Config.getInstance(RuntimeEnvironment.getApplication()).saveData("isLoggedIn", "true");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab);
        // Idling the main looper lets the tab's fragment transaction and its first requests run
        // before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
