/*
 * Checks the Setting tab after a sign-in through the real LoginActivity: the version label, the
 * three policy rows, and the logout dialog. Each policy row must open WebviewActivity with a title
 * and url. Cancelling logout leaves Config.IS_LOGIN at "true" and starts nothing. Confirming sets
 * IS_LOGIN to "false" and USER_ID to "0", signs out of Firebase, and starts SplashScreenActivity.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The Setting tab of MainActivity. */
public class SettingFragmentTest extends StandInTest {

    @Test
    public void policyRowsVersionAndLogout() {
        // Logged in through the real login screen, so Firebase has a current user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // The login button starts an activity for a result; answering that same intent with
        // RESULT_OK and a Google sign-in id extra completes sign-in, and the login screen
        // finishing marks the end of it.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "google-uid-1"));
        assertTrue(idleUntil(login::isFinishing, 5000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the activities MainActivity started at launch, so the later getNextStartedActivity
        // calls see only what the rows and logout start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.navigation_setting).performClick();
        idleUntil(() -> false, 100);
        assertEquals("v1.0.0", ((TextView) main.findViewById(R.id.txtAppVersion)).getText().toString());
        int[] rows = {R.id.rlTermsOfService, R.id.rlPrivacyPolicy, R.id.rlCopyrightPolicy};
        // expected[i] holds the title and url that rows[i] must pass as the "name" and "url"
        // extras.
        String[][] expected = {
                {"Terms of Service", "https://legal.example/terms-and-conditions"},
                {"Privacy Policy", "https://legal.example/privacy-policy"},
                {"Copyright Policy", "https://legal.example/copyright-policy"}};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][0], page.getStringExtra("name"));
            assertEquals(expected[i][1], page.getStringExtra("url"));
        }

        // Taken once so that both the refused and the accepted logout are read from the same
        // store.
        Config config = Config.getInstance(main);
        main.findViewById(R.id.rlLogout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Are you sure, you want to Logout this Account?"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("true", config.getData(Config.IS_LOGIN));
        // A null result shows that the negative button started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.rlLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-looper work so the sign-out and the navigation finish before the
        // checks.
        idleUntil(() -> false, 100);
        assertEquals("false", config.getData(Config.IS_LOGIN));
        assertEquals("0", config.getData(Config.USER_ID));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
