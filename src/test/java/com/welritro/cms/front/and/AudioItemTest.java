/*
 * Drives the audio item screen against the CMS server started by CmsTestSupport: opening a tile
 * from home, loading recommendations, and playing and pausing MediaPlaybackService from the screen
 * and from its notification. Robolectric records started services rather than running them, so
 * deliver feeds each recorded intent to one ServiceController and every play or pause reaches the
 * same service instance. Other tests cover phone-call handling and service teardown, the rating
 * gate that depends on a downloaded file, a single dialog per tap, and handlers that outlive their
 * screen.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.player.playback.MediaPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest extends CmsTestSupport {
    /**
     * Built on the first deliver and reused for the rest of the test; JUnit makes a new test
     * instance per test, so each test starts with null.
     */
    private ServiceController<MediaPlaybackService> service;

    /** Runs the start command the app sent, as the system would. */
    private MediaPlaybackService deliver(Intent sent) {
        assertEquals(MediaPlaybackService.class.getName(), sent.getComponent().getClassName());
        if (service == null) {
            // create() runs only once, so onCreate happens once; every later intent reaches the
            // service only through startCommand.
            service = Robolectric.buildService(MediaPlaybackService.class, sent).create();
        }
        // Runs onStartCommand with flags 0 and start id 1 for the given intent, then returns the
        // live service.
        return service.withIntent(sent).startCommand(0, 1).get();
    }

    /**
     * Returns the item with that title from the pager's second page, or null while that page, its
     * adapter or the item's view is not ready, which lets it serve as a waitFor condition.
     */
    private static ContentItem tile(ActAptifun home, String title) {
        // getCount() > 1 keeps getItem(1) from being called before the pager has its pages.
        HomeFragment tab = home.pagerAdapter.getCount() > 1 ? (HomeFragment) home.pagerAdapter.getItem(1) : null;
        for (ContentItem item : tab == null || tab.adapter == null ? new ArrayList<ContentItem>() : tab.adapter.items) {
            // A bound view is required because the caller clicks it.
            if (item.description.equals(title) && item.view != null) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void audioTileOpensWithRecommendationsAndPlaysAndPausesThroughTheService() throws Exception {
        ActAptifun home = Robolectric.buildActivity(ActAptifun.class).setup().get();
        waitFor(() -> tile(home, "Night Talk") != null);
        // The tile click shows the content popup; openFromPopup taps its button and returns the
        // intent used to build the screen.
        tile(home, "Night Talk").view.performClick();
        ActAudioItem screen = Robolectric.buildActivity(ActAudioItem.class, openFromPopup()).setup().get();

        assertEquals("Night Talk", screen.titleText.getText().toString());
        waitFor(() -> !screen.relatedAdapter.items.isEmpty());
        // The first "recommend" request the server recorded sent itm=202.
        assertEquals("202", server.requests("recommend").get(0).get("itm"));
        // Taps the first tile of the first recommendation section and follows its popup to the
        // next screen's intent.
        Intent related = openRecommended(screen.relatedAdapter.items.get(0), 0);
        assertEquals(ActAudioItem.class.getName(), related.getComponent().getClassName());
        assertEquals("Morning Song", ((ContentItem) related.getSerializableExtra("CONTENT_WIDGET")).description);

        String url = server.baseUrl() + "/files/trailer.wav?cid=202";
        // Robolectric's media player shadow needs media info registered for a data source before
        // it can prepare it; this gives 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        screen.findViewById(R.id.audio_play).performClick();
        // The play button starts the service; Robolectric only records that intent.
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(url, play.getStringExtra("MEDIA_URL"));
        MediaPlaybackService player = deliver(play);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playback and exactly one posted notification must both appear before the test goes on.
        waitFor(() -> player.mediaPlayer.isPlaying() && shadowOf(notifications).size() == 1);

        screen.findViewById(R.id.audio_pause).performClick();
        // The pause click sends another intent, delivered to the same service instance.
        deliver(shadowOf(app).getNextStartedService());
        waitFor(() -> !player.mediaPlayer.isPlaying());

        screen.findViewById(R.id.audio_play).performClick();
        deliver(shadowOf(app).getNextStartedService());
        waitFor(() -> player.mediaPlayer.isPlaying());
        // FLAG_NO_CREATE returns only a PendingIntent that already exists with request code 1 and
        // action_pause, so this finds the one the service made for its notification; if none
        // existed it would be null and send() would fail the test.
        PendingIntent notificationPause = PendingIntent.getService(app, 1,
                new Intent(app, MediaPlaybackService.class).setAction("action_pause"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        notificationPause.send();
        // Sending the PendingIntent is recorded as another started service, which is then
        // delivered like the button intents.
        deliver(shadowOf(app).getNextStartedService());
        waitFor(() -> !player.mediaPlayer.isPlaying());
    }

    @Test
    public void messagesForACollectedScreenAreDropped() {
        // An AudioHandler holding null must ignore a message and finishActivity without throwing.
        new AudioHandler(null).handleMessage(Message.obtain(null, 0, "Saved"));
        new AudioHandler(null).finishActivity();
    }

    @Test
    public void aCallResumesOnlyWhatItPausedAndTheServiceLetsGoOfTheLineWhenDestroyed() throws Exception {
        String url = server.baseUrl() + "/files/trailer.wav?cid=201";
        // A 60,000 ms duration keeps the clip from ending during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Starts playback directly with action_play and the URL, without going through the screen.
        MediaPlaybackService player = deliver(new Intent(app, MediaPlaybackService.class).setAction("action_play")
                .putExtra("MEDIA_URL", url).putExtra("MEDIA_TYPE", "audio"));
        waitFor(() -> player.mediaPlayer.isPlaying());
        deliver(new Intent(app, MediaPlaybackService.class).setAction("action_pause"));
        waitFor(() -> !player.mediaPlayer.isPlaying());

        ShadowTelephonyManager line = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // A ring then idle after the user paused must not restart playback, since the call paused
        // nothing.
        line.setCallState(TelephonyManager.CALL_STATE_RINGING);
        line.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player.mediaPlayer.isPlaying());

        // Taken before destroy so the looper's thread can still be checked afterwards.
        Looper looper = ReflectionHelpers.getField(player, "looper");
        service.destroy();
        // After destroy the shadow telephony manager holds no phone-state listener registrations.
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(line, "phoneStateRegistrations")).isEmpty());
        waitFor(() -> !looper.getThread().isAlive());
    }

    @Test
    public void ratingIsRefusedBeforeDownloadAndPostedAfter() throws Exception {
        // expiry is the file name the download check looks for.
        ContentItem item = new ContentItem();
        item.dealId = "202";
        item.title = "audio";
        item.expiry = "202-rating.wav";
        ActivityController<ActAudioItem> controller = Robolectric.buildActivity(ActAudioItem.class,
                new Intent(app, ActAudioItem.class).putExtra("CONTENT_WIDGET", item)).setup();
        ActAudioItem screen = controller.get();
        // A single ACTION_DOWN at (1, 1) is enough to trigger the rating bar's touch handling.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        screen.ratingBar.dispatchTouchEvent(touch);
        // With no file on disk the touch only shows this refusal.
        assertEquals("You can only rate this after Downloading.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // mkdirs because the download folder may not exist yet; one byte is enough for the file to
        // count as present.
        File file = new File(FileDownloader.getFilePath(item.expiry, screen));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] { 1 });
        // Pausing and resuming makes the screen take up the file that now exists before the second
        // touch.
        controller.pause().resume();
        screen.ratingBar.dispatchTouchEvent(touch);
        // The dialog's view is a LinearLayout whose first child is the RatingBar; setting it to 4
        // and confirming posts the rating.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setRating(4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.requests("postrate").isEmpty());
        // The rating is sent as the float text "4.0".
        assertEquals("4.0", server.requests("postrate").get(0).get("rate"));
        // Deleted so later tests do not find a downloaded file.
        file.delete();
    }

    @Test
    public void aTapOnTheRatingBarOpensOneDialog() throws Exception {
        ContentItem item = new ContentItem();
        item.dealId = "202";
        item.title = "audio";
        ActAudioItem screen = Robolectric.buildActivity(ActAudioItem.class,
                new Intent(app, ActAudioItem.class).putExtra("CONTENT_WIDGET", item)).setup().get();
        // A full down, move and up gesture must open exactly one dialog, not one per event.
        screen.ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        screen.ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2, 1, 0));
        screen.ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 2, 1, 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
