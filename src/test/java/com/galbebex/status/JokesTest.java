package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.ImageViewActivity;
import com.galbebex.status.Fragment.Jokes.JokesImageFragment;
import com.galbebex.status.Fragment.Jokes.JokesTextFragment;
import com.galbebex.status.Util.ApiResources;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** J17: the jokes image grid and text list, each hosted as the app would host a fragment. */
public class JokesTest extends StandInTest {

    private static View row(RecyclerView list, int items, int position) {
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == items
                && list.getLayoutManager().findViewByPosition(position) != null, 5000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void imageGridOpensTheViewerWithItsExtras() {
        AppCompatActivity activity = host(new JokesImageFragment());
        View second = row(activity.findViewById(R.id.recyclerViewImage), 4, 1);
        ApiServer.Request page = ApiServer.requests().get(0);
        assertEquals("jokes_image", page.endpoint());
        assertEquals("1", page.params().get("page"));

        second.findViewById(R.id.image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("302", intent.getStringExtra("id"));
        assertEquals("2", intent.getStringExtra("type"));
    }

    @Test
    public void textListSharesSendsToWhatsappAndCopiesWithTheShareContent() {
        // as the splash copies them from the settings
        ApiResources.share_content = "Watch short status videos, shayari and jokes";
        ApiResources.share_link = "https://app-site.example/app";
        AppCompatActivity activity = host(new JokesTextFragment());
        View row = row(activity.findViewById(R.id.recyclerViewText), 4, 1);
        String joke = "Why do cows wear bells? Their horns do not work.";
        assertEquals(joke, ((TextView) row.findViewById(R.id.textQuotes)).getText().toString());
        String shared = joke + "\n\nWatch short status videos, shayari and jokes\nhttps://app-site.example/app";

        row.findViewById(R.id.share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getPackage());

        row.findViewById(R.id.wapp).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.whatsapp", send.getPackage());

        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }
}
