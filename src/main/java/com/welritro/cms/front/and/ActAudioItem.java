/*
 * Shows one audio item with its thumbnail, texts and rating, lets the user download, pause, resume
 * or retry it, and starts or pauses playback by sending intents to MediaPlaybackService. onCreate
 * reads the item, wires the views and a receiver for download broadcasts, then loadItem fills the
 * views and requests recommendations. updateActionViews turns the download state held by
 * FileDownloader into button text and panel visibility. It runs on load, on every resume and on
 * each DOWNLOAD_UPDATE or DOWNLOAD_FINISH broadcast. notifyHandler posts messages to the static
 * handler made by the latest onCreate.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.core.Logger;
import com.welritro.cms.front.and.core.ResultCallback;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.QuiltView;
import com.welritro.player.playback.MediaPlaybackService;

import java.util.ArrayList;

/**
 * Detail screen of a music or audio item passed as the "CONTENT_WIDGET" extra. Playback runs in
 * MediaPlaybackService: the downloaded file when there is one, else the item's trailer.
 */
public class ActAudioItem extends android.support.v7.app.AppCompatActivity {
	static String TAG = "vAptifunAudioItem";
	/**
	 * Static so notifyHandler can reach it without an instance. Each onCreate replaces it, so
	 * messages go to the most recently created screen.
	 */
	private static AudioHandler handler = null;
	ContentManager contentManager = null;
	public ResultCallback resultHandler = null;
	public ContentItem contentItem;
	FooterAdapter relatedAdapter = null;
	View loadingView;
	Fragment player;
	TextView statusText, downloadStatusText, titleText, subtitleText, descriptionText;
	String statusMessage = "";
	Button actionButton, pauseButton, resumeButton, retryButton;
	View downloadPanel;
	ImageView thumbnailView;
	RatingBar ratingBar;
	FileDownloader downloadController;
	DownloadItem downloadItem;
	boolean downloaded = false;
	boolean actionEnabled = true;
	String actionMode = "";
	boolean promptBeforeDownload = false;
	boolean videoSelected = false, videoRequested = false;
	/**
	 * Created with the field, so it exists before onCreate registers it for the two download
	 * actions.
	 */
	AudioUpdateReceiver updateReceiver = new AudioUpdateReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentManager = ContentManager.getInstance(getApplicationContext());
		resultHandler = new AudioEventListener(this);
		// The extra must be a serialized ContentItem. Without it the screen closes before any view
		// or the handler is set up, and onDestroy then skips unregistering because contentItem is
		// still null.
		contentItem = (ContentItem) getIntent().getSerializableExtra("CONTENT_WIDGET");
		if (contentItem == null) {
			finish();
			return;
		}
		handler = new AudioHandler(this);
		setContentView(R.layout.n_layout_audio_item);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Details");
		CmsUtils.setupBackToolbar(this, toolbar);

		thumbnailView = (ImageView) findViewById(R.id.audio_thumbnail);
		titleText = (TextView) findViewById(R.id.audio_title);
		subtitleText = (TextView) findViewById(R.id.audio_subtitle);
		descriptionText = (TextView) findViewById(R.id.audio_description);
		ratingBar = (RatingBar) findViewById(R.id.audio_rating);
		ratingBar.setOnTouchListener(new RatingTouchListener(this));
		statusText = (TextView) findViewById(R.id.audio_status);
		actionButton = (Button) findViewById(R.id.audio_action);
		actionButton.setOnClickListener(new ActionClickListener(this));
		downloadPanel = findViewById(R.id.audio_download_panel);
		downloadStatusText = (TextView) findViewById(R.id.audio_download_status);
		pauseButton = (Button) findViewById(R.id.audio_download_pause);
		pauseButton.setOnClickListener(new PauseClickListener(this));
		resumeButton = (Button) findViewById(R.id.audio_download_resume);
		resumeButton.setOnClickListener(new ResumeClickListener(this));
		retryButton = (Button) findViewById(R.id.audio_download_retry);
		retryButton.setOnClickListener(new RetryClickListener(this));

