/*
 * Checks the CATEGORIES tab of the home screen and the inner category screen it opens, against the
 * CmsServer through CmsTestSupport's helpers. open taps a group's tile and the popup button,
 * builds the ActAptifunInner the app asked for, and waits for its first tab's grid. loadedCounts
 * turns each "more" request the server recorded into "cgr:loaded", for example "10:5", which is
 * how the tests see the offset every page request asked from. The last test calls AptifunAdapter
 * directly to check what getView returns when given an existing row.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.model.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest extends CmsTestSupport {
    /** Taps the group's tile on the CATEGORIES tab and its popup button, and opens the screen the app asks for. */
    private InnerTabFragment open(ActAptifun home, String group) throws Exception {
        // Every item with that description is clicked; there is no break after a match.
        for (ContentItem item : tab(home, 0).adapter.items) {
            if (item.description.equals(group)) {
                item.view.performClick();
            }
        }
        Intent intent = openFromPopup();
        assertEquals(ActAptifunInner.class.getName(), intent.getComponent().getClassName());
        ActAptifunInner screen = Robolectric.buildActivity(ActAptifunInner.class, intent).setup().get();
        InnerTabFragment tab = (InnerTabFragment) screen.pagerAdapter.getItem(0);
        // The inner tab builds its grid asynchronously, so the caller only gets it once quiltView
        // is set.
        waitFor(() -> tab.quiltView != null);
        return tab;
    }

    private List<String> loadedCounts() {
        List<String> counts = new ArrayList<String>();
        for (Map<String, String> request : server.requests("more")) {
            counts.add(request.get("cgr") + ":" + request.get("loaded"));
        }
        return counts;
    }

    private static ViewGroup tiles(ViewGroup quiltView) {
        // The tile views sit two levels down: the quilt's first child, then that child's first
        // child.
        return (ViewGroup) ((ViewGroup) quiltView.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void categoriesTabShowsTheGroupsAndAGroupPagesThroughItsItems() throws Exception {
        ActAptifun home = openHome();
        List<String> groups = new ArrayList<String>();
        for (ContentItem item : tab(home, 0).adapter.items) {
            groups.add(item.description);
        }
        assertEquals(Arrays.asList("Videos", "Music", "Apps and Games", "Reading", "Coming Soon"), groups);
        // One tile view per group, five in all.
        assertEquals(5, tiles(tab(home, 0).quiltView).getChildCount());

        InnerTabFragment tab = open(home, "Videos");
        // The adapter reaches 7 items while the only "more" request recorded carries loaded=5.
        waitFor(() -> tab.adapter.items.size() == 7);
        assertEquals("Big River", tab.adapter.items.get(0).description);
        assertEquals("Forest Path", tab.adapter.items.get(6).description);
        assertEquals(Arrays.asList("10:5"), loadedCounts());

        // The first drag reaches the grid's end; pageIndex returning to 0 is the sign the page
        // load finished.
        dragToEnd(tab.quiltView);
        waitFor(() -> tab.activity.item.pageIndex == 0);
        dragToEnd(tab.quiltView);
        // Lets the second drag's request go out before the recorded requests are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The second request asks from 7, and the list stays at 7 items, so that page added
        // nothing.
        assertEquals(Arrays.asList("10:5", "10:7"), loadedCounts());
        assertEquals(7, tab.adapter.items.size());
    }

    @Test
    public void aCategoryWithNoItemsShowsTheEmptyRow() throws Exception {
        InnerTabFragment tab = open(openHome(), "Coming Soon");
        // Waits for the single page request and for pageIndex to return to 0.
        waitFor(() -> loadedCounts().size() == 1 && tab.activity.item.pageIndex == 0);
        waitFor(() -> {
            ViewGroup grid = tiles(tab.quiltView);
            // The empty row is the only child, a TextView reading "No items".
            return grid.getChildCount() == 1 && grid.getChildAt(0) instanceof TextView
                    && ((TextView) grid.getChildAt(0)).getText().toString().equals("No items");
        });
        // The one request for this group is cgr=50 with loaded=0.
        assertEquals(Arrays.asList("50:0"), loadedCounts());
        assertEquals(0, tab.adapter.items.size());
    }

    @Test
    public void aRecycledRowIsBoundAnewNotTakenFromItsItem() throws Exception {
        InnerTabFragment tab = open(openHome(), "Videos");
        // Builds a separate adapter over two items fetched from the CMS, using the given layout
        // for its rows.
        AptifunAdapter adapter = new AptifunAdapter(tab.activity,
                new ArrayList<ContentItem>(Arrays.asList(fetchItem("101"), fetchItem("102"))), R.layout.n_view_load_progress);
        ListView list = new ListView(tab.activity);
        View first = adapter.getView(0, null, list);
        // Handing the first row back as convertView for position 1 must give a different View
        // object.
        assertNotSame(first, adapter.getView(1, first, list));
    }
}
