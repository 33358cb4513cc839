/*
 * Checks that FavoriteActivity loads user 1's favourites from the Favourite_video path, with the
 * latest first. Tapping each grid item must start SwipeVideoActivity with that video's id,
 * videoType "3" and its category id.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.FavoriteActivity;
import com.galbebex.status.Fragment.SwipeVideoActivity;
import com.galbebex.status.Util.ApiResources;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.ApiServer;

/** The user's favourite videos. */
public class FavoriteActivityTest extends StandInTest {

    @Test
    public void gridShowsTheUsersLikesAndOpensTheSwipeFeed() {
        // FavoriteActivity reads the user from ApiResources.user_id, so it is set before the
        // activity is built.
        ApiResources.user_id = "1";
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewVideo);
        // The wait requires a holder at position 1 as well, so both rows are laid out before they
        // are clicked.
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null, 5000));
        ApiServer.Request request = ApiServer.requests().get(0);
        assertEquals("/new_16/Api/Favourite_video", request.path());
        assertEquals("1", request.params().get("user_id"));

        // user 1 liked videos 3 and 7, the latest first
        String[][] expected = {{"7", "3"}, {"3", "2"}};
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SwipeVideoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i][0], next.getStringExtra("id"));
            assertEquals("3", next.getStringExtra("videoType"));
            assertEquals(expected[i][1], next.getStringExtra("categoryId"));
        }
    }
}
