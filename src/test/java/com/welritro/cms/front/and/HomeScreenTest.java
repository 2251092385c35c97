/*
 * Drives the home activity under Robolectric and checks what it builds from the server's
 * responses: the tab strip, each tab's tile grid, the first tab's banner pager and arrows, paging
 * when a grid is scrolled to its end, the item popup and the screen each item type opens from it.
 * Other tests cover an offline start and its retry, the upgrade dialog, the back-press warning for
 * running downloads, messages after the home is gone, re-attaching a tab, recreation on rotation
 * and the list adapters' rows. Each test opens its own home, waits for background loads with
 * waitFor, and reads the recorded request parameters to check what was sent.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.BannerItem;
import com.welritro.cms.front.and.model.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends CmsTestSupport {
    /**
     * Collects each adapter item's description in adapter order, so assertions can find tiles by
     * their shown title.
     */
    private static List<String> titles(HomeFragment tab) {
        List<String> titles = new ArrayList<String>();
        for (ContentItem item : tab.adapter.items) {
            titles.add(item.description);
        }
        return titles;
    }

    @Test
    public void homeFillsTabsTilesAndBannersAndPagesOnScrollToEnd() throws Exception {
        ActAptifun home = openHome();

        // The tab layout's first child is the strip holding one view per tab: four tabs are
        // expected, with index 2 labelled TOP RATED.
        ViewGroup strip = (ViewGroup) home.tabLayout.getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals("TOP RATED", ((TextView) strip.getChildAt(2)).getText().toString());
        // The pager opens on the second page, index 1, not on the first.
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(titles(tab(home, 1)).contains("Big River"));
        // Tiles sit two levels inside the quilt view, and one tile is expected for each adapter
        // item.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) tab(home, 1).quiltView.getChildAt(0)).getChildAt(0);
        assertEquals(tab(home, 1).adapter.items.size(), tiles.getChildCount());

        HomeFragment first = tab(home, 0);
        // With two banners the right arrow shows, and one click on it moves the banner pager from
        // 0 to 1.
        assertEquals(2, first.bannerPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, first.rightArrow.getVisibility());
        first.rightArrow.performClick();
        assertEquals(1, first.bannerPager.getCurrentItem());

        HomeFragment topRated = tab(home, 2);
        assertEquals(2, topRated.adapter.items.size());
        home.viewPager.setCurrentItem(2, false);
        // Dragging the grid to its end asks for the next page; the wait ends only when exactly one
        // morehome request exists and loading has stopped, so the count is read after the page was
        // appended.
        dragToEnd(topRated.quiltView);
        waitFor(() -> server.requests("morehome").size() == 1 && !topRated.adapter.isLoadingMore());
        Map<String, String> request = server.requests("morehome").get(0);
        // The request names the tab's category and the number already loaded, 2; the expected 7
        // afterwards means that page added 5 items.
        assertEquals("new", request.get("cgr"));
        assertEquals("2", request.get("loaded"));
        assertEquals(7, topRated.adapter.items.size());
    }

    @Test
    public void aTileOpensItsPopupAndThePopupOpensTheItemByType() throws Exception {
        ActAptifun home = openHome();
        // The loop keeps the last item titled Night Talk; if none matched, audio stays null and
        // the click throws.
        ContentItem audio = null;
        for (ContentItem item : tab(home, 1).adapter.items) {
            if (item.description.equals("Night Talk")) {
                audio = item;
            }
        }
        audio.view.performClick();
        // popupWindow and popupLayout are read through the class, so the popup state is held
        // statically on ContentManager.
        assertTrue(ContentManager.popupWindow.isShowing());
        TextView title = (TextView) ContentManager.popupLayout.findViewById(R.id.popup_title);
        assertEquals("Night Talk", title.getText().toString());
        assertEquals(ActAudioItem.class.getName(), openFromPopup().getComponent().getClassName());

        // The same tile view anchors the popup for the remaining items, which are found by id
        // instead of being clicked.
        View anchor = audio.view;
        ContentManager.showContentPopup(home.contentManager.findContentById("401"), home, anchor);
        Intent text = openFromPopup();
        assertEquals(ActTextItem.class.getName(), text.getComponent().getClassName());
        // A text item passes only its id as a string under CONTENT_WIDGET, while a video item
        // below passes the whole serialized item under that same key.
        assertEquals("401", text.getStringExtra("CONTENT_WIDGET"));

        ContentManager.showContentPopup(home.contentManager.findContentById("402"), home, anchor);
        Intent extern = openFromPopup();
        assertEquals(ActExternPage.class.getName(), extern.getComponent().getClassName());
        // An external page receives an absolute file URL under the URL extra.
        assertEquals(server.baseUrl() + "/files/page.html", extern.getStringExtra("URL"));

        ContentManager.showContentPopup(home.contentManager.findContentById("101"), home, anchor);
        Intent video = openFromPopup();
        assertEquals(ActMediaItem.class.getName(), video.getComponent().getClassName());
        assertEquals("101", ((ContentItem) video.getSerializableExtra("CONTENT_WIDGET")).dealId);

        ContentManager.showContentPopup(home.contentManager.findContentById("302"), home, anchor);
        Intent game = openFromPopup();
        // A game item opens no app screen but a VIEW intent on its URL.
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals(server.baseUrl() + "/files/page.html", game.getDataString());
    }

    @Test
    public void offlineShowsTheOfflineViewAndRetryLoads() throws Exception {
        // Clearing the active network makes the device look offline at startup; the previous info
        // is kept so it can be restored before the retry.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActAptifun home = Robolectric.buildActivity(ActAptifun.class).setup().get();
        // Both the offline view and the manager's private refreshPending flag, read by reflection,
        // must be set, and no mget request may have been sent while offline.
        waitFor(() -> home.noNetworkLayout.getVisibility() == View.VISIBLE
                && (Boolean) ReflectionHelpers.getField(home.contentManager, "refreshPending"));
        assertEquals(View.GONE, home.contentLayout.getVisibility());
        assertTrue(server.requests("mget").isEmpty());

        // With the network back, the offline view's second child acts as retry: it triggers
        // exactly one mget load, and the offline view ends INVISIBLE rather than GONE.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((ViewGroup) home.noNetworkLayout).getChildAt(1).performClick();
        waitFor(() -> loaded(home));
        assertEquals(View.INVISIBLE, home.noNetworkLayout.getVisibility());
        assertEquals(View.VISIBLE, home.contentLayout.getVisibility());
        assertEquals(1, server.requests("mget").size());
    }

    @Test
    public void anUpgradeOffersTheNewApkAndBackWarnsOfRunningDownloads() throws Exception {
        // Reporting version 2.0 from the server makes startup show the upgrade dialog.
        server.setUpgrade("2.0", "Game Store", "app.apk");
        ActAptifun home = openHome();
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of this App is available. Do you wish to upgrade?",
                shadowOf(upgrade).getMessage().toString());
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the download service
        // start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloader.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/app.apk", download.getStringExtra("REMOTE_PATH"));

        // A download with status 1 is treated as running; it sits in the static list only for the
        // back press and is removed in finally so later tests do not see it.
        DownloadItem running = new DownloadItem();
        running.status = 1;
        FileDownloader.downloads.add(running);
        try {
            home.onBackPressed();
        } finally {
            FileDownloader.downloads.remove(running);
        }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Hi! You have active downloads"));
    }

    @Test
    public void aMessageForAGoneHomeIsDroppedAndAnEmptyTextClosesTheHome() throws Exception {
        ActAptifun home = openHome();
        // Clearing the handler's weak activity reference makes the home look collected; handling
        // message 3 must then return without throwing.
        AptifunHandler gone = new AptifunHandler(home);
        ((WeakReference<?>) ReflectionHelpers.getField(gone, "activityRef")).clear();
        gone.handleMessage(Message.obtain(gone, 3, ""));

        // showMessage is called statically, without the home; after the main looper delivers it,
        // an empty text with code 4 leaves the home finishing.
        ActAptifun.showMessage(new String(""), 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theBannerArrowsShowWhenTheFirstTabBuildsItsViewAgain() throws Exception {
        ActAptifun home = openHome();
        HomeFragment first = tab(home, 0);
        // Detaching and re-attaching with commitNow destroys and rebuilds the first tab's view at
        // once, and both arrows must be visible on the rebuilt view.
        home.getSupportFragmentManager().beginTransaction().detach(first).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(first).commitNow();
        assertEquals(View.VISIBLE, first.rightArrow.getVisibility());
        assertEquals(View.VISIBLE, first.leftArrow.getVisibility());
    }

    @Test
    public void afterARotationTheHomeShowsItsNewPages() throws Exception {
        ActivityController<ActAptifun> controller = Robolectric.buildActivity(ActAptifun.class).setup();
        waitFor(() -> loaded(controller.get()));
        // recreate tears the activity down and builds a new one as a configuration change does;
        // each restored fragment must be in the new pager adapter's private fragments list and
        // point at the new activity.
        ActAptifun rotated = controller.recreate().get();
        waitFor(() -> loaded(rotated));
        for (Fragment page : rotated.getSupportFragmentManager().getFragments()) {
            assertTrue(ReflectionHelpers.<List<?>>getField(rotated.pagerAdapter, "fragments").contains(page));
            assertEquals(rotated, ((HomeFragment) page).activity);
        }
    }

    @Test
    public void gridAdaptersServeAListViewRowByRow() throws Exception {
        ActAptifun home = openHome();
        ListView list = new ListView(home);
        FooterAdapter empty = new FooterAdapter(home, new ArrayList<ContentItem>(), R.layout.n_view_load_progress);
        // An adapter with no items still returns a row at position 0, a No items text.
        assertEquals("No items", ((TextView) empty.getView(0, null, list)).getText().toString());

        FooterAdapter two = new FooterAdapter(home, new ArrayList<ContentItem>(Arrays.asList(fetchItem("101"), fetchItem("102"))),
                R.layout.n_view_load_progress);
        View first = two.getView(0, null, list);
        // Given the first row as convertView for row 1, the adapter still returns a different
        // view.
        assertNotSame(first, two.getView(1, first, list));

        ContentItem banner = new BannerItem();
        ContentItem small = new ContentItem();
        ContentItem normal = new ContentItem();
        normal.itemType = 0;
        // A banner, an item left with its constructed itemType and one set to itemType 0 are built
        // as rows first; the last must then get a view type different from each of the other two.
        MixedItemListAdapter rows = new MixedItemListAdapter(home, new ArrayList<ContentItem>(Arrays.asList(banner, small, normal)));
        for (int i = 0; i < 3; i++) {
            rows.getView(i, null, list);
        }
        assertNotEquals(rows.getItemViewType(0), rows.getItemViewType(2));
        assertNotEquals(rows.getItemViewType(1), rows.getItemViewType(2));
    }
}
