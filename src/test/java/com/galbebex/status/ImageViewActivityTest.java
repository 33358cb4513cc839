/*
 * Tests ImageViewActivity, which first fetches a swipe settings endpoint and then page 1 of images
 * for the given type. Its share, WhatsApp and download buttons save the image as
 * Documents/Status/<id>.png. start builds the activity from a type and id and sets the activity
 * and list fields, so it must run before tap, sharedIntent or any check of the list. tap clicks a
 * button inside the row at position 0. sharedIntent advances the clock in 200 ms steps until the
 * chooser appears, then checks that its text is share_content, a newline and share_link.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.ImageViewActivity;
import com.galbebex.status.Util.ApiResources;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** The image viewer, started with "type" ("1" shayari, else jokes) and the tapped "id". */
public class ImageViewActivityTest extends StandInTest {

    private ImageViewActivity activity;
    private RecyclerView list;

    private void start(String type, String id, int items) {
        // The share text is built from this value, as the expected text in sharedIntent shows.
        ApiResources.share_content = "Shayari and jokes to share";
        // as on a device, the public folders lie in external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("type", type).putExtra("id", id);
        activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // The wait also requires a view at position 0, because tap reaches into that row.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == items
                && list.getLayoutManager().findViewByPosition(0) != null, 5000));
    }

    private void tap(int id) {
        list.getLayoutManager().findViewByPosition(0).findViewById(id).performClick();
    }

    /** The share sheet started after the download and the one-second pause. */
    private Intent sharedIntent() {
        assertTrue(idleUntil(() -> {
            // Each poll moves the clock 200 ms, so the one-second pause after the download elapses
            // within a few polls. peek leaves the intent in place for the get that follows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(activity).peekNextStartedActivity() != null;
        }, 5000));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Shayari and jokes to share\n" + ApiResources.share_link, send.getStringExtra(Intent.EXTRA_TEXT));
        return send;
    }

    private static File downloaded(String id) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Status/" + id + ".png");
    }

    private List<String> requested() {
        return ApiServer.requests().stream().map(r -> r.endpoint()).collect(Collectors.toList());
    }

    @Test
    public void shayariPagesLoadAfterTheirSettingsAndShareSendsTheDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        canShare("image/*");

        // image 503 is in category 2 with 504
        start("1", "503", 2);
        // The settings request must be sent before the page request. The page request asks for
        // page 1 with the tapped id and the type.
        assertEquals(List.of("swipe_shayari_setting", "shayari_image_view"), requested().subList(0, 2));
        ApiServer.Request page = ApiServer.requests().get(1);
        assertEquals("1", page.params().get("page"));
        assertEquals("503", page.params().get("id"));
        assertEquals("1", page.params().get("type"));

        tap(R.id.btn_share);
        Intent send = sharedIntent();
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.authority), stream.getAuthority());
        // The path is given as the failure message, so a wrong location shows up in the report.
        assertTrue(stream.getPath(), stream.getPath().endsWith("/Status/503.png"));
        assertTrue(downloaded("503").exists());
    }

    @Test
    public void jokesAskForStorageThenSendToWhatsappAndDoNotDownloadTwice() {
        start("2", "302", 4);
        assertEquals(List.of("swipe_jokes_setting", "jokes_image_view"), requested().subList(0, 2));
        assertEquals("302", ApiServer.requests().get(1).params().get("id"));

        // Without storage permission, the download tap only shows a toast and asks for
        // permissions. Index 1 of the requested names is WRITE_EXTERNAL_STORAGE.
        tap(R.id.btn_download);
        assertEquals("Please allow Permission to continue..", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // the system's permission screen
        shadowOf(activity).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        whatsappInstalled("image/*");
        tap(R.id.btn_whatsapp);
        // Sending to the com.whatsapp package also saves the file and shows the download-complete
        // toast.
        assertEquals("com.whatsapp", sharedIntent().getPackage());
        assertTrue(downloaded("302").exists());
        assertEquals(activity.getString(R.string.text_Download_Complate), ShadowToast.getTextOfLatestToast());

        // With the file already present, a second download only shows the already-downloaded
        // toast.
        tap(R.id.btn_download);
        assertEquals(activity.getString(R.string.msg_Image_Alreay_Download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstPageIsAskedForWhenTheSettingsFail() {
        // While requests fail, the settings call fails. The first page must still be requested.
        ApiServer.setFailing(true);
        Robolectric.buildActivity(ImageViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("type", "2").putExtra("id", "302")).setup();
        assertTrue(idleUntil(() -> requested().contains("jokes_image_view"), 5000));
    }
}
