/*
 * Tests of the media item screen's player, run under Robolectric against the CmsServer that
 * CmsTestSupport starts. Each test takes an item through download, which fetches it, asks for its
 * licence and copies the granted file into the downloads folder. It then opens ActMediaItem with
 * that item through open, which waits for the vpaid request and for the content manager to hold
 * the item, and usually presses play through play. The shadow media player is set up before each
 * test, so media timing depends only on how far the main looper is idled.
 */
package com.welritro.player.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.CmsTestSupport;
import com.welritro.cms.front.and.ActMediaItem;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends CmsTestSupport {
	@Before
	public void setUp() throws Exception {
		// Every source reports a duration of 60000 ms and becomes prepared after 10 ms of looper
		// time, so idling 61 s runs a video to its end and a seek to 500 of the seek bar's 1000
		// steps lands at 30000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
	}

	/** Takes the item from the CMS, gets its licence through geturl and stores the granted file. */
	private ContentItem download(String id, String iapid) throws Exception {
		ContentItem item = fetchItem(id);
		item.closeMarker = iapid;
		ContentManager.getInstance(app).refreshContent(item);
		// item.address is read here after refreshContent has run; the file is stored under
		// item.expiry, the name the player and FileDownloader look it up by.
		try (InputStream in = new URL(item.address).openStream()) {
			Files.copy(in, new File(FileDownloader.getFilePath(item.expiry, app)).toPath());
		}
		return item;
	}

	private ActMediaItem open(ContentItem item) throws Exception {
		Intent intent = new Intent(app, ActMediaItem.class).putExtra("CONTENT_WIDGET", item);
		ActMediaItem screen = Robolectric.buildActivity(ActMediaItem.class, intent).setup().get();
		// The content manager's currentContent is compared by dealId, so a wait started before the
		// screen takes up this item keeps polling until it does.
		waitFor(() -> !server.requests("vpaid").isEmpty() && ContentManager.getInstance(app).currentContent.dealId.equals(item.dealId));
		return screen;
	}

	private static VideoPlayerFragment player(ActMediaItem screen) {
		return (VideoPlayerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.trailerview_container);
	}

	private static VideoPlayerFragment play(ActMediaItem screen) throws Exception {
		VideoPlayerFragment player = player(screen);
		player.playButton.performClick();
		// The controller exists only after play is pressed, so the wait checks it before the test
		// touches it.
		waitFor(() -> player.controller != null && player.mediaPlayer.isPlaying());
		return player;
	}

	@Test
	public void downloadedItemPlaysFromTheLocalServerPausesAndSeeks() throws Exception {
		ContentItem item = download("102", "");
		VideoPlayerFragment player = play(open(item));

		String url = shadowOf(player.mediaPlayer).getSourceUri().toString();
		// The player reads the file through LocalMediaServer on localhost, and the bytes it serves
		// must equal the stored file byte for byte.
		assertTrue(url, url.startsWith("http://localhost:" + LocalMediaServer.PORT + "/102.3gp?"));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File(FileDownloader.getFilePath("102.3gp", app)).toPath()), in.readAllBytes());
		}
		assertTrue(player.controller.visible);

		player.controller.findViewById(R.id.vc_pause).performClick();
		assertFalse(player.mediaPlayer.isPlaying());

		// 500 of 1000 thousandths of the 60000 ms duration gives 30000 ms; idling the looper lets
		// the seek run before the position is read.
		shadowOf(player.controller.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.controller.seekBar, 500, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, player.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void adSlotsPlayTheTrailerOfTheProductTheyNameAndSkipResumesTheVideo() throws Exception {
		openHome();
		server.setPaid("101", true);
		VideoPlayerFragment player = player(open(download("101", "")));
		player.playButton.performClick();

		RelativeLayout overlay = null;
		// One pass per ad slot, in order; each slot's ad is the trailer of the product it names,
		// so its URI ends in cid=101, then cid=102.
		for (String product : new String[] { "101", "102" }) {
			waitFor(() -> player.adView.getParent() == player.videoContainer);
			assertEquals(View.GONE, player.surfaceView.getVisibility());
			assertEquals(server.baseUrl() + "/files/trailer.3gp?cid=" + product,
					ReflectionHelpers.getField(player.adView, "videoUri").toString());
			// The ad's controller may ask to start before the ad is prepared; it starts once prepared.
			player.adView.start();
			SurfaceHolder holder = player.adView.getHolder();
			// The fake surface holder does not fire its callbacks itself, so surfaceCreated is
			// called here to give the ad view its surface.
			for (SurfaceHolder.Callback callback : shadowOf(player.adView).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(holder);
			}
			waitFor(() -> skipButton(player.videoContainer) != null);
			assertTrue(player.adView.isPlaying());
			// The next ad's overlay replaces this one in the container.
			assertTrue(overlay == null || overlay.getParent() == null);
			overlay = player.adView.adLayout;

			skipButton(player.videoContainer).performClick();
			assertEquals(View.VISIBLE, player.surfaceView.getVisibility());
			assertEquals(null, player.adView.getParent());
			// Taken out of the container, the view loses its surface, as on a device.
			for (SurfaceHolder.Callback callback : shadowOf(player.adView).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceDestroyed(holder);
			}
		}
		waitFor(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
		// The second slot is marked shown once its ad has been skipped and the main video is
		// playing again.
		assertTrue(ContentManager.getInstance(app).currentContent.ads.get(1).shown);

		// Hiding the video for an ad also stops the progress timer.
		player.hideVideo(true);
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
		// hideVideo cancelled positionTimer.
		assertThrows(IllegalStateException.class, () -> player.positionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
	}

	/**
	 * Depth-first search of the view tree for a Button with the text "Skip Ad"; a null result
	 * keeps waitFor polling.
	 */
	private static Button skipButton(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals("Skip Ad")) {
				return (Button) child;
			}
			Button inside = child instanceof ViewGroup ? skipButton((ViewGroup) child) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}

	@Test
	public void theEndOfTheVideoShowsTheControls() throws Exception {
		VideoPlayerFragment player = play(open(download("102", "")));
		// The controls are hidden first, so seeing them after the 61 s run proves they were shown
		// again when playback ended.
		player.controller.hide();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(player.mediaPlayer.isPlaying());
		assertTrue(player.controller.visible);
	}

	@Test
	public void expiredDownloadDoesNotPlayAndSaysSo() throws Exception {
		server.setPaid("104", true);
		// No play call here: an expired licence shows waitText with the expiry message instead of
		// the play button.
		VideoPlayerFragment player = player(open(download("104", "")));

		assertEquals(View.VISIBLE, player.waitText.getVisibility());
		assertExpired(player);
	}

	@Test
	public void trialPlaysForItsTimeAndStaysEndedAfterARestart() throws Exception {
		// Taken before the licence is granted; the sleep below uses it to get past the trial's end
		// by the wall clock.
		long granted = System.currentTimeMillis();
		ActMediaItem screen = open(download("103", "trial103"));
		VideoPlayerFragment player = play(screen);

		// Checks at 2 s, still playing, and at 3 s, when the screen replaces its player fragment,
		// bracket the trial's end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.mediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> player(screen) != player);

		ContentItem stored = ContentManager.getInstance(app).getDownloader().getKeystoreItem("103");
		assertEquals("2", stored.limit);
		assertEquals(0, stored.updatedAt);
		assertEquals(null, player.mediaPlayer);
		assertExpired(player(screen));

		// The stand-in's trial runs on the wall clock. The restart comes after its end, as it does on a device.
		Thread.sleep(Math.max(0, granted + 3000 - System.currentTimeMillis()));
		// Dropping the instance and setting isLoading makes openHome load as at a fresh start; the
		// wait ends when that load clears the flag.
		ReflectionHelpers.setStaticField(ContentManager.class, "instance", null);
		ContentManager.isLoading = true;
		openHome();
		waitFor(() -> !ContentManager.isLoading);
		assertEquals(1, server.requests("mdownloads").size());
		ContentItem again = fetchItem("103");
		again.closeMarker = "trial103";
		ContentManager.getInstance(app).refreshContent(again);
		// The first geturl request came from download; this second one grants no address, so the
		// item stays expired.
		assertEquals(2, server.requests("geturl").size());
		assertEquals("", again.address);
		assertExpired(player(open(again)));
	}

	private static void assertExpired(VideoPlayerFragment player) {
		assertEquals(View.GONE, player.playButton.getVisibility());
		assertTrue(player.waitText.getText().toString().startsWith("Your license has expired."));
	}
}
