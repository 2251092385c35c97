/*
 * Tests ContentManager, obtained through getInstance, against the home document returned by the
 * server that CmsTestSupport sets up. fetchOnlineData fills contentList, which filterContents
 * selects from by parent id, tag and display type, and which findContent searches by id.
 * parseContents turns an XmlReader tree into typed ContentItem subclasses. LoadCommentsThread and
 * LoadHomeThread are run on the test thread and report to recorder, which stores each result code
 * with its data. Tests add to or clear contentList directly to set up a case.
 */
package com.welritro.cms.front.and.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welritro.cms.front.and.ActAptifun;
import com.welritro.cms.front.and.CmsTestSupport;
import com.welritro.cms.front.and.ActComments;
import com.welritro.cms.front.and.model.BannerItem;
import com.welritro.cms.front.and.model.CommentItem;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.DefaultItem;
import com.welritro.cms.front.and.model.GroupItem;
import com.welritro.cms.front.and.model.HeaderItem;
import com.welritro.cms.front.and.model.NotificationItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentManagerTest extends CmsTestSupport {
    private ContentManager manager;
    private final List<String> results = new ArrayList<String>();
    /**
     * Each result becomes "code" or "code data", so a code 101 call with data "cache" is stored as
     * "101 cache".
     */
    private final ResultCallback recorder = new ResultCallback() {
        @Override
        public void onResult(int result, Object data) {
            results.add(result + (data == null ? "" : " " + data));
        }
    };

    @Before
    public void setUp() throws Exception {
        manager = ContentManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeDocumentAndCommentsFillTheLists() {
        assertTrue(manager.fetchOnlineData());

        // Under parent "0" with display type "cat", the five groups 10 to 50 come back, the first
        // being a GroupItem titled "Videos".
        assertEquals("[10, 20, 30, 40, 50]", ids(manager.filterContents("0", "", "cat")));
        assertTrue(manager.filterContents("0", "", "cat").get(0) instanceof GroupItem);
        assertEquals("Videos", manager.filterContents("0", "", "cat").get(0).description);
        assertEquals("[901, 902]", ids(manager.getCategories("0")));
        // The "home" tag gives a banner, then a notification with itemType 2, then default items.
        assertEquals("[911, 921, 101, 102, 202]", ids(manager.filterContents("0", "home", "item")));
        List<ContentItem> home = manager.filterContents("0", "home", "item");
        assertTrue(home.get(0) instanceof BannerItem);
        assertTrue(home.get(1) instanceof NotificationItem);
        assertEquals(2, home.get(1).itemType);
        assertTrue(home.get(2) instanceof DefaultItem);
        assertEquals("[101, 102, 103, 104, 105]", ids(manager.filterContents("10", "", "item")));

        ContentItem film = manager.findContent("101", false);
        assertEquals("Big River", film.description);
        assertEquals(4.5f, film.rating, 0f);
        assertEquals("1.99", film.options.get(0).amount);
        assertEquals("sku101", film.options.get(0).closeMarker);
        assertEquals("p101", film.options.get(0).slug);
        // 101 is active and 102 is not, as parsed from the home document.
        assertTrue(film.active);
        assertFalse(manager.findContent("102", false).active);
        ContentItem trial = manager.findContent("103", false);
        assertEquals(0, trial.selectedIndex);
        assertEquals("1", trial.limit);
        // Loading the home document also sets AppSession.userName and the shared
        // ContentItem.searchLabel.
        assertEquals("Guest", AppSession.userName);
        assertEquals("Search", ContentItem.searchLabel);

        ActComments comments = Robolectric.buildActivity(ActComments.class).get();
        comments.contentId = "101";
        comments.callback = recorder;
        // run() is called directly rather than start(), so the load is finished and recorded
        // before the next line. It reports code 103 with no data.
        new LoadCommentsThread(manager, comments, 0).run();
        assertEquals("[103]", results.toString());
        ArrayList<ContentItem> page = manager.getFeaturedContents();
        assertEquals(5, page.size());
        assertTrue(page.get(0) instanceof CommentItem);
        // Each comment becomes a CommentItem whose description joins author and date with " - ".
        // It lands in the featured list and also in contentList.
        assertEquals("Ann - 2015-03-07", page.get(0).description);
        assertEquals("Beautiful river shots.", page.get(0).shortDescription);
        assertTrue(manager.contentList.containsAll(page));
    }

    @Test
    public void cachedHomeDocumentIsShownWhenOffline() {
        // The activity is built without running its lifecycle; it serves only to carry the
        // callback.
        ActAptifun home = Robolectric.buildActivity(ActAptifun.class).get();
        home.callback = recorder;
        assertTrue(manager.fetchOnlineData());
        int online = manager.contentList.size();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing the list means the offline load can only refill it from the cached document.
        manager.contentList.clear();

        new LoadHomeThread(manager, home).run();
        // Offline with a cache, the thread reports 101 with "cache" and then 102, and the list
        // returns to its online size.
        assertEquals("[101 cache, 102]", results.toString());
        assertEquals(online, manager.contentList.size());
        assertEquals("Big River", manager.findContent("101", false).description);

        // Deleting the cached file stored under mapApiUrl changes the same offline load to report
        // 105 and then 102.
        manager.fileStorage.fileForKey(AppConfig.mapApiUrl).delete();
        results.clear();
        new LoadHomeThread(manager, home).run();
        assertEquals("[105, 102]", results.toString());
    }

    @Test
    public void parseContentsReadsSpansAndStopsAtABadOne() {
        XmlReader reader = new XmlReader();
        ArrayList<ContentItem> items = manager.parseContents(reader, reader.parseXml("<r>"
                + "<item><id>1</id><disptyp>item</disptyp><rowspan>2</rowspan><colspan>3</colspan></item>"
                + "<item><id>2</id><disptyp>header</disptyp></item>"
                + "<item><id>3</id><disptyp>item</disptyp><rowspan>wide</rowspan></item>"
                + "<item><id>4</id><disptyp>item</disptyp></item></r>"));
        // Item 1 maps rowspan 2 to columns and colspan 3 to itemType. The header defaults to
        // itemType 10 with one column. The non-numeric rowspan of item 3 ends parsing, so items 3
        // and 4 are missing.
        assertEquals("[1, 2]", ids(items));
        assertEquals(2, items.get(0).columns);
        assertEquals(3, items.get(0).itemType);
        assertTrue(items.get(1) instanceof HeaderItem);
        assertEquals(10, items.get(1).itemType);
        assertEquals(1, items.get(1).columns);
    }

    @Test
    public void filterAndFindSeparateGroupsItemsAndTags() {
        XmlReader reader = new XmlReader();
        // Two entries share id 5, one a group and one an item, so lookups must tell them apart.
        manager.contentList.addAll(manager.parseContents(reader, reader.parseXml("<r>"
                + "<item><id>5</id><pid>0</pid><ctyp>group</ctyp><disptyp>group</disptyp><title>G</title></item>"
                + "<item><id>5</id><pid>0</pid><ctyp>video</ctyp><disptyp>item</disptyp><tag>new</tag><title>V</title></item>"
                + "<item><id>6</id><pid>0</pid><ctyp>video</ctyp><disptyp>gallery</disptyp></item>"
                + "<item><id>7</id><pid>0</pid><ctyp>video</ctyp><disptyp>comment</disptyp></item>"
                + "<item><id>8</id><pid>5</pid><ctyp>video</ctyp><disptyp>sitem</disptyp><tag>top</tag></item></r>")));
        // With every filter empty, 5, 5 and 7 come back; the gallery (6) and the sitem child (8)
        // are left out.
        assertEquals("[5, 5, 7]", ids(manager.filterContents("", "", "")));
        assertEquals("[5]", ids(manager.filterContents("0", "", "item")));
        assertEquals("[5]", ids(manager.filterContents("0", "", "cat")));
        // The "top" tag belongs to item 8 under parent 5, so it matches nothing under parent 0.
        assertEquals("[]", ids(manager.filterContents("0", "top", "item")));
        assertEquals("[8]", ids(manager.filterContents("5", "top", "item")));

        // Passing true selects the group entry with that id, and false selects the non-group one.
        assertEquals("G", manager.findContent("5", true).description);
        assertEquals("V", manager.findContent("5", false).description);
        assertEquals("V", manager.findContentById("5").description);
        assertNull(manager.findContent("9", false));
        ContentItem found = new ContentItem();
        found.dealId = "9";
        // findContent also searches getWidgetList and returns the very object found there.
        manager.getWidgetList().add(found);
        assertSame(found, manager.findContent("9", false));
    }

    /**
     * Collects dealId values in list order, printed as "[a, b]" for compact comparisons.
     */
    private static String ids(List<? extends ContentItem> items) {
        List<String> ids = new ArrayList<String>();
        for (ContentItem item : items) {
            ids.add(item.dealId);
        }
        return ids.toString();
    }
}
