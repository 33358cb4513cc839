/*
 * Hosts the jokes fragments through host and checks five things: the image grid's viewer extras,
 * the text list's share, WhatsApp and copy actions, ImageAdapter's mapping of positions to images
 * beside its ad rows, the page reset when a view is rebuilt, and that a share ad arriving after
 * the list is gone is not shown. row waits until a list holds the expected count and a given
 * position is laid out, then returns that row's view. The text tests read ApiResources
 * share_content and share_link, which must be set before the fragment is hosted.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.ImageViewActivity;
import com.galbebex.status.Fragment.Jokes.JokesImageFragment;
import com.galbebex.status.Fragment.Jokes.JokesTextFragment;
import com.galbebex.status.Fragment.adapter.ImageAdapter;
import com.galbebex.status.Fragment.model.Image_Modal;
import com.galbebex.status.Util.ApiResources;
import com.google.android.gms.ads.StandInAds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** The jokes image grid and text list, each hosted as the app would host a fragment. */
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
        // The grid's first request is page 1 of jokes_image.
        ApiServer.Request page = ApiServer.requests().get(0);
        assertEquals("jokes_image", page.endpoint());
        assertEquals("1", page.params().get("page"));

        second.findViewById(R.id.image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping the second tile opens the viewer with id "302" and type "2", the jokes type.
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
        // The shared text is the joke, a blank line, share_content, a newline and share_link.
        String shared = joke + "\n\nWatch short status videos, shayari and jokes\nhttps://app-site.example/app";

        row.findViewById(R.id.share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT));
        // The plain share leaves the package unset, so any app can receive it. The WhatsApp button
        // instead sets com.whatsapp.
        assertNull(send.getPackage());

        whatsappInstalled("text/*");
        row.findViewById(R.id.wapp).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.whatsapp", send.getPackage());

        // Copy puts the same composed text on the clipboard and confirms with a toast.
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageGridShowsEveryImageBesideItsAdRows() {
        // With no fragment, the activity serves only as a context and as the place where started
        // activities are recorded.
        AppCompatActivity activity = host(null);
        List<Image_Modal> images = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            images.add(new Image_Modal());
            images.get(i).setId(String.valueOf(i));
            ids.add(String.valueOf(i));
        }
        // The adapter gets 12 images, type "2" and a listener that does nothing. Each tap still
        // starts an activity, so ImageAdapter itself opens the viewer.
        ImageAdapter adapter = new ImageAdapter(images, activity, "2", (position, item, view) -> { });
        List<String> shown = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Only view type 0 positions are image rows; positions of any other type are skipped.
            // Each image row is bound on a fresh holder inside a throwaway FrameLayout.
            if (adapter.getItemViewType(position) == 0) {
                ImageAdapter.MyOwnViewHolder holder = (ImageAdapter.MyOwnViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
                adapter.bindViewHolder(holder, position);
                holder.image.performClick();
                shown.add(shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
            }
        }
        // The ids must come out as 0 to 11 in order, with none skipped or repeated despite the ad
        // rows shifting positions.
        assertEquals(ids, shown);
    }

    @Test
    public void textListShownAgainOnTheSameFragmentStartsAtPageOne() {
        JokesTextFragment fragment = new JokesTextFragment();
        AppCompatActivity activity = host(fragment);
        row(activity.findViewById(R.id.recyclerViewText), 4, 1);
        // Detaching and attaching rebuilds the fragment's view on the same instance. The second
        // request must ask for page 1 again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        row(activity.findViewById(R.id.recyclerViewText), 4, 1);
        assertEquals("1", ApiServer.requests().get(1).params().get("page"));
    }

    @Test
    public void shareAdLoadedAfterTheListIsLeftIsNotShown() {
        // The share tap runs with these ad settings in ApiResources.
        ApiResources.ads_status = "1";
        ApiResources.text_share_ads = "1";
        ApiResources.text_share_ads_count = "0";
        JokesTextFragment fragment = new JokesTextFragment();
        AppCompatActivity activity = host(fragment);
        row(activity.findViewById(R.id.recyclerViewText), 4, 1).findViewById(R.id.share).performClick();
        // The fragment is removed right after the tap. Idling then lets any pending ad load
        // finish, and StandInAds must have shown nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInAds.shown().isEmpty());
    }
}
