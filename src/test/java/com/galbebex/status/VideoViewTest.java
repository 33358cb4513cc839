package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Activity.VideoViewActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/** VideoViewActivity as the explore grid opens it. */
public class VideoViewTest extends StandInTest {

    @Test
    public void pagesFromTheTappedVideoWithOnePlayerAndShares() {
        // Saved through Config before launch, so the feed request carries user_id 1.
        Config.getInstance(RuntimeEnvironment.getApplication()).saveData("user_id", "1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("id", "5").putExtra("videoType", "0");
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null until that position is bound, so the wait
        // covers both the network reply and the layout.
        assertTrue(idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 5000));
        // Map equality means the request has exactly these four params and no others.
        assertEquals(Map.of("page", "1", "videoid", "5", "videoType", "0", "user_id", "1"),
                ApiServer.requests().stream().filter(r -> r.endpoint().equals("explore_swipe_video")).findFirst().get().params());
        // Exactly 10 rows come back for this first page.
        assertEquals(10, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // The first row shows the like count the server holds for video 5, the tapped video, so
        // the feed starts from it.
        assertEquals(ApiServer.video("5").get("likes").getAsString(), ((TextView) first.findViewById(R.id.txt_like)).getText().toString());
        Player firstPlayer = ((PlayerView) first.findViewById(R.id.playerview)).getPlayer();
        assertTrue(firstPlayer.getPlayWhenReady());
        // Not idle means the player has been prepared, not only created.
        assertNotEquals(Player.STATE_IDLE, firstPlayer.getPlaybackState());
        assertTrue(firstPlayer.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/video/5.mp4"));

        // Scrolls by one full RecyclerView height, so exactly one page advances.
        rows.scrollBy(0, rows.getHeight());
        assertTrue(idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null, 5000));
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        Player secondPlayer = ((PlayerView) second.findViewById(R.id.playerview)).getPlayer();
        assertTrue(secondPlayer.getPlayWhenReady());
        // The page after the tapped one plays video 1, the next item the server returned.
        assertTrue(secondPlayer.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/video/1.mp4"));
        // The page left has given up its player.
        assertEquals(Player.STATE_IDLE, firstPlayer.getPlaybackState());

        // Reuses HomeFeedTest's share helpers. The expected URI points under Download/Status
        // through the app's provider, not the Documents folder used by the swipe feed.
        HomeFeedTest.deviceCanShare(activity);
        second.findViewById(R.id.btn_share).performClick();
        assertEquals("content://com.galbebex.status.provider/external_files/Download/Status/1.mp4", HomeFeedTest.awaitShare(activity, "1"));
    }
}
