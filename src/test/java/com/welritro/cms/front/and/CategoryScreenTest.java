package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritro.cms.front.and.model.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest extends CmsTestSupport {
    private InnerTabFragment open(String categoryId) {
        ContentItem category = new ContentItem();
        category.dealId = categoryId;
        category.title = "group";
        category.description = "Category " + categoryId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActAptifunInner.class);
        intent.putExtra("CONTENT_WIDGET", category);
        ActAptifunInner screen = Robolectric.buildActivity(ActAptifunInner.class, intent).setup().get();
        return (InnerTabFragment) screen.pagerAdapter.getItem(0);
    }

    private List<String> loadedCounts() {
        List<String> counts = new ArrayList<String>();
        for (Map<String, String> request : server.requests("more")) {
            counts.add(request.get("loaded"));
        }
        return counts;
    }

    @Test
    public void showsTheCategoryItemsAndTheNextPageAfterScrollingToTheEnd() throws Exception {
        InnerTabFragment tab = open("10");
        waitFor(() -> tab.adapter.items.size() == 5 && tab.quiltView != null);
        assertEquals("Big River", tab.adapter.items.get(0).description);
        assertEquals("10", server.requests("more").get(0).get("cgr"));

        dragToEnd(tab.quiltView);
        waitFor(() -> tab.adapter.items.size() == 7);
        assertEquals("Forest Path", tab.adapter.items.get(6).description);
        assertEquals("5", loadedCounts().get(1));
    }

    @Test
    public void aCategoryWithNoItemsShowsTheEmptyRow() throws Exception {
        InnerTabFragment tab = open("50");
        waitFor(() -> loadedCounts().size() == 1 && tab.activity.item.pageIndex == 0
                && tab.quiltView != null);
        waitFor(() -> {
            ViewGroup grid = (ViewGroup) ((ViewGroup) tab.quiltView.getChildAt(0)).getChildAt(0);
            return grid.getChildCount() == 1 && grid.getChildAt(0) instanceof TextView
                    && ((TextView) grid.getChildAt(0)).getText().toString().equals("No items");
        });
        assertEquals(0, tab.adapter.items.size());
    }
}