		loadingView = findViewById(R.id.audio_related_section);
		QuiltView relatedList = (QuiltView) findViewById(R.id.audio_related);
		relatedAdapter = new FooterAdapter(this, new ArrayList<ContentItem>(), R.layout.n_view_load_progress);
		relatedList.setAdapter(relatedAdapter);
		relatedList.setOnClickListener(new RelatedItemSelectListener(this));

		// Both the finished and the progress actions reach the same receiver, and each one
		// triggers updateActionViews.
		IntentFilter filter = new IntentFilter("DOWNLOAD_FINISH");
		filter.addAction("DOWNLOAD_UPDATE");
		CmsUtils.registerAppReceiver(this, updateReceiver, filter);
		loadItem(contentItem);
	}

	/**
	 * Shows the item and asks the CMS for its recommendations, which AudioHandler lists.
	 */
	void loadItem(ContentItem item) {
		contentItem = item;
		titleText.setText(item.description);
		subtitleText.setText(item.shortDescription);
		descriptionText.setText(item.longDescription);
		ratingBar.setRating(item.rating);
		// Only headers starting with http, which includes https, are loaded. Any other header
		// leaves the layout's own image.
		if (item.header.startsWith("http")) {
			ImageLoader.getInstance().displayImage(item.header, thumbnailView, contentManager.getDisplayOptions());
		}
		updateActionViews();
		// The related section is shown and set to loading before the request is made, so it is
		// visible while the recommendations are awaited.
		loadingView.setVisibility(View.VISIBLE);
		relatedAdapter.setLoading(true);
		contentManager.loadAudioRecommendations(this);
	}

	void clearCurrentItem() {
		relatedAdapter.replaceItems(new ArrayList<ContentItem>());
	}

	/**
	 * Reads the download state of the item: a finished file opens (plays), a download in the
	 * service shows the download panel, anything else offers the download.
	 */
	void updateActionViews() {
		// Items are matched on the expiry field, the same key used by FileDownloader.isDownloaded
		// and getFilePath. If the list holds duplicates, the loop keeps the last match.
		downloaded = FileDownloader.isDownloaded(contentItem.expiry, this);
		downloadController = FileDownloader.getInstance();
		downloadItem = null;
		for (int i = 0; i < FileDownloader.downloads.size(); i++) {
			if (FileDownloader.downloads.get(i).content.expiry.equals(contentItem.expiry)) {
				downloadItem = FileDownloader.downloads.get(i);
			}
		}
		// A downloaded file makes the action OPEN. Otherwise the mode is empty and the button
		// offers Download.
		actionMode = downloaded ? "OPEN" : "";
		actionButton.setText(downloaded ? "Open" : "Download");
		statusMessage = downloaded ? "Downloaded" : "";
		statusText.setText(statusMessage);
		// With no queued item the status is taken as 4, which, like 2, enables the action and
		// hides the download panel. Example: status 5 gives actionEnabled false, so the panel
		// shows with only Resume and the text Download Paused. Status 0 or 1 shows only Pause and
		// the text Downloading..., and status 3 shows Retry and Download Failed.
		int status = downloadItem == null ? 4 : downloadItem.status;
		actionEnabled = status == 2 || status == 4;
		downloadPanel.setVisibility(actionEnabled ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(status == 0 || status == 1 ? View.VISIBLE : View.GONE);
		resumeButton.setVisibility(status == 5 ? View.VISIBLE : View.GONE);
		retryButton.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
		if (status == 3) {
			downloadStatusText.setText("Download Failed");
		} else if (status == 5) {
			downloadStatusText.setText("Download Paused");
		} else {
			downloadStatusText.setText("Downloading...");
		}
	}

	void prepareDownload() {
		statusMessage = "Starting...";
		statusText.setText(statusMessage);
	}

	/**
	 * The download runs on a new DownloadThread rather than on the UI thread.
	 */
	void startDownload() {
		new DownloadThread(this).start();
	}

	/**
	 * These are the same two steps as the download prompt's positive button: show Starting...,
	 * then begin a new download.
	 */
	void reinstallItem() {
		prepareDownload();
		startDownload();
	}

	void showDownloadPrompt() {
		new AlertDialog.Builder(this).setTitle(AppConfig.appTitle)
				.setMessage("Download " + contentItem.description + "?")
				.setPositiveButton("Download", new AudioDownloadPromptListener(this))
				.setNegativeButton("Cancel", new DialogCancelListener(this)).show();
	}

	/**
	 * Hands the existing DownloadItem to a DownloadStartTask on a new thread instead of starting a
	 * fresh download.
	 */
	void resumeDownload(DownloadItem item) {
		new Thread(new DownloadStartTask(this, item)).start();
	}

	/**
	 * A failed download starts again from a freshly resolved address.
	 */
	void retryDownload(DownloadItem item) {
		prepareDownload();
		startDownload();
	}

	void openItem() {
		playAudio(null);
	}

	/**
	 * Plays the local file when the item is downloaded, else uses trailerUrl. A trailer that does
	 * not start with http gets a warning and no intent. The service receives action_play with the
	 * URL, the type audio and the title as extras.
	 */
	public void playAudio(View v) {
		String url = downloaded ? FileDownloader.getFilePath(contentItem.expiry, this) : contentItem.trailerUrl;
		if (!downloaded && !url.startsWith("http")) {
			showWarning(this, "Download this item to play it.");
			return;
		}
		Intent intent = new Intent(this, MediaPlaybackService.class);
		intent.setAction("action_play");
		intent.putExtra("MEDIA_URL", url);
		intent.putExtra("MEDIA_TYPE", "audio");
		intent.putExtra("MEDIA_TITLE", contentItem.description);
		startService(intent);
	}

	/**
	 * Sends action_pause to the same service with no extras.
	 */
	public void pauseAudio(View v) {
		startService(new Intent(this, MediaPlaybackService.class).setAction("action_pause"));
	}

	/**
	 * Builds the rating dialog in code: a five-star bar above a label, with RatingLabelListener
	 * receiving the label and each rating change. OK passes the bar to RatingDialogOkListener.
	 */
	void showRatingDialog() {
		RatingBar bar = new RatingBar(this);
		bar.setNumStars(5);
		TextView label = new TextView(this);
		label.setText("unrated");
		label.setTextColor(Color.WHITE);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(bar);
		layout.addView(label);
		bar.setOnRatingBarChangeListener(new RatingLabelListener(this, label));
		new AlertDialog.Builder(this).setTitle("Rate This !!").setView(layout)
				.setPositiveButton(android.R.string.ok, new RatingDialogOkListener(this, bar))
				.setNegativeButton("Cancel", new DialogCancelListener(this)).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the download state again, because downloads can change while the screen is hidden.
		updateActionViews();
	}

	@Override
	public void onDestroy() {
		// The receiver is registered only after onCreate's null check passes, so it is
		// unregistered only when the item was present.
		if (contentItem != null) {
			unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Always reports the selection as handled, including items other than home.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	static void showWarning(ActAudioItem act, String message) {
		new AlertDialog.Builder(act).setTitle(AppConfig.appTitle).setMessage(message)
				.setPositiveButton("Ok", new DialogDismissListener(act)).show();
	}

	/**
	 * Posts the toast to the UI thread, so the method may be called from a worker thread.
	 */
	static void showNotice(ActAudioItem act, String message) {
		act.runOnUiThread(new ToastTask(act, message));
	}

	/**
	 * Tells the open screen to read the download state again, once the service has the item.
	 */
	static void broadcastUpdate(Context context, String message) {
		Logger.getInstance().logDebug(TAG, message);
		context.sendBroadcast(new Intent("DOWNLOAD_UPDATE").setPackage(context.getPackageName()));
	}

	/**
	 * Requires an instance to have run onCreate, because handler is only assigned there.
	 */
	static void notifyHandler(String message, int what) {
		Message msg = Message.obtain(handler, what);
		msg.obj = message;
		handler.sendMessage(msg);
	}
}
