/*
 * Runs on the service's worker thread for each pushed intent. When the intent has a message, its
 * text, sid and derived action go into static fields for other screens to read. An http(s)
 * attachment is handled by running FileDownloadTask directly on this thread with a cache file as
 * target, and then a notification that opens ActGameSplash is posted. onFileDownloaded turns a
 * file into the picture that showNotification adds as large icon and big picture. The wakeful
 * intent is completed for every intent, including ones without a message, so the receiver's wake
 * lock is released.
 */
package com.welritro.cms.front.and;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;

import java.io.File;

/**
 * Takes a pushed message: keeps its text and item id for the home screen, fetches its picture and
 * shows the notification, which opens the app.
 */
public class EAGCMIntentService extends IntentService {

	public static String pendingMessage = "";
	public static String pendingAction = "";
	public static String lastSid = "";

	String downloadUrl = "";
	private Bitmap picture;

	public EAGCMIntentService() {
		super("EAGCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent.hasExtra("message")) {
			pendingMessage = intent.getStringExtra("message");
			lastSid = intent.hasExtra("sid") ? intent.getStringExtra("sid") : "";
			// The action is "OPEN" only when a non-empty sid came with the message; otherwise it
			// is empty.
			pendingAction = lastSid.equals("") ? "" : "OPEN";
			downloadUrl = intent.hasExtra("url") ? intent.getStringExtra("url") : "";
			// Cleared for each message so a picture from an earlier push never appears on this
			// one.
			picture = null;
			if (downloadUrl.startsWith("http")) {
				new FileDownloadTask(this, new File(getCacheDir(), "gcm_attachment")).run();
			}
			showNotification();
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	void onFileDownloaded(String path) {
		picture = BitmapFactory.decodeFile(path);
	}

	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("gcm", AppConfig.appTitle, NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent open = new Intent(this, ActGameSplash.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.n_gcm_text);
		views.setTextViewText(R.id.gcm_text, pendingMessage);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "gcm")
				.setSmallIcon(R.drawable.aptifun_icon)
				.setContentTitle(AppConfig.appTitle)
				.setContentText(pendingMessage)
				.setContent(views)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (picture != null) {
			builder.setLargeIcon(picture).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
		}
		// A fixed id, so each new message replaces the notification of the one before.
		manager.notify(2, builder.build());
	}
}
