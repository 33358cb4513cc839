/*
 * Covers the consent dialog that SplashScreenActivity shows on an empty store: its three clickable
 * policy links, the continue button, and the cancel button. Continue saves Config.IS_TEARM as
 * "true" and moves on to LoginActivity. Cancel ends the process. The links are found as
 * ClickableSpans in the dialog's terms text and are sorted by start offset, since getSpans
 * promises no order. Cancel reaches System.exit, so the second test turns the exit into an
 * exception with a temporary security manager and restores the previous one afterwards.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.security.Permission;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

/** The consent dialog of the first launch. */
public class SplashConsentTest extends StandInTest {

    @Test
    public void policyLinksOpenPagesAndAgreeGoesOn() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView terms = dialog.findViewById(R.id.myTermsCondition);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        // Each row pairs the ending of the linked text with the title and url that link must pass;
        // the linked words and the page title need not match, as the second row shows.
        String[][] expected = {
                {"Privacy Policy", "Privacy Policy", "https://policies.example/privacy-policy"},
                {"Terms of Services", "Terms and Conditions", "https://policies.example/terms-and-conditions"},
                {"Copyright Policy", "Copyright Policy", "https://policies.example/copyright-policy"}};
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            // endsWith lets the span cover more text before the link's words.
            String linked = text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString();
            assertTrue(linked, linked.endsWith(expected[i][0]));
            // Calling onClick with the TextView as the widget runs the same code a tap on the span
            // would.
            links[i].onClick(terms);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][1], page.getStringExtra("name"));
            assertEquals(expected[i][2], page.getStringExtra("url"));
        }
        // Opening the policy pages must neither close the splash nor dismiss its dialog.
        assertFalse(splash.isFinishing());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_continue).performClick();
        assertEquals("true", Config.getInstance(splash).getData(Config.IS_TEARM));
        // Not logged in: the login screen comes next, without a settings request.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An empty request log proves that no settings call was made for a user who is not logged
        // in.
        assertTrue(ApiServer.requests().isEmpty());

        // A later launch skips the dialog.
        ShadowDialog.reset();
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void cancelEndsTheApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel calls System.exit(0): a security manager turns the exit into an exception here,
        // so the test JVM stays up.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so the other checks made while the
        // manager is installed, such as putting the previous manager back in finally, are not
        // refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_cancel).performClick();
            fail("Cancel did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(splash.isFinishing());
        // Cancelling saves nothing under IS_TEARM and starts no activity.
        assertEquals("", Config.getInstance(splash).getData(Config.IS_TEARM));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
