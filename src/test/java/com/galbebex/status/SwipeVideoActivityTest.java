package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.SwipeVideoActivity;
import com.galbebex.status.Util.ApiResources;
import com.google.android.gms.ads.StandInAds;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** The swipe feed of SwipeVideoActivity, started as the banner's STATUS_VIDEO action starts it. */
public class SwipeVideoActivityTest extends StandInTest {

    /**
     * Set by start(); it stays null until a test calls start(), so the helpers below must not run
     * before that.
     */
    private SwipeVideoActivity activity;
    private RecyclerView list;

    /**
     * Launches the activity the way the banner's STATUS_VIDEO action does and waits for a usable
     * first row; every test calls it first.
     */
    private void start() {
        // Set before the activity is built, so the feed request carries user 1, which the first
        // test checks as the user_id param.
        ApiResources.user_id = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwipeVideoActivity.class)
                .putExtra("id", "3").putExtra("videoType", "1");
        activity = Robolectric.buildActivity(SwipeVideoActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // Both conditions are needed because the adapter can report 12 items before the layout
        // places row 0, and row(0) is null until then.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 12 && row(0) != null, 5000));
    }

    /**
     * findViewByPosition gives null for any position the layout manager has not laid out, which is
     * why callers wait on row(n) != null after a scroll.
     */
    private View row(int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String text(int position, int id) {
        // Throws NullPointerException if the row is not laid out or has no view with that id, as
        // with an ad row.
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Keeps the recorded requests to one endpoint and turns each into "video_id status". Sorting
     * makes the result independent of arrival order: a view of 3 and a view of 6 give "[3 view, 6
     * view]" whichever came first. A missing param shows as "null".
     */
    private List<String> counted(String endpoint) {
        return ApiServer.requests().stream().filter(r -> r.endpoint().equals(endpoint))
                .map(r -> r.params().get("video_id") + " " + r.params().get("status")).sorted().collect(Collectors.toList());
    }

    @Test
    public void feedCountsViewsTogglesLikeAndShowsAdRows() {
        start();
        // findFirst().get() throws NoSuchElementException if the activity sent no swipe_video
        // request, so the test fails there rather than on a later assert.
        ApiServer.Request feed = ApiServer.requests().stream().filter(r -> r.endpoint().equals("swipe_video")).findFirst().get();
        assertEquals("/Api/swipe_video", feed.path());
        assertEquals("1", feed.params().get("page"));
        assertEquals("3", feed.params().get("videoid"));
        assertEquals("1", feed.params().get("user_id"));
        // the first page shown is counted as a view
        assertTrue(idleUntil(() -> ApiServer.video("3").get("view").getAsInt() == 301, 5000));
        // Both counts are read before any tap, so they are the server's data for video 3 as the
        // feed delivered it.
        assertEquals("21", text(0, R.id.txt_like_count));
        assertEquals("9", text(0, R.id.txt_share_count));

        // user 1 likes video 3: the tap unlikes it, a second tap likes it again
        row(0).findViewById(R.id.btn_like).performClick();
        // Both the row's label and the server count must reach 20 (21 minus the removed like), so
        // a UI that changed without a server call would still fail.
        assertTrue(idleUntil(() -> text(0, R.id.txt_like_count).equals("20") && ApiServer.video("3").get("like").getAsInt() == 20, 5000));
        // The quotes keep id 3 from matching inside ids such as "13" or "30" in the JSON text of
        // the user's likes.
        assertFalse(ApiServer.user("1").get("likes").toString().contains("\"3\""));
        row(0).findViewById(R.id.btn_like).performClick();
        assertTrue(idleUntil(() -> text(0, R.id.txt_like_count).equals("21") && ApiServer.video("3").get("like").getAsInt() == 21, 5000));

        // every 5th position is a native ad row, which counts no view; no video is hidden by it
        list.scrollToPosition(5);
        assertTrue(idleUntil(() -> row(5) != null, 5000));
        // The ad row's layout has no like button, so findViewById gives null there.
        assertNull(row(5).findViewById(R.id.btn_like));
        assertTrue(idleUntil(() -> StandInAds.shown().contains("native " + ApiResources.admob_n_id), 5000));
        // Position 6 is the video after the ad, so the two view requests must be video 3 and video
        // 6, and the ad at 5 must add none.
        list.scrollToPosition(6);
        assertTrue(idleUntil(() -> counted("set_video_view").size() == 2, 5000));
        assertEquals("[3 view, 6 view]", counted("set_video_view").toString());
    }

    @Test
    public void downloadThenShareReachesTheChooserThroughTheShortLink() throws Exception {
        canShare("video/*");
        start();

        // without storage permission the tap asks for it
        row(0).findViewById(R.id.btn_share).performClick();
        assertEquals("Please allow Permission to continue..", ShadowToast.getTextOfLatestToast());
        // Index 1 means the request asks for at least two permissions, with write storage second.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        // Both storage permissions are granted so the second tap gets past the check that produced
        // the toast above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(0).findViewById(R.id.btn_share).performClick();
        // Taken right after the tap, before any download progress, so the same sheet can be
        // checked for its final text below.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Named after the video id (3) under Documents/Status, the file the share must wait for.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Status/3.mp4");
        // Allows 10 seconds because the file is written on background threads.
        assertTrue(idleUntil(file::exists, 10000));
        // Advances the main looper clock by one second, so tasks posted with a delay of up to that
        // long also run before the share intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        assertTrue(texts(sheet.getWindow().getDecorView()).toString().contains("Download complete"));
        // The started intent is a chooser whose EXTRA_INTENT holds the real send.
        // getNextStartedActivity also removes it, so the WhatsApp check below sees only its own
        // intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*\nhttps://links\\.example/[\\w-]{11}"));
        // No package set, so the chooser offers every app that can take video; the WhatsApp share
        // below is the one that names a package.
        assertNull(share.getPackage());

        // the file is there now: WhatsApp (installed here) shares at once, download only says so
        whatsappInstalled("video/*");
        row(0).findViewById(R.id.btn_whatsapp).performClick();
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent wp = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // This share goes straight to the WhatsApp package rather than to any app that accepts it.
        assertEquals("com.whatsapp", wp.getPackage());
        row(0).findViewById(R.id.btn_download).performClick();
        assertEquals("Video already downloaded", ShadowToast.getTextOfLatestToast());
        // Four requests in all by now: the view from start(), then the share, the WhatsApp share
        // and the download tap.
        assertTrue(idleUntil(() -> counted("set_video_view").size() == 4, 5000));
        assertEquals("[3 download, 3 share, 3 view, 3 wp]", counted("set_video_view").toString());
        // Download, share and WhatsApp share counts as the server stores them after this test's
        // taps, read as strings and joined by spaces.
        assertEquals("12 10 6", ApiServer.video("3").get("download").getAsString() + " "
                + ApiServer.video("3").get("share").getAsString() + " " + ApiServer.video("3").get("wp_share").getAsString());
    }
}
