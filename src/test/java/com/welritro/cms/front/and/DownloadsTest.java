/*
 * Tests downloads end to end: the FileDownloader service, the keystore in ContentDatabase, and the
 * ActDownloads and ActMyDownloads screens, against the CmsServer. setUp clears stopped downloads,
 * takes the keystore from ContentManager, creates the service, and registers its binder so a
 * bindService from a screen connects to this same instance; tearDown destroys it. item sets expiry
 * to the file name, keep writes a keystore row with a status and matching file bytes, and reported
 * scans the server's "downloadstatus" reports. The tests cover paid and unpaid items, pause and
 * resume, pending downloads at start, delete, recycled rows, kept images, rotation and handlers
 * that outlive their screen.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welritro.cms.front.and.core.ContentDatabase;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends CmsTestSupport {
	private ContentDatabase store;
	private FileDownloader service;

	@Before
	public void setUp() throws Exception {
		// CmsTestSupport already clears downloads; stoppedDownloads is static too and would
		// otherwise carry over between tests.
		FileDownloader.stoppedDownloads.clear();
		store = ContentManager.getInstance(app).getDownloader();
		service = Robolectric.buildService(FileDownloader.class).create().get();
		// Robolectric hands this binder to any bindService for FileDownloader, so the screens talk
		// to the service created above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloader.class),
				service.onBind(null));
	}

	@After
	public void tearDown() {
		service.onDestroy();
	}

	static ContentItem item(String id, String title) {
		ContentItem item = new ContentItem();
		item.dealId = id;
		item.title = "video";
		item.description = title;
		// expiry doubles as the file name, for example "101.3gp".
		item.expiry = id + ".3gp";
		return item;
	}

	static byte[] clip() throws Exception {
		// The clip is read from the folder named by the stubs.dir system property, "stubs" if
		// unset.
		return Files.readAllBytes(new File(System.getProperty("stubs.dir", "stubs"), "data/files/clip.3gp").toPath());
	}

	/** Keeps an item in the keystore as a download with the given status and file bytes. */
	static void keep(ContentDatabase store, ContentItem item, String status, byte[] bytes) throws Exception {
		// The row is saved first, then its downloadStatus is set through an update keyed by
		// contentID.
		store.saveKeystoreItem(item);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("contentID", item.dealId);
		values.put("downloadStatus", status);
		store.updateKeystoreItem(values);
		// Writes the file where FileDownloader looks, so the status and the bytes on disk agree.
		Files.write(new File(FileDownloader.getFilePath(item.expiry, RuntimeEnvironment.getApplication())).toPath(), bytes);
	}

	static boolean reported(CmsServer server, String id, String status) {
		for (Map<String, String> report : server.requests("downloadstatus")) {
			// Each report carries the content id in url and the status in dstatus.
			if (report.get("url").equals(id) && report.get("dstatus").equals(status)) {
				return true;
			}
		}
		return false;
	}

	private File file(String name) {
		return new File(FileDownloader.getFilePath(name, app));
	}

	private ActDownloads openDownloads() throws Exception {
		ActDownloads screen = Robolectric.buildActivity(ActDownloads.class).setup().get();
		// downloader is set once the screen is bound to the service.
		waitFor(() -> screen.downloader != null);
		// Drops services the screen started on opening, so getNextStartedService sees only what
		// the test causes.
		shadowOf(app).clearStartedServices();
		return screen;
	}

	@Test
	public void aPaidItemDownloadsToTheFolderAfterPauseAndResumeAndShowsAsDownloaded() throws Exception {
		// Only paid items get a download URL from the server.
		server.setPaid("101", true);
		ActDownloads screen = openDownloads();
		DownloadItem request = new DownloadItem();
		request.content = item("101", "Big River");
		new StartDownloadTask(screen, request).run();
		Intent start = shadowOf(app).getNextStartedService();
		// FILE_PATH holds just the file name.
		assertEquals("101.3gp", start.getStringExtra("FILE_PATH"));

		// Pausing the service's HandlerThread looper queues the work onStartCommand posts, so
		// pauseDownload(0) arrives before the download runs; idle then runs both in order.
		Looper downloadLooper = ((HandlerThread) ReflectionHelpers.getField(service, "thread")).getLooper();
		shadowOf(downloadLooper).pause();
		service.onStartCommand(start, 0, 1);
		service.pauseDownload(0);
		shadowOf(downloadLooper).idle();
		shadowOf(downloadLooper).unPause();
		// The paused download wrote no file, and its keystore row's website field holds "5".
		assertFalse(file("101.3gp").exists());
		assertEquals("5", store.getKeystoreItem("101").website);

		View row = screen.downloadingFragment.downloadingAdapter.getView(0, null, screen.downloadingFragment.listView);
		assertEquals("Download Paused", ((TextView) row.findViewById(R.id.speed)).getText().toString());
		// Continue restarts the download; status 2, identical bytes, the keystore value "2", a
		// server report and one row in the downloaded tab all follow.
		row.findViewById(R.id.btn_continue).performClick();
		waitFor(() -> FileDownloader.downloads.get(0).status == 2);
		assertArrayEquals(clip(), Files.readAllBytes(file("101.3gp").toPath()));
		assertTrue(FileDownloader.isDownloaded("101.3gp", app));
		assertEquals("2", store.getKeystoreItem("101").website);
		waitFor(() -> reported(server, "101", "2"));
		waitFor(() -> screen.downloadedFragment.downloadedAdapter.getCount() == 1);
		assertEquals("Big River", screen.downloadedFragment.downloadedAdapter.getDownload(0).description);
	}

	@Test
	public void anUnpaidItemGetsNoFile() throws Exception {
		ActDownloads screen = openDownloads();
		DownloadItem request = new DownloadItem();
		request.content = item("104", "Old Reel");
		new StartDownloadTask(screen, request).run();
		// With no URL from geturl no service is started.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("104", server.requests("geturl").get(0).get("cid"));

		// Starting the service directly with an empty REMOTE_PATH makes it call geturl again; the
		// download ends at status 3 with no file.
		Intent start = new Intent(app, FileDownloader.class).putExtra("FILE_PATH", "104.3gp").putExtra("REMOTE_PATH", "")
				.putExtra("CONTENT_WIDGET", item("104", "Old Reel"));
		service.onStartCommand(start, 0, 1);
		waitFor(() -> FileDownloader.downloads.get(0).status == 3);
		assertEquals(2, server.requests("geturl").size());
		assertFalse(file("104.3gp").exists());
	}

	@Test
	public void aPendingDownloadResumesAtStartTheTabsListTheirItemsAndDeleteRemovesTheFile() throws Exception {
		server.setPaid("101", true);
		// 101 is kept at status "5" with only its first 1000 bytes, 102 at "2" with the whole
		// clip.
		keep(store, item("101", "Big River"), "5", Arrays.copyOf(clip(), 1000));
		keep(store, item("102", "Mountain Echo"), "2", clip());
		// Only 101 is taken up as a pending download.
		ContentManager.getInstance(app).loadPendingDownloads(null);
		waitFor(() -> FileDownloader.downloads.size() == 1);

		ActDownloads screen = openDownloads();
		// Waits until the downloaded and all-downloads tabs each list one item.
		waitFor(() -> screen.downloadedFragment.downloadedAdapter.getCount() == 1
				&& screen.allDownloadsFragment.allAdapter.getCount() == 1);
		assertEquals("Mountain Echo", screen.downloadedFragment.downloadedAdapter.getDownload(0).description);
		assertEquals("101.3gp", ((DownloadItem) screen.downloadingFragment.downloadingAdapter.getItem(0)).content.expiry);
		assertEquals("Big River", screen.allDownloadsFragment.allAdapter.getItemAt(0).description);

		// Confirming removal at position 0 deletes 102's file, sets its status to "4" and reports
		// that to the server.
		screen.showRemoveDialog(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file("102.3gp").exists());
		assertEquals("4", store.getKeystoreItem("102").website);
		waitFor(() -> reported(server, "102", "4"));

		// Resuming 101 replaces the truncated file with the whole clip.
		screen.resumeDownload(0);
		waitFor(() -> FileDownloader.downloads.get(0).status == 2);
		assertArrayEquals(clip(), Files.readAllBytes(file("101.3gp").toPath()));
	}

	@Test
	public void aRecycledRowShowsDeleteAndTheProgressOfItsNewDownload() throws Exception {
		ActDownloads screen = openDownloads();
		DownloadItem done = new DownloadItem();
		done.content = item("102", "Mountain Echo");
		// One finished download (status 2) and one running with progress -1.
		done.status = 2;
		DownloadItem running = new DownloadItem();
		running.content = item("101", "Big River");
		running.status = 1;
		running.progress = -1;
		FileDownloader.downloads.addAll(Arrays.asList(done, running));
		DownloadsAdapter adapter = screen.downloadingFragment.downloadingAdapter;
		// Position 0's row is passed as convertView for position 1, so the recycled row must be
		// rebound and show the delete button.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete).getVisibility());

		// A later bind with progress 42 must turn the bar determinate and show 42.
		running.progress = 42;
		ProgressBar bar = (ProgressBar) adapter.getView(1, row, null).findViewById(R.id.progress_bar);
		assertFalse(bar.isIndeterminate());
		assertEquals(42, bar.getProgress());
	}

	@Test
	public void aDownloadedRowLoadsTheKeptImage() throws Exception {
		ContentItem kept = item("102", "Mountain Echo");
		// oldPrice holds the item's image URL.
		kept.oldPrice = server.baseUrl() + "/files/img/tile.png";
		keep(store, kept, "2", clip());
		ActDownloads screen = openDownloads();
		waitFor(() -> screen.downloadedFragment.downloadedAdapter.getCount() == 1);
		View row = screen.downloadedFragment.downloadedAdapter.getView(0, null, null);
		String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.imageView1));
		// Compared by prefix against the URI the image loader is loading for that view.
		assertTrue(loading, loading != null && loading.startsWith(kept.oldPrice));
	}

	@Test
	public void afterARotationTheTabsBelongToTheNewScreen() throws Exception {
		// recreate() destroys and rebuilds the screen as a rotation would; each restored tab's
		// owner must be the new screen, not the old one.
		ActDownloads rotated = Robolectric.buildActivity(ActDownloads.class).setup().recreate().get();
		assertFalse(rotated.getSupportFragmentManager().getFragments().isEmpty());
		for (Fragment tab : rotated.getSupportFragmentManager().getFragments()) {
			assertEquals(rotated, ((DownloadsFragment) tab).owner);
		}
	}

	@Test
	public void messagesForACollectedScreenAreDropped() {
		// Each handler with a null owner must drop messages and its finish call without throwing.
		new DownloadsHandler(null).handleMessage(Message.obtain(null, 0, "Saved"));
		new DownloadsHandler(null).finishOwner();
		new MyDownloadsHandler(null).handleMessage(Message.obtain(null, 0, "Saved"));
		new MyDownloadsHandler(null).finishDownloads();
	}

	@Test
	public void myDownloadsListsTheOwnedItems() throws Exception {
		// Only the paid item 201 is expected in the owned list.
		server.setPaid("201", true);
		ActMyDownloads screen = Robolectric.buildActivity(ActMyDownloads.class).setup().get();
		waitFor(() -> screen.adapter.getCount() == 1);
		assertEquals("Morning Song", screen.adapter.getItemAt(0).description);
	}
}
