/*
 * Drives MainActivity under Robolectric for a user with a saved id, checking the first fragment,
 * the notification permission request, the push set-up, the bottom-navigation tabs, the Back
 * confirmation dialog, and that a recreated activity keeps its tab. Each test saves Config.USER_ID
 * before building the activity, because StandInTest empties Config's store before every test.
 * shown reads whichever fragment sits in the flFragment container. field reads private state by
 * reflection.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galbebex.status.Fragment.ExploreFragment;
import com.galbebex.status.Fragment.FavoriteFragment;
import com.galbebex.status.Fragment.HomeFragment;
import com.galbebex.status.Fragment.SettingFragment;
import com.galbebex.status.Util.ApiResources;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's tabs, Back, push set-up and the notification permission. */
public class MainActivityTest extends StandInTest {

    @Test
    public void tabsSwitchFragmentsAndBackAsks() throws Exception {
        // Saved before setup so the activity is created with a user id already in the store.
        Config.getInstance(RuntimeEnvironment.getApplication()).saveData(Config.USER_ID, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);

        // getLastRequestedPermission gives the last request made while the activity was set up;
        // its first permission and its request code are compared as they are.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        assertEquals(101, asked.requestCode);
        // OneSignal keeps the app id until its remote parameters come (they cannot come here).
        Object pending = field(OneSignal.class, "delayedInitParams", null);
        assertEquals(ApiResources.onesignal_app_id, field(pending.getClass(), "appId", pending));

        // tabs and fragments are parallel arrays, so clicking tabs[i] must show fragments[i]; home
        // comes last, which also proves a return to the first tab from another one.
        int[] tabs = {R.id.navigation_explore, R.id.navigation_favorite, R.id.navigation_setting, R.id.navigation_home};
        Class<?>[] fragments = {ExploreFragment.class, FavoriteFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // A condition that never holds makes idleUntil pump the main looper for the whole 100
            // ms, so the fragment transaction commits before shown reads the container.
            idleUntil(() -> false, 100);
            assertEquals(fragments[i], shown(main).getClass());
        }

        // The first Back is refused through the negative button, which closes the dialog and keeps
        // the activity; the second Back is accepted and the activity must be finishing within a
        // second.
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Are you sure you want to close this app?"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> false, 100);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(main::isFinishing, 1000));
    }

    @Test
    public void recreatedActivityKeepsTheSelectedTab() {
        Config.getInstance(RuntimeEnvironment.getApplication()).saveData(Config.USER_ID, "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.navigation_explore).performClick();
        idleUntil(() -> false, 100);
        // recreate destroys the activity and builds it again from its saved state, so both the
        // fragment and the selected navigation item must still be explore.
        MainActivity main = controller.recreate().get();
        idleUntil(() -> false, 100);
        assertEquals(ExploreFragment.class, shown(main).getClass());
        assertEquals(R.id.navigation_explore, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
    }

    /**
     * of is the instance to read from, or null for a static field such as OneSignal's
     * delayedInitParams; setAccessible lets private fields be read.
     */
    private static Object field(Class<?> type, String name, Object of) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flFragment);
    }
}
