/*
 * Covers the list of downloaded items and the text, external-page and web screens. The play list
 * test keeps one downloaded item, deletes it through the confirm dialog and checks the file, the
 * status text, the stored status and the report sent to the server. The pages test opens each
 * screen from the home's loaded content, checks what it loads and that an action bar entry starts
 * the expected screen, and a last test checks that an external page with an empty URL closes at
 * once.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentDatabase;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FileDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayListAndPagesTest extends CmsTestSupport {
	/**
	 * Reads the next started intent, asserts it targets the given class and builds that activity
	 * from it; earlier intents must be cleared first or the wrong one is read.
	 */
	private <T extends Activity> T openStarted(Class<T> type) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** Picks an entry of the screen's action bar menu, as a tap on it does, and returns the screen it starts. */
	private Intent pickFromActionBar(AppCompatActivity screen, int item) {
		// The entry is triggered through the toolbar's menu; performIdentifierAction returns false
		// when the id is not an item of that menu.
		assertTrue(screen.getSupportActionBar().isShowing());
		Toolbar bar = (Toolbar) screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertTrue(bar.getMenu().performIdentifierAction(item, 0));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void thePlayListListsADownloadedItemAndDeleteRemovesIt() throws Exception {
		ContentDatabase store = ContentManager.getInstance(app).getDownloader();
		// The item is kept with status 2 and a clip file, so the list starts with one entry.
		DownloadsTest.keep(store, DownloadsTest.item("102", "Mountain Echo"), "2", DownloadsTest.clip());
		ActPlayList screen = Robolectric.buildActivity(ActPlayList.class).setup().get();
		waitFor(() -> screen.adapter.getCount() == 1);
		assertEquals("Mountain Echo", screen.adapter.getDownload(0).description);

		// confirmDelete only asks; the positive button deletes, and idling runs what the click
		// posted.
		screen.confirmDelete(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After deletion the file is gone, the list shows its empty text, the stored status is 4
		// and that status for 102 is reported to the server in the background.
		assertFalse(new File(FileDownloader.getFilePath("102.3gp", app)).exists());
		assertEquals("No Items found", screen.statusText.getText().toString());
		assertEquals("4", store.getKeystoreItem("102").website);
		waitFor(() -> DownloadsTest.reported(server, "102", "4"));
	}

	@Test
	public void messagesForACollectedScreenAreDropped() {
		// A handler without a screen must take a message and finishActivity without throwing.
		new PlayListHandler(null).handleMessage(Message.obtain(null, 0, "Saved"));
		new PlayListHandler(null).finishActivity();
	}

	@Test
	public void textItemAndExternalPageWithTheirActionBarMenusAndLegalEntryOpenTheirPages() throws Exception {
		ActAptifun home = Robolectric.buildActivity(ActAptifun.class).setup().get();
		ContentManager manager = ContentManager.getInstance(app);
		waitFor(() -> manager.findContent("402", false) != null);
		// Clearing drops anything startup launched, so openStarted reads the intent from
		// openContent.
		shadowOf(app).clearNextStartedActivities();

		ContentManager.openContent(manager.findContent("401", false), home);
		ActTextItem text = openStarted(ActTextItem.class);
		assertEquals("House Rules", ((TextView) text.findViewById(R.id.itvTextView)).getText().toString());
		// The text screen loads its HTML body as data rather than a URL, so the last loaded data
		// is checked.
		String html = shadowOf((WebView) text.findViewById(R.id.itvwebView)).getLastLoadData().data;
		assertTrue(html, html.contains("<h1>House Rules</h1>"));
		assertEquals(ActSearch.class.getName(), pickFromActionBar(text, R.id.apti_search_inner).getComponent().getClassName());

		ContentManager.openContent(manager.findContent("402", false), home);
		ActExternPage extern = openStarted(ActExternPage.class);
		assertEquals(server.baseUrl() + "/files/page.html",
				shadowOf((WebView) extern.findViewById(R.id.n_screen_myaccount_webview)).getLastLoadedUrl());
		assertEquals(ActMyDownloads.class.getName(), pickFromActionBar(extern, R.id.apti_mydwnld_inner).getComponent().getClassName());

		// The overflow popup's row at position 1 is the legal entry and opens a WebActivity on a
		// fixed page.
		home.popupMenu(home.findViewById(R.id.toolbar));
		((ListView) home.popupWindow.getContentView()).performItemClick(null, 1, 1);
		WebActivity page = openStarted(WebActivity.class);
		assertEquals("http://portal.example/about.php", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void anExternalPageWithAnEmptyUrlCloses() {
		// An external page started with an empty URL is already finishing after setup.
		Intent intent = new Intent(app, ActExternPage.class).putExtra("URL", new String(""));
		assertTrue(Robolectric.buildActivity(ActExternPage.class, intent).setup().get().isFinishing());
	}
}
