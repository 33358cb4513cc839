/*
 * Exercises the shayari category grid in a plain host activity, then the ShayariActivity it opens
 * with its image and text lists, all answered by ApiServer, which records every request. param
 * reads one parameter of the first recorded request to an endpoint, so the tests check what the
 * app sent as well as what it showed. A second test removes the fragment before its answer
 * arrives. A third detaches and reattaches the text fragment to see paging start over.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.Shayari.ShayariActivity;
import com.galbebex.status.Fragment.Shayari.ShayariFragment;
import com.galbebex.status.Fragment.Shayari.ShayariTextFragment;
import com.galbebex.status.Util.ApiResources;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.ApiServer;

/** The shayari categories and the category screen they open. */
public class ShayariTest extends StandInTest {

    /**
     * findFirst().get() throws NoSuchElementException when no request went to endpoint, so the
     * test fails with that error instead of an assertion.
     */
    private static String param(String endpoint, String key) {
        return ApiServer.requests().stream().filter(r -> r.endpoint().equals(endpoint))
                .findFirst().get().params().get(key);
    }

    @Test
    public void categoryOpensShayariActivityWhoseFragmentsLoadIt() {
        AppCompatActivity host = host(new ShayariFragment());
        RecyclerView grid = host.findViewById(R.id.recyclerViewCategory);
        // Waits until the adapter is set and the third row is laid out, so all three category
        // names are on screen before texts reads them.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getLayoutManager().findViewByPosition(2) != null, 5000));
        assertEquals(List.of("Love", "Friendship", "Life"), texts(grid));

        // Position 1 is the second category, whose id "2" and name must travel as the category_id
        // and category_name extras.
        grid.getLayoutManager().findViewByPosition(1).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShayariActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("category_id"));
        assertEquals("Friendship", intent.getStringExtra("category_name"));

        // The intent produced by the click is reused, so ShayariActivity gets exactly the extras
        // the grid sent.
        ShayariActivity activity = Robolectric.buildActivity(ShayariActivity.class, intent).setup().get();
        RecyclerView images = activity.findViewById(R.id.recyclerViewImage);
        RecyclerView texts = activity.findViewById(R.id.recyclerViewText);
        // Both lists must hold two items and the second text row must be laid out before its texts
        // are read.
        assertTrue(idleUntil(() -> images.getAdapter().getItemCount() == 2 && texts.getAdapter().getItemCount() == 2
                && texts.getLayoutManager().findViewByPosition(1) != null, 5000));
        assertEquals("Friendship", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("2", param("shayari_image", "category_id"));
        assertEquals("2", param("shayari_text", "category_id"));
        List<String> shown = texts(texts);
        assertTrue(shown.toString(), shown.contains("A friend is the song the heart remembers."));
        assertTrue(shown.toString(), shown.contains("Good friends are stars: not always seen, always there."));
    }

    @Test
    public void categoriesAnsweredAfterTheScreenIsLeftAreDropped() {
        ShayariFragment fragment = new ShayariFragment();
        AppCompatActivity host = host(fragment);
        // The fragment is removed at once, before its category answer can arrive; the test then
        // waits for the single request and idles 300 ms, so a late answer that touched the removed
        // view would throw here.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(idleUntil(() -> ApiServer.requests().size() == 1, 5000));
        idleUntil(() -> false, 300);
    }

    @Test
    public void textListShownAgainOnTheSameFragmentStartsAtPageOne() {
        // ShayariTextFragment takes its category from this static when hosted without
        // ShayariActivity; StandInTest puts the value back before the next test.
        ApiResources.shayari_cat_id = "2";
        ShayariTextFragment fragment = new ShayariTextFragment();
        AppCompatActivity host = host(fragment);
        assertTrue(idleUntil(() -> ((RecyclerView) host.findViewById(R.id.recyclerViewText)).getAdapter().getItemCount() == 2, 5000));
        // Detach then attach tears down and rebuilds the view of the same fragment instance; the
        // second request, index 1, must ask for page "1" again, and the list must hold two items
        // rather than four.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView texts = host.findViewById(R.id.recyclerViewText);
        assertTrue(idleUntil(() -> texts.getAdapter().getItemCount() == 2, 5000));
        assertEquals("1", ApiServer.requests().get(1).params().get("page"));
    }
}
