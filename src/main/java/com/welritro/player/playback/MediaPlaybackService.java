/*
 * Plays one media URL at a time with a MediaPlayer inside a started, bindable service.
 * onStartCommand stores the URL, type and title from the intent and queues its action to a handler
 * on a background thread, which calls handleAction to play, pause or stop. Playing a new URL
 * prepares asynchronously; onPrepared starts playback, shows a foreground notification with pause
 * and close buttons for audio, and passes the event to listener when set. Phone calls pause
 * playback through CallStateListener, and onDestroy releases the player and ends the thread.
 */
package com.welritro.player.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;

public class MediaPlaybackService extends Service implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * Set by onStartCommand and cleared in onDestroy, so getInstance returns null until the
	 * service has received a start command.
	 */
	public static MediaPlaybackService instance = null;

	/**
	 * Created in onCreate; stop, onDestroy and ReleaseRunnable release it and set it to null, and
	 * playPending creates a new one when it is null.
	 */
	public MediaPlayer mediaPlayer;
	private Looper looper;

	private PhoneStateListener phoneListener;
	private TelephonyManager telephonyManager;

	NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;
	RemoteViews notificationViews;

	private String title = "", artist = "<unknown>";
	/**
	 * Static, so each onCreate replaces it with a handler bound to that instance's new background
	 * looper.
	 */
	private static ServiceMessageHandler serviceHandler;

	private final IBinder binder = new LocalBinder(this);

	/**
	 * pendingUrl is the last URL a start intent supplied and mediaUrl the one last given to the
	 * player; a play action prepares again whenever they differ.
	 */
	private String mediaType = "", pendingUrl = "", mediaUrl = "";

	private boolean paused = false;
	private String imageUrl = "";

	private PlaybackCallbacks listener = null;

	Bitmap artwork = null;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("SFPlayerservice", "service in onBind");
		return binder;
	}

	/**
	 * Sends an implicit broadcast carrying only the action; handleAction sends action_pause after
	 * starting and action_play after pausing.
	 */
	private void broadcastAction(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This first player gets no prepared or error listener; playPending sets both after reset.
		mediaPlayer = new MediaPlayer();

		// Start intents are handled one at a time, in arrival order, on this thread instead of the
		// main thread.
		HandlerThread handlerThread = new HandlerThread("FileDownladerThread",
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		looper = handlerThread.getLooper();
		serviceHandler = new ServiceMessageHandler(this, looper);

		phoneListener = new CallStateListener(this);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// Call-state events reach CallStateListener until onDestroy stops listening.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * Rebuilds the notification from the current title, artist and imageUrl and puts the service
	 * in the foreground with it.
	 */
	public void showNotification() {
		updateNotification(buildAction(android.R.drawable.ic_media_play, "Previous", "action_play"));
	}

	private void updateNotification(NotificationCompat.Action action) {
		// handleAction edits these builder and views fields in place for play and pause, so this
		// must have run once before those actions.
		notificationBuilder = new NotificationCompat.Builder(
				getApplicationContext(), "player")
				.setSmallIcon(R.drawable.aptifun_icon);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("player", "Player", NotificationManager.IMPORTANCE_LOW));
		}
		notificationViews = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.n_layout_medianotifcontrol);
		notificationViews.setTextViewText(R.id.notif_player_titile, title);
		notificationViews.setTextViewText(R.id.notif_player_artist, artist);
		// Starts on the pause icon because the notification is first built from onPrepared, just
		// after playback starts.
		notificationViews.setImageViewResource(R.id.btn_notif_play_pause,
				R.drawable.ic_vidcontrol_pause);

		if (!imageUrl.equalsIgnoreCase("") && imageUrl.startsWith("http")) {
			// loadImageSync blocks the calling thread until the image is loaded or fails.
			notificationViews.setImageViewBitmap(R.id.player_notif_imageView,
					ImageLoader.getInstance().loadImageSync(imageUrl));
		}

		Intent playerIntent = new Intent(getApplicationContext(),
				MediaPlaybackService.class);
		playerIntent.setAction("action_pause");
		playerIntent.putExtra("action_frag", true);

		// Both intents use request code 1 and the same flags. They differ by action, so PendingIntent
		// keeps them apart.
		PendingIntent notifPlayerIntent = PendingIntent.getService(
				getApplicationContext(), 1, playerIntent, PendingIntent.FLAG_IMMUTABLE);
		notificationViews.setOnClickPendingIntent(R.id.btn_notif_play_pause,
				notifPlayerIntent);

		Intent stopIntent = new Intent(getApplicationContext(),
				MediaPlaybackService.class);
		stopIntent.setAction("action_stop");
		stopIntent.putExtra("action_frag", true);
		PendingIntent notifStopIntent = PendingIntent.getService(
				getApplicationContext(), 1, stopIntent, PendingIntent.FLAG_IMMUTABLE);
		notificationViews.setOnClickPendingIntent(R.id.btn_notif_close,
				notifStopIntent);

		notificationBuilder.setContent(notificationViews);

		Notification not = notificationBuilder.build();

		// Both calls use id 1, so each later update replaces this same notification.
		startForeground(1, notificationBuilder.build());
		notificationManager.notify(1, not);
	}

	private NotificationCompat.Action buildAction(int id, String title, String action) {
		Intent intent = new Intent(getApplicationContext(),
				MediaPlaybackService.class);
		intent.setAction(action);

		PendingIntent pendingIntent = PendingIntent.getService(
				getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE);
		return new NotificationCompat.Action.Builder(id, title, pendingIntent)
				.build();
	}

	/**
	 * Runs on the handler thread once per start intent that has an action. Play resumes the player
	 * and rewires the button to pause, pause does the reverse, and stop removes the notification
	 * and releases the player.
	 */
	public void handleAction(String action, boolean isfromFrag) {
		// A new media URL, or a player released by stop, is prepared and starts once prepared.
		if (action.equalsIgnoreCase("action_play")
				&& (mediaPlayer == null || !pendingUrl.equals(mediaUrl))) {
			playPending();
			return;
		}
		Intent playerIntent = new Intent(getApplicationContext(),
				MediaPlaybackService.class);

		if (action.equalsIgnoreCase("action_play")) {
			playerIntent.setAction("action_pause");
			playerIntent.putExtra("action_frag", true);

			// The button is rewired to send the opposite action, so each tap toggles.
			PendingIntent notifPlayerIntent = PendingIntent.getService(
					getApplicationContext(), 1, playerIntent, PendingIntent.FLAG_IMMUTABLE);
			notificationViews.setImageViewResource(R.id.btn_notif_play_pause,
					R.drawable.ic_vidcontrol_pause);
			notificationViews.setOnClickPendingIntent(R.id.btn_notif_play_pause,
					notifPlayerIntent);

			try {
				if (mediaPlayer != null) {
					mediaPlayer.start();
					broadcastAction("action_pause");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			paused = false;
		} else if (action.equalsIgnoreCase("action_pause")) {
			paused = true;

			playerIntent.setAction("action_play");
			playerIntent.putExtra("action_frag", true);

			PendingIntent notifPlayerIntent = PendingIntent.getService(
					getApplicationContext(), 1, playerIntent, PendingIntent.FLAG_IMMUTABLE);
			notificationViews.setImageViewResource(R.id.btn_notif_play_pause,
					R.drawable.ic_vidcontrol_play);
			notificationViews.setOnClickPendingIntent(R.id.btn_notif_play_pause,
					notifPlayerIntent);

			try {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						broadcastAction("action_play");
					}
				}
			} catch (Exception e) {
				Log.e("sfmediaplayer ", "" + e);
			}
		} else if (action.equalsIgnoreCase("action_stop")) {
			paused = false;
			try {
				// cancel(1) removes this notification; cancelAll also removes any other
				// notifications the app posted.
				if (notificationManager != null) {
					notificationManager.cancel(1);
					notificationManager.cancelAll();
				}
				stopForeground(true);
				if (mediaPlayer != null) {
					mediaPlayer.release();
					broadcastAction("action_stop");
					// Null marks the player as released, so the next play action goes through
					// playPending.
					mediaPlayer = null;
				}
				// Returning skips the repost below, which would bring the notification back.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Unknown actions and a stop that threw also reach here and repost the notification.
		notificationBuilder.setOngoing(true);
		notificationBuilder.setContent(notificationViews);
		startForeground(1, notificationBuilder.build());
		notificationManager.notify(1, notificationBuilder.build());
	}

	/**
	 * reset puts a reused player back into the idle state so a new data source can be set;
	 * prepareAsync returns at once and onPrepared starts playback later.
	 */
	private void playPending() {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setDataSource(pendingUrl);
			// Recorded before preparation completes, so another play of the same URL during
			// preparation takes the resume path in handleAction.
			mediaUrl = pendingUrl;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MediaPlaybackService getInstance() {
		return instance;
	}

	public void releaseAsync() {
		new Thread(new ReleaseRunnable(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		instance = this;

		if (intent != null) {
			// The audio screen hands over what to play with its play action.
			if (intent.hasExtra("MEDIA_URL")) {
				pendingUrl = intent.getStringExtra("MEDIA_URL");
				mediaType = intent.getStringExtra("MEDIA_TYPE");
				title = intent.getStringExtra("MEDIA_TITLE");
			}
			// Intents without an action only store the media details; play, pause and stop go to
			// the background handler.
			if (intent.getAction() != null) {
				Message msg = serviceHandler.obtainMessage();
				msg.arg1 = startId;
				msg.obj = intent;
				serviceHandler.sendMessage(msg);
			}
		}
		// START_STICKY has the system recreate a killed service and call this with a null intent,
		// which the check above skips.
		return START_STICKY;
	}

	public void stopForegroundNotification() {
		stopForeground(true);
	}

	@Override
	public void onDestroy() {
		try {
			mediaPlayer.release();
			mediaPlayer = null;
			stopForeground(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		// quit ends the handler thread and drops any start intents still queued.
		looper.quit();
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			mp.start();
			// Only audio keeps the foreground notification; any other type removes it.
			if (mediaType.equalsIgnoreCase("audio")) {
				showNotification();
			} else {
				stopForegroundNotification();
			}
			if (listener != null) {
				listener.onPrepared(mp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		try {
			if (listener != null) {
				listener.onSeekComplete(mp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onInfo(mp, what, extra);
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (listener != null) {
				listener.onCompletion(mp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the error, then returns true when the service's player exists and reports not
	 * playing, and false when it is null or playing; a false return lets MediaPlayer go on to call
	 * its completion listener.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("MediaPlayerservice", "what : " + what);
		if (listener != null) {
			listener.onError(mp, what, extra);
		}

		boolean error = false;

		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					return error;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The error counts as handled only when playback has stopped
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				error = true;
			} else {
				error = false;
			}
		}

		return error;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (listener != null) {
			listener.onVideoSizeChanged(mp, width, height);
		}
	}

}
