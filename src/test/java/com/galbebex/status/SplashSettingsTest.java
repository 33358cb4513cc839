/*
 * Runs SplashScreenActivity for a user who has already consented and logged in, so its launch asks
 * ApiServer for "setting". The before method saves the Config flags and the device's ANDROID_ID,
 * which the request must carry. One test covers a reply with the current version, which copies
 * values into ApiResources and opens MainActivity. Another covers a failed request, which shows a
 * toast and finishes. A third covers a different version_code, which shows the update dialog
 * instead.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.galbebex.status.Util.ApiResources;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** A logged-in user's splash asks the server's settings. */
public class SplashSettingsTest extends StandInTest {

    @Before
    public void loggedIn() {
        Config config = Config.getInstance(RuntimeEnvironment.getApplication());
        config.saveData(Config.IS_TEARM, "true");
        config.saveData(Config.IS_LOGIN, "true");
        config.saveData(Config.USER_ID, "1");
        // Writes to Robolectric's content resolver, giving the app a known android_id to send.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void currentVersionCopiesSettingsAndOpensMain() {
        // setSetting changes one value of ApiServer's settings reply before launch; the other
        // copied values come from its seed.
        ApiServer.setSetting("ads_status", "1");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash finishes only after the asynchronous reply is handled, so the test waits up
        // to 5 seconds.
        assertTrue(idleUntil(splash::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ApiServer.Request setting = ApiServer.requests().get(0);
        assertEquals("setting", setting.endpoint());
        assertEquals("1", setting.params().get("user_id"));
        assertEquals("device-1", setting.params().get("android_id"));
        assertEquals("1", ApiResources.ads_status);
        assertEquals("https://app-site.example/app", ApiResources.share_link);
        assertEquals("3", ApiResources.swipe_video_scroll_ads_count);
        assertEquals("2", ApiResources.download_ads_count);
        assertEquals("0", ApiResources.download_ads_type);
        // The user_id "1" matches the USER_ID saved in the before method.
        assertEquals("1", ApiResources.user_id);
    }

    @Test
    public void failedRequestIsToldAndClosesTheSplash() {
        // setFailing makes ApiServer fail the request; the splash must still finish, with no next
        // screen started.
        ApiServer.setFailing(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(idleUntil(splash::isFinishing, 5000));
        // The toast's view is searched with texts, and its first shown text is the message.
        assertEquals("Something went wrong, please try later", texts(ShadowToast.getLatestToast().getView()).get(0));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void otherVersionShowsUpdateDialog() {
        // A version_code of "2" differs from the app's own; the update button then starts
        // ACTION_VIEW with the update link.
        ApiServer.setSetting("version_code", "2");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.txtUpdatemsg);
        assertEquals("A new version is available.\nPlease update to keep using the app.", message.getText().toString());

        dialog.findViewById(R.id.btnUpdate).performClick();
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://app-site.example/update", update.getDataString());
        // On this path the splash stays open and ApiResources keeps its starting values, so no
        // settings are copied when an update is required.
        assertFalse(splash.isFinishing());
        assertEquals("0", ApiResources.ads_status);
        assertEquals("", ApiResources.user_id);
    }
}
