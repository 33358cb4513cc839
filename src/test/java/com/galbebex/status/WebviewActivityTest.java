/*
 * Opens WebviewActivity with a name and a url extra. It checks that the title view shows the name,
 * that the WebView loads the url (read from its Robolectric shadow) and that the back button
 * finishes the activity.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A web page with its title. */
public class WebviewActivityTest extends StandInTest {

    @Test
    public void showsNameAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("name", "Privacy Policy")
                .putExtra("url", "https://policies.example/privacy-policy");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // The title comes from the "name" extra unchanged.
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.txtWebviewTitle)).getText().toString());
        WebView webview = page.findViewById(R.id.webview);
        // The shadow keeps the last URL passed to the WebView, so this checks that the "url" extra
        // is loaded as given.
        assertEquals("https://policies.example/privacy-policy", shadowOf(webview).getLastLoadedUrl());
        page.findViewById(R.id.Goback).performClick();
        // isFinishing is true once finish() has been called, which the Goback click must do.
        assertTrue(page.isFinishing());
    }
}
