package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.CategoryVideoActivity;
import com.galbebex.status.Fragment.SwipeVideoActivity;
import com.galbebex.status.Util.ApiResources;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/** One category's grid. */
public class CategoryVideoActivityTest extends StandInTest {

    private static List<String> pages() {
        // The page parameter of every category_video request, in the order the requests were sent,
        // failing ones included.
        return ApiServer.requests().stream().filter(r -> r.endpoint().equals("category_video"))
                .map(r -> r.params().get("page")).collect(Collectors.toList());
    }

    @Test
    public void gridShowsErrorRefreshesPagesAndOpensTheSwipeFeed() {
        ApiResources.user_id = "1";
        // Fails the first load, so the empty-grid error path shows before any data does.
        ApiServer.setFailing(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryVideoActivity.class)
                .putExtra("category_id", "1").putExtra("category_name", "Nature");
        CategoryVideoActivity activity = Robolectric.buildActivity(CategoryVideoActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewVideo);
        TextView error = activity.findViewById(R.id.txtResponseError);
        assertTrue(idleUntil(() -> error.getText().toString().equals("No more videos available"), 5000));
        // A failed load leaves the adapter with no items.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Nature"));

        // pull to refresh, twice: each starts again from page 1 (category 1 holds 5 videos)
        ApiServer.setFailing(false);
        // onRefresh is called directly, just as a pull gesture would trigger it.
        activity.onRefresh();
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 5, 5000));
        activity.onRefresh();
        // Three requests so far: the failed load and the two refreshes.
        assertTrue(idleUntil(() -> pages().size() == 3, 5000));
        // The second refresh still ends with five items, so a refresh replaces the list rather
        // than appending the same page again.
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(1) != null, 5000));
        // the thumbnails' requests interleave: take the third feed request
        ApiServer.Request last = ApiServer.requests().stream()
                .filter(r -> r.endpoint().equals("category_video")).collect(Collectors.toList()).get(2);
        // The grid's feed path, checked on one request only; the category and user parameters
        // follow.
        assertEquals("/new_16/Api/category_video", last.path());
        assertEquals("1", last.params().get("category_id"));
        assertEquals("1", last.params().get("user_id"));

        // the bottom of the grid asks for the next page
        NestedScrollView scroll = activity.findViewById(R.id.nestedScrollView);
        // The scroll position is clamped to the real bottom, which triggers the next-page load.
        scroll.scrollTo(0, 100000);
        assertTrue(idleUntil(() -> pages().size() == 4, 5000));
        // Every refresh asked for page 1; only the scroll moved on to page 2.
        assertEquals(List.of("1", "1", "1", "2"), pages());

        // Position 1 holds video "2", so the intent should carry that id.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        // videoType "2" together with categoryId tells the swipe feed to stay inside this
        // category.
        assertEquals("2", next.getStringExtra("videoType"));
        assertEquals("1", next.getStringExtra("categoryId"));
    }
}
