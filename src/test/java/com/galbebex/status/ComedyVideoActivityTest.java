/*
 * Checks the comedy feed end to end. The activity first takes new ad settings from
 * swipe_video_setting, then loads the comedy page and counts a view. A like updates both the
 * screen and the server. A share downloads the video into Documents/Status, opens a share chooser
 * and counts a share. Each counter reaches the server as a set_video_view_comedy call with its own
 * status.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Util.ApiResources;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/** The comedy feed, started as the banner's COMEDY_VIDEO action starts it. */
public class ComedyVideoActivityTest extends StandInTest {

    @Test
    public void settingsThenComedyPagesWithViewsLikeAndShare() throws Exception {
        canShare("video/*");
        ApiResources.user_id = "1";
        // Built without extras, the same way the banner's COMEDY_VIDEO tap starts it.
        ComedyVideoActivity activity = Robolectric.buildActivity(ComedyVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Four items and a laid-out first row mean the feed has loaded and bound.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 4 && list.getLayoutManager().findViewByPosition(0) != null, 5000));
        View row = list.getLayoutManager().findViewByPosition(0);
        TextView likes = row.findViewById(R.id.txt_like_count);

        // the swipe_video_setting answer replaces the ad settings
        assertTrue(idleUntil(() -> ApiResources.swipe_video_back_ads_count.equals("3"), 5000));
        // The first comedy_swipe_video request, checked for its path and user.
        ApiServer.Request feed = ApiServer.requests().stream().filter(r -> r.endpoint().equals("comedy_swipe_video")).findFirst().get();
        assertEquals("/api_v16/Api/comedy_swipe_video", feed.path());
        assertEquals("1", feed.params().get("user_id"));
        // Showing the first video counts a view, so video 101's views go from 500 to 501.
        assertTrue(idleUntil(() -> ApiServer.video("101").get("view").getAsInt() == 501, 5000));

        assertEquals("25", likes.getText().toString());
        row.findViewById(R.id.btn_like).performClick();
        // One tap raises the count from 25 to 26, both on screen and on the server.
        assertTrue(idleUntil(() -> likes.getText().toString().equals("26") && ApiServer.video("101").get("like").getAsInt() == 26, 5000));
        // The server adds the video to user 1's likes.
        assertTrue(ApiServer.user("1").get("likes").toString().contains("\"101\""));

        // Storage permissions granted so the share can save the file without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_share).performClick();
        // The download is saved under the video's id as its file name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Status/101.mp4");
        assertTrue(idleUntil(file::exists, 10000));
        // One second of main-looper time lets any delayed steps after the save run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with a newline and then ApiResources.share_link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + ApiResources.share_link));
        // The share count goes from 10 to 11.
        assertTrue(idleUntil(() -> ApiServer.video("101").get("share").getAsInt() == 11, 5000));
        List<String> counted = ApiServer.requests().stream().filter(r -> r.endpoint().equals("set_video_view_comedy"))
                .map(r -> r.params().get("comedy_id") + " " + r.params().get("status")).sorted().collect(Collectors.toList());
        // Sorted, so the order the three counting calls were sent does not matter; each status is
        // sent once for video 101.
        assertEquals("[101 download, 101 share, 101 view]", counted.toString());
    }
}
