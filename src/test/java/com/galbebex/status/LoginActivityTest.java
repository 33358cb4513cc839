/*
 * Covers LoginActivity. The login button starts a sign-in intent for a result. A successful result
 * is sent to login_with_google, and the returned user is saved to Config before
 * SplashScreenActivity opens. A cancelled result only shows a toast. The two links in the terms
 * text open WebviewActivity. toastText reads the toast's R.id.text view because the app's toasts
 * use their own layout.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Login with the sign-in stand-in, then login_with_google. */
public class LoginActivityTest extends StandInTest {

    @Test
    public void signInSavesUserAndOpensSplash() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // The intent is started for a result, so receiveResult can route the answer back to
        // LoginActivity.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());

        // The result carries the account's id, email, display name and photo URL as extras.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "google-uid-1")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "one@example.com")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "User One")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "https://photos.example/one.png"));
        // Finishing marks a completed login, so the test waits for it before reading the toast and
        // the request log.
        assertTrue(idleUntil(login::isFinishing, 5000));
        assertEquals("Login successfully..!", toastText());

        ApiServer.Request request = ApiServer.requests().get(0);
        assertEquals("login_with_google", request.endpoint());
        assertEquals("google-uid-1", request.params().get("google_id"));
        assertEquals("User One", request.params().get("name"));
        assertEquals("one@example.com", request.params().get("email"));
        // Only a non-empty firebase_token is required; its value is not fixed.
        assertFalse(request.params().get("firebase_token").isEmpty());
        Config config = Config.getInstance(login);
        // The saved user id "1" is the server's user id, not the sign-in id "google-uid-1".
        assertEquals("1", config.getData(Config.USER_ID));
        assertEquals("true", config.getData(Config.IS_LOGIN));
        assertEquals("https://photos.example/one.png", config.getData(Config.USER_IMAGE));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithoutAccountToastsItsFailure() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        // There is no state change to wait for, so this only runs the looper for 300 ms.
        idleUntil(() -> false, 300);
        assertEquals("Google sign in failed..!", toastText());
        assertTrue(ApiServer.requests().isEmpty());
        // After a failure, IS_LOGIN stays empty, no request is sent and the activity stays open.
        assertEquals("", Config.getInstance(login).getData(Config.IS_LOGIN));
        assertFalse(login.isFinishing());
    }

    @Test
    public void termsAndPrivacyLinksOpenPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView terms = login.findViewById(R.id.txtLoginTermsCondition);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans does not promise any order, so the links are sorted by start offset to line up
        // with the expected rows.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        // Each row holds the link text, the page title passed as "name", and the URL constant.
        String[][] expected = {
                {"Terms of Service", "Terms and Conditions", Config.TERMS_OF_SERVICE},
                {"Privacy Policy", "Privacy Policy", Config.PRIVACY_POLICY}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Calling onClick directly acts as a tap on that span.
            links[i].onClick(terms);
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][1], page.getStringExtra("name"));
            assertEquals(expected[i][2], page.getStringExtra("url"));
        }
    }

    /** The text of the latest toast (PrefManager shows its own layout). */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
