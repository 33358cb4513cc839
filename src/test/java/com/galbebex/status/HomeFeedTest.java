/*
 * Exercises the home feed in MainActivity's rvHome list, where each Exo_video_adapter holder owns
 * an ExoPlayer. Playback follows the visible item, a like changes the count at once and then
 * reaches ApiServer, and moving to the next video adds it to user 1's coins. Sharing downloads the
 * video before a chooser opens. startLoggedIn stores user 1 in Config, and holder waits until a
 * position is laid out. The package-visible helpers deviceCanShare and awaitShare grant media
 * permissions, then wait for the Count_download request, the saved file and the ten-second delay
 * before returning the chooser's stream URI.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Adapter.Exo_video_adapter;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** The home feed, the first tab of MainActivity. */
public class HomeFeedTest extends StandInTest {

    @Test
    public void feedPlaysLikesSharesAndCountsCoins() {
        MainActivity activity = startLoggedIn();
        RecyclerView rv = activity.findViewById(R.id.rvHome);
        Exo_video_adapter.ViewHolder first = holder(rv, 0);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(first.exoPlayer.getPlayWhenReady());
        // The first player's media item must point at the video URL that ApiServer holds for video
        // 1.
        assertEquals(ApiServer.video("1").get("video").getAsString(), first.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());

        TextView likes = first.itemView.findViewById(R.id.txt_like);
        assertEquals("12", likes.getText().toString());
        // The count on screen changes before any request finishes, from 12 to 13. Only then does
        // the test wait for ApiServer to record 13.
        first.img_like.performClick();
        assertEquals("13", likes.getText().toString());
        assertTrue(idleUntil(() -> ApiServer.video("1").get("likes").getAsString().equals("13"), 3000));
        // A second tap undoes the like: the text returns to 12 and "1" leaves user 1's likes.
        first.img_like.performClick();
        assertEquals("12", likes.getText().toString());
        assertTrue(idleUntil(() -> !ApiServer.user("1").get("likes").toString().contains("\"1\""), 3000));

        // Scrolling by one list height brings position 1 into view. User 1's coins then become
        // exactly ids 1 and 2, and only the second player keeps playing.
        rv.scrollBy(0, rv.getHeight());
        Exo_video_adapter.ViewHolder second = holder(rv, 1);
        assertTrue(idleUntil(() -> ApiServer.user("1").get("coins").toString().equals("[\"1\",\"2\"]"), 3000));
        assertFalse(first.exoPlayer.getPlayWhenReady());
        assertTrue(second.exoPlayer.getPlayWhenReady());

        deviceCanShare(activity);
        second.img_share.performClick();
        // The stream is a provider content URI that maps to Download/Status/2.mp4.
        assertEquals("content://com.galbebex.status.provider/external_files/Download/Status/2.mp4", awaitShare(activity, "2"));

        // Jumping to the last of the ten items triggers the next page, which takes the count to
        // 12.
        rv.scrollToPosition(9);
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 12, 5000));
    }

    @Test
    public void shareWithoutStoragePermissionAsksForIt() {
        MainActivity activity = startLoggedIn();
        // MainActivity asks for permissions as it starts. Denying that request means the share tap
        // below finds no storage permission.
        answerPermissionDialog(activity, PackageManager.PERMISSION_DENIED);
        RecyclerView rv = activity.findViewById(R.id.rvHome);
        holder(rv, 0).img_share.performClick();
        assertEquals("Please allow Permission to continue..", texts(ShadowToast.getLatestToast().getView()).get(0));
        // The share tap shows a toast and asks again for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // This second answer replies to the request made by the share tap.
        answerPermissionDialog(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("Permission Granted", texts(ShadowToast.getLatestToast().getView()).get(0));
    }

    @Test
    public void leavingTheFeedReleasesItsPlayersAndDropsTheDownloadsLateWork() {
        // Players are counted before the activity starts, so the later checks compare against this
        // baseline instead of against zero.
        long playersBefore = playbackThreads();
        MainActivity activity = startLoggedIn();
        RecyclerView rv = activity.findViewById(R.id.rvHome);
        holder(rv, 0);
        rv.scrollBy(0, rv.getHeight());
        Exo_video_adapter.ViewHolder second = holder(rv, 1);
        // Each of the two bound holders has started its own playback thread.
        assertTrue(playbackThreads() >= playersBefore + 2);

        deviceCanShare(activity);
        second.img_share.performClick();
        assertTrue(idleUntil(() -> ApiServer.requests().stream().anyMatch(r -> r.endpoint().equals("Count_download")), 5000));
        // the user goes to another tab before the download's 10 s delay ends
        activity.findViewById(R.id.navigation_explore).performClick();
        // Ten seconds are advanced after leaving the feed, so the download's delayed step runs
        // with the feed already gone. The playback threads must then fall back to the baseline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(idleUntil(() -> playbackThreads() <= playersBefore, 3000));
    }

    private static long playbackThreads() {
        // Counts the live threads named ExoPlayer:Playback, which is the name ExoPlayer gives its
        // playback thread. A player that has not been released keeps one alive.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    /** The user answers the open permission dialog (the last started activity) for all it asks. */
    private static void answerPermissionDialog(Activity activity, int result) {
        // The pending permission request appears as a started activity that carries the requested
        // names.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Replying with the same names and an equally long results array, all filled with one
        // value, delivers the answer to the activity's permission callback.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // The callback and its toast run only once the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startLoggedIn() {
        Config.getInstance(RuntimeEnvironment.getApplication()).saveData("user_id", "1");
        Config.getInstance(RuntimeEnvironment.getApplication()).saveData("isLoggedIn", "true");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Exo_video_adapter.ViewHolder holder(RecyclerView rv, int position) {
        assertTrue(idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000));
        return (Exo_video_adapter.ViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    /** Grants the storage permissions on a device that can share videos. */
    static void deviceCanShare(Activity activity) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        canShare("video/*");
    }

    /** After a share tap: waits for the download and its 10 s delay; the shared file's URI. */
    static String awaitShare(Activity activity, String videoId) {
        assertTrue(idleUntil(() -> ApiServer.requests().stream().anyMatch(r -> r.endpoint().equals("Count_download")), 5000));
        // The download lands in the public Downloads folder as Status/<id>.mp4. A length above
        // zero shows its bytes were written.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Status/" + videoId + ".mp4");
        assertTrue(file.length() > 0);
        // The chooser starts only after a ten-second delay, so the looper's clock is advanced
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }
}
