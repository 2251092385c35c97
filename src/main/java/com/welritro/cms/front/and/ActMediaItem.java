/*
 * Shows the detail page for one content item that arrives as a serializable "CONTENT_WIDGET"
 * extra: header text, screenshots, rating, recommendations, comments, either a still header image
 * or a VideoPlayerFragment, and an action button that buys, downloads, installs or opens the item.
 * onCreate swaps in ContentManager's newer copy of the item and merges stored download data
 * through loadDownloadState. onResume binds the FileDownloader service, and refreshDownloadState
 * then recomputes the button and the download panel. Download progress arrives in
 * MyResultReceiver, which finds this item's entry in the static FileDownloader lists by
 * item.expiry and stores its status as text in item.website. updateDownloadUi and
 * refreshButtonState read item.website together with the isInstalled, isOnSale and isAppOpenable
 * flags.
 */
package com.welritro.cms.front.and;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.analytics.Analytics;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.CacheDirs;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.core.ResultCallback;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.ContentModel;
import com.welritro.cms.front.and.model.ItemTypeOne;
import com.welritro.cms.front.controls.ExpandableTextView;
import com.welritro.cms.front.controls.FlowLayout;
import com.welritro.cms.front.controls.FlowLayoutParams;
import com.welritro.cms.front.controls.QuiltView;
import com.welritro.player.playback.VideoPlayerFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ActMediaItem extends android.support.v7.app.AppCompatActivity {
	/**
	 * Static, so all instances share it. Each onCreate replaces it with a MediaHandler for the
	 * newest activity, and postMessage sends there. Until the first onCreate it is null, and
	 * postMessage then fails when sendMessage is called on it.
	 */
	private static Handler handler = null;
	ContentManager contentManager = null;
	QuiltView recommendList, commentsList;
	/**
	 * True when FileDownloader.isDownloaded finds the file named by item.expiry, so it tracks the
	 * downloaded file, while isAppOpenable tracks an installed package. Each loadDownloadState
	 * recomputes it.
	 */
	boolean isInstalled = false;
	private ProgressDialog progressDialog = null;
	public ResultCallback resultHandler = null;
	public FileDownloader downloadService;
	public MyResultReceiver resultReceiver;
	/**
	 * Text that refreshButtonState writes onto buyingDetails; bindDownloadViews also uses its
	 * starting value as the download panel title.
	 */
	String actionLabel = "Download";
	PackageManager packageManager = null;
	FooterAdapter recommendAdapter = null, commentsAdapter = null;
	/**
	 * One list backs both the comment and recommendation adapters, and it starts empty here.
	 */
	private ArrayList<ContentItem> items = new ArrayList<ContentItem>();
	public ContentItem item;
	/**
	 * Stays -10 when item.label names no installed package, because the lookup in onCreate then
	 * throws and is caught.
	 */
	private int versionCode = -10;
	Fragment videoFragment = null;
	private FrameLayout trailerContainer = null;
	private int screenHeight, screenWidth;
	public boolean isPortrait = false;
	private String publicKey = "YOUR_PLAY_LICENSE_PUBLIC_KEY";

	private LinearLayout pricingLayout = null;
	TextView buyingDetails = null;
	/**
	 * Set by isOnSaleWindow whenever loadDownloadState runs. It is also forced true for a single
	 * free option or a selected trial option in buildPricingOptions, and for apps without the
	 * "_SF_" marker in refreshButtonState. updateDownloadUi does nothing while it is false.
	 */
	boolean isOnSale = false;
	private ImageView thumbnailView = null;
	private LinearLayout innerMainLayout = null;
	private ScrollView scrollView = null;
	private Button commentsButton = null;
	boolean isAppOpenable = false;

	private RelativeLayout trailerLayout = null;
	public int selectedIndex = 0;
	boolean isAppType = false;
	/**
	 * One of "OPEN", "REINS" or "DOWNLOAD" once refreshButtonState or the result receiver has
	 * chosen an action, and empty before that.
	 */
	String pendingAction = "";
	private GalleryAdapter galleryAdapter = null;

	LinearLayout downloadProgressLayout;
	TextView downloadTitle, speedText;
	ProgressBar progressBar;
	Button pauseButton, continueButton;
	/**
	 * Percent of item.email bytes already on disk, computed once in bindDownloadViews; the
	 * receiver later sets the bar directly.
	 */
	int downloadProgress = 0;
	RelativeLayout reviewsLayout;
	TextView reviewsTotalText, noCommentsText;
	FlowLayout tagFlowLayout;
	TextView tagsText;
	ImageView wishlistIcon;
	TextView developerText;
	/**
	 * True while updateDownloadUi has shown the panel, and cleared wherever the panel is hidden
	 * for a finished or reset download.
	 */
	boolean isDownloadPanelVisible = false;
	/**
	 * Position of this item's entry in FileDownloader.downloads. It is set by prepareDownload,
	 * refreshDownloadState and the receiver, and read by startDownload.
	 */
	int downloadIndex = 0;
	/**
	 * Set true by buildPricingOptions whenever isOnSale is false, and never cleared in this class.
	 */
	boolean isUnavailable = false;
	Dialog dialog = null;
	private boolean isBusy = false;

	/**
	 * Created with the activity on the main thread, so the trial runnables posted to it run there.
	 */
	Handler uiHandler = new Handler();
	/**
	 * Cleared by onPause after unbinding. MyResultReceiver and onDestroy check it, so results
	 * received while unbound are dropped.
	 */
	public boolean isServiceBound = false;
	ServiceConnection serviceConnection = new MediaItemServiceConnection(
			this);
	/**
	 * Lets the receiver reload the player only once, the first time a video download passes 5
	 * percent; later updates go through refreshUiAsync instead.
	 */
	boolean isFirstPlayback = true;
	/**
	 * While true and the download is below 5 percent, the receiver shows a waiting message over
	 * the player. It is cleared once progress passes 5.
	 */
	boolean showBufferingMessage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* check orientation */
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
		}
		// Keeps the display awake for as long as this window is visible, including during
		// playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		contentManager = ContentManager.getInstance(getApplicationContext());
		resultHandler = new MediaResultCallback(this);
		packageManager = getPackageManager();
		// The whole item arrives as a Serializable. Without it there is nothing to show, so the
		// activity closes before any layout is set.
		item = (ContentItem) getIntent().getSerializableExtra("CONTENT_WIDGET");

		if (item == null) {
			finish();
			return;
		}

		// try to retrieve most recent object
		ContentItem currentItem = contentManager.findContentById(item.dealId);
		if (currentItem != null) {
			item = currentItem;
		}
		isAppType = isGameOrApp();

		// CacheDirs.rootPath is static, so this sets the downloads folder for every user of
		// CacheDirs, not only this screen.
		CacheDirs.rootPath = CacheDirs.getDownloadsDir(this);
		// Must run before the layout code, because bindDownloadViews, addVideoFragment and the
		// trailer branch read isInstalled, isOnSale and the merged download fields.
		loadDownloadState();

		try {
			// Version of the package named by item.label, looked up only to fill this field.
			versionCode = packageManager.getPackageInfo(item.label,
					PackageManager.GET_ACTIVITIES).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new MediaHandler(this);
		// All findViewById calls below depend on this layout being set first.
		setContentView(R.layout.n_layout_karbonn_mediaitem_game);

		setupToolbar();

		TextView mainText = (TextView) findViewById(R.id.nn_sminew_title);
		buyingDetails = (TextView) findViewById(R.id.buying_details);
		trailerLayout = (RelativeLayout) findViewById(R.id.trailerlayout);
		thumbnailView = (ImageView) findViewById(R.id.nn_sminew_thumbnail_big);
		reviewsLayout = (RelativeLayout) findViewById(R.id.n_user_review_total_layout);
		tagsText = (TextView) findViewById(R.id.tagsTextView);
		wishlistIcon = (ImageView) findViewById(R.id.wishlist_img);
		developerText = (TextView) findViewById(R.id.nn_sminew_developer);
		reviewsTotalText = (TextView) findViewById(R.id.n_user_review_total_textvw);

		trailerContainer = (FrameLayout) findViewById(R.id.trailerview_container);
		noCommentsText = (TextView) findViewById(R.id.no_comments_txtvw);
		// 200dp tall and as wide as the parent. setNormalLayout restores these same values.
		trailerContainer.getLayoutParams().height = dpToPx(200);
		trailerContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		trailerContainer.requestLayout();

		TextView descriptionHeading = (TextView) findViewById(R.id.nn_desc_heading);
		// item.longDescription is the description body set further down, so an empty body also
		// hides its heading.
		if (item.longDescription.equals("")) {
			descriptionHeading.setVisibility(View.GONE);
		}
		// Reads item.email and item.expiry, which loadDownloadState may just have filled from the
		// stored record.
		bindDownloadViews();
		developerText.setText(item.shortDescription);
		if (isAppType) {
			// For games and apps, "na" in item.trailerUrl counts as absent.
			// Without a trailer, item.header is shown as a still image and the screen is held in
			// portrait.
			if (!TextUtils.isEmpty(item.trailerUrl)
					&& !item.trailerUrl.equalsIgnoreCase("na")) {
				addVideoFragment(savedInstanceState);
				// In landscape the player takes the whole screen straight away.
				if (!isPortrait) {
					setFullscreenLayout();
				}
			} else if (!TextUtils.isEmpty(item.header)
					&& !item.header.equalsIgnoreCase("na")) {
				trailerContainer.setVisibility(View.GONE);
				thumbnailView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.header, thumbnailView, null, null);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		} else {
			// For other types, only a title of "video" gets a player. A downloaded file or a
			// usable trailer also locks the screen to portrait, and the player is added in both
			// cases.
			if (item.title.equalsIgnoreCase("video")) {
				if (isInstalled
						|| (!TextUtils.isEmpty(item.trailerUrl) && !item.trailerUrl
								.equalsIgnoreCase("na"))) {
					isPortrait = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				addVideoFragment(savedInstanceState);
			}
		}

		reviewsLayout.setClickable(true);
		reviewsLayout.setOnClickListener(new ReviewsClickListener(this));
		commentsList = (QuiltView) findViewById(R.id.n_user_commentsList);
		commentsList.setVisibility(View.VISIBLE);
		// Both adapters share the same items list and the same loading footer layout.
		commentsAdapter = new FooterAdapter(this, items,
				R.layout.n_view_load_progress);
		commentsList.setAdapter(commentsAdapter);
		commentsList.setOnClickListener(new OpenCommentsCallback(this));

		recommendList = (QuiltView) findViewById(R.id.n_sh_werecmmnd);
		recommendList.setVisibility(View.VISIBLE);
		recommendAdapter = new FooterAdapter(this, items,
				R.layout.n_view_load_progress);
		recommendList.setAdapter(recommendAdapter);
		recommendList.setOnClickListener(new ItemSelectCallbackAdapter(this));
		RatingBar ratingBar = (RatingBar) findViewById(R.id.nn_sminew_rating);
		Gallery gallery = (Gallery) findViewById(R.id.nn_sminew_viewFlipper1);

		galleryAdapter = new GalleryAdapter(this);
		// item.screenshotUrls is a comma-separated list of URLs. Blank entries and entries not
		// starting with "http" are skipped, so "a, , http…" yields one image. If none survive, the
		// gallery is hidden.
		if (item.screenshotUrls.equals("") || item.screenshotUrls.equalsIgnoreCase("na")) {
			gallery.setVisibility(View.GONE);
		} else {
			String[] urls = item.screenshotUrls.split(",");
			if (urls.length > 0) {
				int imageCount = 0;
				for (int i = 0; i < urls.length; i++) {
					urls[i] = urls[i].trim();
					if (urls[i].length() > 0
							&& urls[i].startsWith("http")) {
						ImageView screenshotView = new ImageView(this);

						// Size follows the URL: names containing "_portrait", and names with
						// neither marker, get 160 by 220 dp, while "_landscape" names fill the
						// width at 220 dp.
						if (urls[i].contains("_portrait")) {
							screenshotView.setLayoutParams(new Gallery.LayoutParams(
									dpToPx(160), dpToPx(220)));
						} else if (urls[i].contains("_landscape")) {
							screenshotView.setLayoutParams(new Gallery.LayoutParams(
									Gallery.LayoutParams.MATCH_PARENT, dpToPx(220)));
						} else {
							screenshotView.setLayoutParams(new Gallery.LayoutParams(
									dpToPx(160), dpToPx(220)));
						}
						screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
						galleryAdapter.addImage(screenshotView);
						++imageCount;
						ImageLoader.getInstance().displayImage(
								urls[i],
								screenshotView,
								ContentManager.getInstance(
										getApplicationContext())
										.getDisplayOptions());
					}
				}
				if (imageCount == 0) {
					gallery.setVisibility(View.GONE);
				} else {
					gallery.setAdapter(galleryAdapter);
					gallery.setOnItemClickListener(new ListItemClickListener(
							this));
					// With two or more images the gallery opens on the second one, index 1; a
					// single image stays at index 0.
					if (imageCount > 1) {
						gallery.setSelection(1);
					}
				}
			}
		}

		// ItemTypeOne hides the bar but keeps its space (INVISIBLE). A rating of exactly 1 removes
		// the bar (GONE). Any other value is shown, and the bar is made clickable.
		if (item instanceof ItemTypeOne) {
			ratingBar.setVisibility(View.INVISIBLE);
		} else {
			if (item.rating == 1) {
				ratingBar.setVisibility(View.GONE);
			} else {
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setRating(item.rating);
				ratingBar.setClickable(true);
			}
		}
		// Locale.US keeps the upper-casing the same whatever the device language is.
		mainText.setText(item.description.toUpperCase(Locale.US));
		ExpandableTextView descriptionText = (ExpandableTextView) findViewById(R.id.expand_text_view);
		descriptionText.setText(item.longDescription);

		buyingDetails.setOnClickListener(new ActionButtonListener(this));

		// Marks the recommendations adapter as loading before asking ContentManager for
		// recommendations and comments, with this activity as the target of both requests.
		recommendAdapter.setLoading(true);
		contentManager.loadMediaRecommendations(this);
		contentManager.loadMediaComments(this, item.dealId, 0);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("App_Name", item.description);
		map.put("App_cat", item.region);
		Analytics.getInstance().logEvent("Item_Open", map, 1);
		contentManager.loadVpaid(this);

	}

	/**
	 * Installs the APK at filePath by running "pm install -r" as a child process, where -r
	 * replaces an installed copy, and blocks the calling thread until pm exits. It then starts
	 * CmsUtils' open intent for the downloaded file named by item.expiry, in a new task. An
	 * interrupt while waiting skips the open intent, and an IOException from exec skips both
	 * steps; both are only printed.
	 */
	public void installApk(String filePath) {
		try {
			String[] command = { "pm", "install", "-r", filePath };
			Process proc = Runtime.getRuntime().exec(command);
			try {
				proc.waitFor();
				Intent intent = CmsUtils.createOpenIntent(
						FileDownloader.getFilePath(item.expiry, this),
						item.title);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ContentManager.tags holds "key:label" pairs separated by ';'. Each pair becomes a
	 * clickable chip whose view tag is the key. An entry without ':' throws at parts[1], and the
	 * catch stops the loop, so later entries are not added.
	 */
	final void buildTagViews() {
		try {
			tagFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
			// Nothing is built when no tags have been loaded.
			if (ContentManager.tags == null
					|| ContentManager.tags.equals("")) {
				return;
			}
			// entries are "tag:label" pairs separated by ';'
			String[] tags = ContentManager.tags.split(";");

			for (int i = 0; i < tags.length; i++) {
				FlowLayoutParams tagParams = new FlowLayoutParams(5, 5);
				TextView chip = new TextView(this);
				String[] parts = tags[i].split(":");
				chip.setText(parts[1]);
				chip.setClickable(true);
				chip.setTag(parts[0]);
				chip.setPadding(6, 6, 6, 6);
				chip.setTextColor(Color.BLACK);
				chip.setBackgroundResource(R.drawable.card_drawable_grey);
				chip.setOnClickListener(new GroupTagClickListener(this));
				// Chips are added to whatever the layout already holds, so a second call appends a
				// second set.
				tagFlowLayout.addView(chip, tagParams);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void prepareResume() {

	}

	/**
	 * Queues a new, not yet started entry (downloadId -999) for this item; startDownload then
	 * hands it to a DownloadTask.
	 */
	final void prepareDownload() {
		DownloadItem downloadItem = new DownloadItem();
		downloadItem.content = item;
		FileDownloader.downloads.add(downloadItem);
		// The new entry is last, so its index is size minus one; for example, three entries after
		// the add give index 2.
		downloadIndex = FileDownloader.downloads.size() - 1;
	}

	/**
	 * Acts on the entry at downloadIndex, so prepareDownload or a state refresh must have set it
	 * first.
	 */
	final void startDownload() {
		restartDownload(downloadIndex);
	}

	/**
	 * Dismisses the progress dialog only when it is showing, and clears isBusy either way; any
	 * error is printed, not thrown.
	 */
	final void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (isBusy) {
				isBusy = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the download panel only while downloadProgressLayout exists and isOnSale is true,
	 * hiding the action button. It then picks the title and buttons from item.website: "1" shows
	 * Downloading with pause, "5" Paused and "3" Failed with continue, "0" Queued with neither,
	 * and "2" hides the panel again. Any other value leaves the panel visible with its previous
	 * texts.
	 */
	final void updateDownloadUi() {
		try {
			if (downloadProgressLayout != null && isOnSale) {
				isDownloadPanelVisible = true;
				if (buyingDetails != null) {
					buyingDetails.setVisibility(View.GONE);
				}
				downloadProgressLayout.setVisibility(View.VISIBLE);
				if (item.website.equals("1")) {
					downloadTitle.setText("Downloading...");
					pauseButton.setVisibility(View.VISIBLE);
					continueButton.setVisibility(View.GONE);
				} else if (item.website.equals("5")) {
					downloadTitle.setText("Download Paused");
					speedText.setText("");
					continueButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
				} else if (item.website.equals("3")) {
					downloadTitle.setText("Download Failed");
					speedText.setText("");
					continueButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
				} else if (item.website.equals("0")) {
					continueButton.setVisibility(View.GONE);
					pauseButton.setVisibility(View.GONE);
					downloadTitle.setText("Download Queued");
					speedText.setText("");
				} else if (item.website.equals("2")) {
					downloadProgressLayout.setVisibility(View.GONE);
				}
				// For anything but a video, pause is never offered and continue appears only after
				// a failure ("3"), overriding the choice above; for example, a paused game ("5")
				// shows neither button.
				if (!item.title.equalsIgnoreCase("video")) {
					if (item.website.equals("3")) {
						continueButton.setVisibility(View.VISIBLE);
						pauseButton.setVisibility(View.GONE);
					} else {
						continueButton.setVisibility(View.GONE);
						pauseButton.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up the download panel views, shows the stored progress and wires pause, continue and
	 * reset. The panel stays hidden until updateDownloadUi shows it.
	 */
	private void bindDownloadViews() {
		downloadProgressLayout = (LinearLayout) findViewById(R.id.downld_prog_media);
		downloadTitle = (TextView) findViewById(R.id.title_media);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_media);

		speedText = (TextView) findViewById(R.id.speed_media);
		pauseButton = (Button) findViewById(R.id.btn_pause_media);
		continueButton = (Button) findViewById(R.id.btn_continue_media);

		Button resetButton = (Button) findViewById(R.id.btn_delete_media);

		downloadTitle.setText(actionLabel);
		try {
			// item.email holds the expected size in bytes as text. The percentage uses long math,
			// so 30,000,000 bytes on disk out of 120,000,000 gives 25. A size of 0 or a missing
			// file leaves the earlier value, and text that is not a number throws and is caught
			// before the bar is set.
			if (!item.email.equalsIgnoreCase("")) {
				long fileSize = Long.parseLong(item.email);
				// The file name is appended to the downloads folder path with no separator added
				// here.
				File file = new File(CacheDirs.getDownloadsDir(this
						.getApplicationContext()) + item.expiry);

				if (file != null && file.exists() && fileSize > 0) {
					downloadProgress = (int) ((file.length() * 100) / fileSize);
				}
				progressBar.setProgress(downloadProgress);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		pauseButton.setOnClickListener(new MediaPauseClickListener(this));

		continueButton.setOnClickListener(new MediaResumeClickListener(this));
		resetButton.setOnClickListener(new MediaResetClickListener(this));

		downloadProgressLayout.setVisibility(View.GONE);
	}

	/**
	 * Starts an entry that has never run (downloadId -999) on a new DownloadTask thread, and asks
	 * the bound service to retry any other. An index out of range, or a service that is not bound,
	 * throws inside the try and is only printed.
	 */
	public void restartDownload(int index) {
		try {
			DownloadItem downloadItem = FileDownloader.downloads
					.get(index);
			if (downloadItem.downloadId == -999) {
				new Thread(new DownloadTask(this, downloadItem)).start();
			} else {
				downloadService.retryDownload(index, -999, "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Asks before deleting. The dialog can't be dismissed with back, so the user must pick Yes,
	 * which hands index to ResetDownloadListener, or No.
	 */
	public void confirmDelete(int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete Item");
		builder.setMessage(
				"Are you sure to delete this item , file will be deleted permanently from the Phone storage")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new ResetDownloadListener(this, index))
				.setNegativeButton("No", new ResetCancelListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Points the existing player at item.trailerUrl again; it is called when a download comes back
	 * with status 4.
	 */
	final void loadVideoUrl() {
		try {
			if (videoFragment != null) {
				((VideoPlayerFragment) videoFragment)
						.updateTrailer(item.trailerUrl);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Case-insensitive match on "Game", "App" or "Games"; any other title, such as "video", takes
	 * the media paths.
	 */
	private boolean isGameOrApp() {
		return (item.title.equalsIgnoreCase("Game")
				|| item.title.equalsIgnoreCase("App") || item.title
					.equalsIgnoreCase("Games"));
	}

	/**
	 * Needs item.label to name an installed package with a launch activity, the same test
	 * isAppInstalled makes, because the intent is used without a null check.
	 */
	final void launchAppTask() {
		Intent launchAppIntent = getPackageManager()
				.getLaunchIntentForPackage(item.label);
		launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(launchAppIntent);
	}

	/**
	 * Toggles the wishlist entry for dealId. An existing entry is removed and the normal icon
	 * shown; otherwise the item is saved, the added icon shown and a toast posted.
	 */
	public void addtoWList(View v) {
		try {
			if (contentManager.getDownloader().getWishlistItem(this.item.dealId) != null) {
				contentManager.getDownloader().removeFromWishlist(this.item.dealId);
				wishlistIcon
						.setImageResource(R.drawable.zero_details_wishlist_normal);
			} else {
				contentManager.getDownloader().saveWishlistItem(this.item);
				wishlistIcon.setImageResource(R.drawable.zero_details_wishlist_added);
				Toast.makeText(getApplicationContext(),
						"Adding to wishlist", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Recomputes isInstalled and isAppOpenable, overlays the stored download record, if there is
	 * one, onto item, and finally sets isOnSale from the time window.
	 */
	final void loadDownloadState() {
		try {
			isInstalled = FileDownloader.isDownloaded(item.expiry,
					getApplicationContext());
			isAppOpenable = isAppInstalled();
			// The last sync time becomes the start of the window that isOnSaleWindow checks.
			item.createdAt = ContentManager.lastSyncTime;
			ContentItem downloadedItem = contentManager.getDownloader().getKeystoreItem(
					item.dealId);
			if (downloadedItem != null) {
				item.expiry = downloadedItem.expiry;
				item.closeMarker = downloadedItem.closeMarker;
				item.slug = downloadedItem.slug;
				item.openMarker = downloadedItem.openMarker;
				item.updatedAt = downloadedItem.updatedAt;
				item.website = downloadedItem.website;
				item.time = downloadedItem.time;
				if (downloadedItem.limit != null) {
					item.limit = downloadedItem.limit;
				}
				// A stored "1" is kept only if ContentManager still reports the file as
				// downloading; otherwise it becomes "5", which updateDownloadUi shows as paused.
				if (item.website.equals("1")) {
					boolean isDown = ContentManager.isDownloading(item.expiry);
					if (isDown) {
						item.website = "1";
					} else {
						item.website = "5";
					}
				}
				item.score = downloadedItem.score;
				// Empty email and phone values are filled from the stored record; non-empty ones
				// are kept.
				if (item.email.equals("")) {
					item.email = downloadedItem.email;
				}
				if (item.phone.equals("")) {
					item.phone = downloadedItem.phone;
				}
				if ((!downloadedItem.label.equals(""))
						&& item.label.equals(downloadedItem.label)) {
					item.label = downloadedItem.label;
				}
			}
			this.isOnSale = isOnSaleWindow();
		} catch (Exception ex) {
			// Even when the merge throws partway, isOnSale is still recomputed from whatever
			// fields were copied.
			this.isOnSale = isOnSaleWindow();
			ex.printStackTrace();
		}
	}

	/**
	 * In fullscreen, back leaves fullscreen and restores the normal layout without closing.
	 * Otherwise playback stops and the activity finishes, and an error in the check leads to the
	 * same stop and finish.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (videoFragment != null
					&& ((VideoPlayerFragment) videoFragment).isFullScreen()) {
				((VideoPlayerFragment) videoFragment).getController().exitFullScreen();
				setNormalLayout();
				return;
			} else {
				pauseVideo();
				finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			pauseVideo();
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Both bounds count: with createdAt 1000 and updatedAt 5000, a clock of 5000 gives true and
	 * 5001 gives false. Both are compared with System.currentTimeMillis, so they must be epoch
	 * milliseconds. If updatedAt is before createdAt, the result is false.
	 */
	private boolean isOnSaleWindow() {
		boolean bought = false;
		try {
			long currentTime = System.currentTimeMillis();
			if (currentTime >= item.createdAt
					&& currentTime <= item.updatedAt) {
				bought = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bought;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Rebuilds the price buttons from item.options. For a single free option or a selected trial
	 * option, it marks the item on sale and shows the action button instead.
	 */
	private void buildPricingOptions() {
		pricingLayout = (LinearLayout) findViewById(R.id.n_layout_pricing);
		// Clears earlier buttons, so repeated calls from refreshButtonState don't stack them.
		pricingLayout.removeAllViews();
		// True whenever isOnSale is false on entry.
		if ((isInstalled && !isOnSale) || !isOnSale) {
			isUnavailable = true;
		}
		// A lone option priced "0.00" or "0" counts as free. isOnSale becomes true, the button is
		// shown (0 is View.VISIBLE), the option's markers are copied, and openMarker becomes "0",
		// so later refreshButtonState calls skip the "_SF_" branch.
		if ((item.options.size() == 1)
				&& (item.options.get((int) 0).amount.equals("0.00") || item.options
				.get((int) 0).amount.equals("0"))) {
			isOnSale = true;
			buyingDetails.setVisibility(0);
			ContentModel option0 = item.options.get((int) 0);
			item.closeMarker = option0.closeMarker;
			item.slug = option0.slug;
			item.openMarker = "0";
		} else if (item.options.size() <= 2) {
			// Two or fewer options lie in a row, since orientation 0 is horizontal; more are
			// stacked, since 1 is vertical.
			pricingLayout.setOrientation(0);
			// A chosen option with limit "1" is used directly, and its label becomes the button
			// text; item.selectedIndex must then be a valid index into item.options.
			if (item.selectedIndex != -1 && item.limit.equals("1")) {
				isOnSale = true;
				buyingDetails.setVisibility(0);
				ContentModel selectedOption = item.options
						.get(item.selectedIndex);
				actionLabel = selectedOption.label;
				item.closeMarker = selectedOption.closeMarker;
				item.slug = selectedOption.slug;
				item.openMarker = "0";
			} else {
				// Otherwise there is one button per option, leaving out item.selectedIndex: three
				// options with selectedIndex 1 give buttons for 0 and 2, and -1 gives all three.
				for (int i = 0; i < item.options.size(); i++) {
					if (item.selectedIndex != i) {
						TextView aText = new TextView(this);
						pricingLayout.addView(createPriceView(aText, 2, 2, 2,
								2, i));
					}
				}
			}
		} else {
			pricingLayout.setOrientation(1);
			if (item.selectedIndex != -1 && item.limit.equals("1")) {
				isOnSale = true;
				buyingDetails.setVisibility(0);
				ContentModel selectedOption = item.options
						.get(item.selectedIndex);
				actionLabel = selectedOption.label;
				item.closeMarker = selectedOption.closeMarker;
				item.slug = selectedOption.slug;
				item.openMarker = "0";
			} else {
				for (int i = 0; i < item.options.size(); i++) {
					if (item.selectedIndex != i) {
						TextView textVw = new TextView(this);
						pricingLayout.addView(createPriceView(textVw,
								2, 2, 2, 2, i));
					}
				}
			}
		}
	}

	/**
	 * Styles anchor as a price button whose tag is the option index, read back by
	 * OptionClickListener. Free amounts are labelled "Download".
	 */
	private TextView createPriceView(TextView anchor, int left, int top,
									 int right, int bottom, int buttonIndex) {
		try {

			int px = dpToPx(4);
			ContentModel option0 = item.options.get(buttonIndex);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.setMargins(dpToPx(left), dpToPx(0), dpToPx(px),
					dpToPx(bottom));
			anchor.setPadding(dpToPx(8), dpToPx(3), dpToPx(8), dpToPx(3));
			// The free test is "0" exactly or any amount starting with "0.00".
			if (option0.amount.equals("0")
					|| option0.amount.startsWith("0.00")) {
				anchor.setText("Download");
			} else {
				anchor.setText(option0.label);
			}
			anchor.setTag(buttonIndex);
			anchor.setTextColor(Color.parseColor("#ffffff"));
			anchor.setBackgroundResource(R.drawable.n_style_text_red);
			anchor.setLayoutParams(buttonParams);
			anchor.setClickable(true);
			anchor.setOnClickListener(new OptionClickListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// On error the partly styled view is still returned, and the caller adds it.
		return anchor;
	}

	/**
	 * Stops the player with stopVideo(true) if one exists; any error is ignored without printing.
	 */
	public void pauseVideo() {
		try {
			if (videoFragment != null) {
				((VideoPlayerFragment) videoFragment).stopVideo(true);
			}
		} catch (Exception ex) {

		}
	}

	void addVideoFragment(Bundle savedInstanceState) {
		// setFullscreenLayout and setNormalLayout need these three views, so they are looked up
		// even when no fragment is added.
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		innerMainLayout = (LinearLayout) findViewById(R.id.inner_main_layout);
		commentsButton = (Button) findViewById(R.id.nn_smi_comments);

		Bundle args = new Bundle();

		FragmentManager fragmentManager = getSupportFragmentManager();

		// When savedInstanceState is not null, the block below is skipped and videoFragment stays
		// null in this instance, so pauseVideo, loadVideoUrl and the layout switches act as if
		// there were no player.
		boolean hasURL = (!TextUtils.isEmpty(item.trailerUrl) && !item.trailerUrl
				.equalsIgnoreCase("na"));

		/* the player fragment is only added on a fresh start */
		if (savedInstanceState == null) {

			// A video whose file is downloaded and inside the window gets the local file
			// (item.expiry) with its size, key and seek values. Otherwise the player gets the
			// trailer when there is one, or else only a poster.
			if (!isAppType && item.title.equalsIgnoreCase("video")) {
				if (isInstalled) {
					if (isOnSale) {
						args.putString("VIDEO_URL", item.expiry);
						args.putString("VIDEO_SIZE", item.email);
						args.putString("VIDEO_KEY", item.phone);
						args.putString("VIDEO_SEEK", item.score);
					} else {
						if (hasURL) {
							args.putString("VIDEO_URL", item.trailerUrl);
						} else {
							args.putString("POSTER_URL", item.oldPrice);
						}
					}
				} else {
					if (hasURL) {
						args.putString("VIDEO_URL", item.trailerUrl);
					} else {
						args.putString("POSTER_URL", item.oldPrice);
					}
				}
				// Every branch ends with POSTER_URL set to item.oldPrice, so the earlier puts of
				// that key change nothing.
				args.putString("POSTER_URL", item.oldPrice);
				thumbnailView.setVisibility(View.GONE);
			} else {
				args.putString("VIDEO_URL", item.trailerUrl);
				args.putString("POSTER_URL", item.oldPrice);
			}
			args.putString("VIDEO_SID", item.dealId);
			args.putString("MEDIA_TITLE", item.description);
			args.putString("MEDIA_TYPE", item.title);
			args.putString("POSTER_URL", item.oldPrice);

			videoFragment = new VideoPlayerFragment();
			videoFragment.setArguments(args);
			isVideoFragmentAdded = true;
			// A downloaded file outside the window is flagged as expired for the player.
			if (isInstalled && !isOnSale) {
				args.putBoolean("MEDIA_EXPIRED", true);

			}

			// A limit of "1" marks a trial. The player gets the duration in seconds from
			// item.time.
			if (item.limit != null && item.limit.equals("1")) {
				args.putBoolean("MEDIA_TRIAL", true);
				args.putString("MEDIA_TRIAL_DURATION", item.time);
			}
			// Locks the screen to portrait while the player is added.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			fragmentManager.beginTransaction()
					.add(R.id.trailerview_container, videoFragment)
					.commit();
		}
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Details");
		CmsUtils.setupBackToolbar(this, toolbar);
	}

	/**
	 * Opens the image viewer with only dealId under "CONTENT_WIDGET", whereas this screen expects
	 * the whole item under that key; position is not passed on.
	 */
	void openListItem(int position) {
		Intent intent = new Intent(getApplicationContext(),
				ActViewImages.class);
		intent.putExtra("CONTENT_WIDGET", item.dealId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * An accessLevel of 0 sends the user to registration; any other level opens the profile,
	 * reusing it if it is already on top.
	 */
	public void proClickin(View v) {
		if (AppSession.accessLevel == 0) {
			Intent intent = new Intent(this, ActUserRegForm.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ActUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Stops playback before leaving for the comments screen.
	 */
	public void commentClick(View v) {
		pauseVideo();
		openCommentsScreen();
	}

	void openItem(ContentItem item) {
		ContentManager.openContent(item, this);
	}

	/**
	 * True when item.label names a package with a launch intent; any exception gives false.
	 */
	public boolean isAppInstalled() {
		boolean appInstalled = false;
		try {
			appInstalled = packageManager.getLaunchIntentForPackage(item.label) != null;
		} catch (Exception e) {
		}
		return appInstalled;
	}

	/**
	 * Comments are looked up by dealId and opened in a new task.
	 */
	public void openCommentsScreen() {
		Intent intent = new Intent(this, ActComments.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CONTENT_WIDGET", item.dealId);
		startActivity(intent);
	}

	public void openComments(View v) {
		openCommentsScreen();
	}

	/**
	 * Builds a five-star dialog whose label starts as "Unrated" and is updated by
	 * RatingChangeListener. OK hands the bar to RatingSubmitListener, and Cancel goes to
	 * RatingCancelListener.
	 */
	public void openStars(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RatingBar ratingBar = new RatingBar(this);
		ratingBar.setNumStars(5);
		ratingBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(ratingBar);
		TextView text = new TextView(this);
		text.setText("Unrated");
		text.setTextColor(Color.WHITE);
		text.setPadding(0, 0, 0, 6);
		text.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(text);

		builder.setTitle("Rate This !!");
		builder.setView(layout);

		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this,
				text));
		builder.setPositiveButton(android.R.string.ok,
				new RatingSubmitListener(this, ratingBar)).setNegativeButton(
				"Cancel", new RatingCancelListener(this));
		builder.create();
		builder.show();
	}

	/**
	 * Stops playback and copies the option's markers onto item. Only a free option ("0.00" or "0")
	 * then opens item.note in a viewer; paid ones just keep the copied markers.
	 */
	void openOption(ContentModel option) {
		try {
			pauseVideo();
			item.closeMarker = option.closeMarker;
			item.slug = option.slug;
			if (option.amount.equals("0.00") || option.amount.equals("0")) {
				openUrl();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Videos are skipped. For other items the APK is installed on the calling thread, which blocks
	 * until pm exits, and the action button is then re-enabled.
	 */
	final void installDownload() {
		try {
			if (!item.title.equalsIgnoreCase("Video")) {
				installApk(FileDownloader.getFilePath(item.expiry, this));
				buyingDetails.setEnabled(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing when item.label has no launch intent.
	 */
	final void openApp() {
		try {
			String packageName = item.label;
			try {
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					startActivity(intent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * item.note is opened with ACTION_VIEW; if no activity can handle the URI, the error is
	 * printed.
	 */
	final void openUrl() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(item.note));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Binding is skipped when there is no connection object, and isServiceBound is left to the
	 * connection.
	 */
	private void bindDownloadService() {
		try {
			if (serviceConnection != null) {
				// BIND_AUTO_CREATE also starts the downloader service.
				bindService(new Intent(this, FileDownloader.class),
						serviceConnection, Context.BIND_AUTO_CREATE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reloads the download state, then gives the player the item with offline set true only when
	 * the file is downloaded and inside the window.
	 */
	final void refreshVideoFragment() {
		try {
			loadDownloadState();
			if (videoFragment != null) {
				boolean offline = (isInstalled && isOnSale);
				((VideoPlayerFragment) videoFragment).loadMediaItem(item,
						offline);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts StopPlayerRunnable to the main thread, so the receiver and other callers can use it
	 * from any thread.
	 */
	final void refreshUiAsync() {
		try {
			runOnUiThread(new StopPlayerRunnable(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same pattern with TitleUpdateRunnable; unlike refreshUiAsync, a failure to post is not
	 * caught.
	 */
	final void updateUiAsync() {
		runOnUiThread(new TitleUpdateRunnable(this));
	}

	/**
	 * Chooses the action and its label from isAppType, isInstalled, isAppOpenable, isOnSale,
	 * item.openMarker and item.website, then writes actionLabel to the button; 0 and 8 are
	 * View.VISIBLE and View.GONE.
	 */
	final void refreshButtonState() {
		if (isAppType) {
			// For apps with the file present, an openable package offers Open, a running download
			// ("1") hides the button, and any other case offers the file for reinstall.
			if (isInstalled) {
				if (isAppOpenable) {
					this.pendingAction = "OPEN";
					this.actionLabel = "Open";
					buyingDetails.setVisibility(0);
				} else if (item.website.equals("1")) {
					buyingDetails.setVisibility(8);
				} else {
					this.pendingAction = "REINS";
					this.actionLabel = "Install";
					buyingDetails.setVisibility(0);
				}
			} else {
				if (isAppOpenable) {
					this.pendingAction = "OPEN";
					this.actionLabel = "Open";
					buyingDetails.setVisibility(0);
				} else {
					// An app that is neither downloaded nor openable shows prices when it is
					// marked "_SF_" and outside the window. Without the marker it is a free
					// download, and isOnSale is forced true.
					if (item.openMarker.equals("_SF_")) {
						if (!isOnSale) {
							buildPricingOptions();
						}
					} else {
						isOnSale = true;
						this.pendingAction = "DOWNLOAD";
						this.actionLabel = "Download";
						buyingDetails.setVisibility(0);
					}
				}
			}
		} else {
			// For media, the branches are tried in order and the first match wins. For example, a
			// downloaded video inside the window with item.website "5" reaches the Resume Download
			// branch, which hides the button and shows the panel.
			if (item.openMarker.equals("_SF_")) {
				if (!isOnSale) {
					buildPricingOptions();
				}
			} else if (!item.openMarker.equals("_SF_") && (isInstalled && !isOnSale)) {
				buildPricingOptions();
			} else if (isInstalled && isOnSale
					&& (item.website.equals("5") || item.website.equals("3"))) {
				this.actionLabel = "Resume Download";
				buyingDetails.setVisibility(View.GONE);
				updateDownloadUi();
			} else if (isOnSale && item.website.equals("4")) {
				this.actionLabel = "Download";
				buyingDetails.setVisibility(View.VISIBLE);
			} else if (isInstalled && isOnSale && item.website.equals("1")) {
				this.actionLabel = "Downloading...";
				buyingDetails.setVisibility(View.GONE);
				updateDownloadUi();
			} else if (!isInstalled && isOnSale
					&& (item.website.equals("1") || item.website.equals("3"))) {
				this.actionLabel = "Downloading...";
				buyingDetails.setVisibility(View.GONE);
				updateDownloadUi();
			} else {
				if (!isOnSale) {
					buyingDetails.setVisibility(8);
					buildPricingOptions();
				} else if (!isInstalled && isOnSale) {
					this.actionLabel = "Download";
					buyingDetails.setVisibility(View.VISIBLE);
				}
			}
		}
		// Written even when the button is hidden; when no branch sets a label, the previous one
		// stays.
		buyingDetails.setText(this.actionLabel);
	}

	/**
	 * For a trial (limit "1"), posts GrantLicenseRunnable after item.time seconds, so "30" gives
	 * 30000 ms. Text that is not a number, a zero or negative value, or a timer already pending
	 * schedules nothing. The product is computed in int, so more than 2147483 seconds wraps before
	 * reaching the long.
	 */
	public void scheduleTrialTimer() {
		try {
			if (item.limit != null && item.limit.equals("1")) {
				long trialDuration = 0;
				try {
					trialDuration = Integer.parseInt(item.time) * 1000;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (trialDuration > 0 && pendingRunnable == null) {
					pendingRunnable = new GrantLicenseRunnable(this);
					uiHandler.postDelayed(pendingRunnable, trialDuration);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The trial runnable last posted. onPause removes its callbacks but keeps the reference, which
	 * is how onResume tells that a trial timer was cut short.
	 */
	Runnable pendingRunnable;

	/**
	 * Cancels any pending trial runnable and posts GrantLicenseRunnableAlt to run at once.
	 * pendingRunnable is then non-null and not a GrantLicenseRunnable, so neither
	 * scheduleTrialTimer nor a later onResume starts another.
	 */
	public void restartTrialTimer() {
		try {
			if (pendingRunnable != null && uiHandler != null) {
				uiHandler.removeCallbacks(pendingRunnable);
			}
			pendingRunnable = new GrantLicenseRunnableAlt(this);
			uiHandler.post(pendingRunnable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Set true when addVideoFragment creates the player, and never cleared in this class; the
	 * receiver checks it before calling refreshUiAsync on a finished download.
	 */
	boolean isVideoFragmentAdded = false;

	/**
	 * Recomputes the button from stored state, then, while isOnSale holds, corrects it from the
	 * downloader's live data. It checks the stopped entry for this dealId first, if that entry is
	 * for the same file, and then the first entry in FileDownloader.downloads with the same file
	 * name. Each match writes its status into item.website, and statuses without a case here only
	 * change item.website and, for the list, downloadIndex.
	 */
	void refreshDownloadState() {
		try {
			loadDownloadState();
			refreshButtonState();

			if (isOnSale) {
				if (FileDownloader.stoppedDownloads != null) {
					// stoppedDownloads is keyed by dealId; the expiry check skips a stopped entry
					// whose file name differs.
					DownloadItem searchedItem = FileDownloader.stoppedDownloads
							.get(item.dealId);
					if (searchedItem != null
							&& searchedItem.content.expiry
							.equals(item.expiry)) {
						item.website = searchedItem.status + "";
						// Status 2 hides the panel. A video that is downloaded and inside the
						// window hides the button, while other items offer Open or Install.
						if (searchedItem.status == 2) {
							if (downloadProgressLayout != null) {
								this.isDownloadPanelVisible = false;
								downloadProgressLayout.setVisibility(View.GONE);
							}
							if (item.title.equalsIgnoreCase("video")) {
								if (isInstalled && isOnSale) {
									buyingDetails.setVisibility(View.GONE);
								}
							} else {
								if (isAppOpenable) {
									this.pendingAction = "OPEN";
									this.actionLabel = "Open";
									buyingDetails.setVisibility(View.VISIBLE);
								} else {
									if (isInstalled) {
										this.pendingAction = "REINS";
										this.actionLabel = "Install";
										buyingDetails.setVisibility(View.VISIBLE);
									}
								}
							}
							if (item.title.equalsIgnoreCase("video")) {
								refreshUiAsync();
							}
						} else if (searchedItem.status == 4) {
							actionLabel = "Download";
							buyingDetails.setVisibility(View.VISIBLE);
							if (downloadProgressLayout != null) {
								this.isDownloadPanelVisible = false;
								downloadProgressLayout.setVisibility(View.GONE);
							}
							if (isAppType) {
								this.pendingAction = "DOWNLOAD";
							}
							this.updateUiAsync();
							loadVideoUrl();
						} else if (searchedItem.status == 0) {
							actionLabel = "Download";
							buyingDetails.setVisibility(View.GONE);
							updateDownloadUi();
						}
					}

				}
				if (FileDownloader.downloads != null) {
					// Only the first entry with this file name is used, because of the break.
					for (int i = 0; i < FileDownloader.downloads.size(); i++) {
						DownloadItem downloadItem = FileDownloader.downloads
								.get(i);
						if (downloadItem.content.expiry.equals(item.expiry)) {
							item.website = downloadItem.status + "";
							downloadIndex = i;
							// Status 5 shows the paused panel with a Resume Download label, 3
							// shows the failed panel and stops playback, and 0 shows the queued
							// panel.
							if (downloadItem.status == 5) {
								if (downloadProgressLayout != null) {
									updateDownloadUi();
								}
								actionLabel = "Resume Download";
								this.buyingDetails.setVisibility(View.GONE);
								this.updateUiAsync();
							} else if (downloadItem.status == 3) {
								updateDownloadUi();
								pauseVideo();
							} else if (downloadItem.status == 0) {
								actionLabel = "Download";
								this.buyingDetails.setVisibility(View.GONE);
								updateDownloadUi();
							}
							break;
						}
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tears down in order: gallery images, playback, the progress dialog, the service binding if
	 * still held, then the player fragment. One try covers all these steps, so an error stops the
	 * rest, but super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			if (galleryAdapter != null) {
				galleryAdapter.clear();
			}
			pauseVideo();
			this.dismissProgressDialog();
			if (this.isServiceBound && serviceConnection != null) {
				unbindService(serviceConnection);
			}
			closePlayer();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Removes the player fragment if there is one; the transaction is committed, not run
	 * immediately.
	 */
	public void closePlayer() {
		try {
			if (videoFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.remove(videoFragment).commit();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Cancels the trial timer without clearing pendingRunnable, then stops playback and unbinds
	 * from the downloader. The two parts sit in separate try blocks, so a failure in the first
	 * still lets the second run.
	 */
	@Override
	protected void onPause() {
		try {
			if (pendingRunnable != null && uiHandler != null) {
				uiHandler.removeCallbacks(pendingRunnable);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			pauseVideo();
			if (this.isServiceBound && serviceConnection != null) {
				unbindService(serviceConnection);
				// onResume binds again and the connection sets the flag back.
				this.isServiceBound = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Binds the downloader, rebuilds the button from stored and live download state, then
	 * reapplies the player layout for isPortrait. Binding completes later through the connection,
	 * so live results start arriving only after that.
	 */
	@Override
	protected void onResume() {
		try {
			prepareResume();
			bindDownloadService();
			refreshDownloadState();
			syncVideoLayout();
			// A trial whose timer onPause cancelled ends now rather than starting over.
			if (pendingRunnable instanceof GrantLicenseRunnable) {
				restartTrialTimer();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Gives the whole window to the player: the container and the player view fill the parent, and
	 * the scroll view, comments button and inner layout are hidden. It uses views found in
	 * addVideoFragment and the player's own view, so without a player it fails silently in the
	 * catch.
	 */
	@SuppressLint("NewApi")
	private void setFullscreenLayout() {
		try {
			isPortrait = false;
			readScreenSize();
			trailerContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			trailerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			trailerContainer.requestLayout();
			scrollView.setVisibility(View.GONE);
			commentsButton.setVisibility(View.GONE);
			innerMainLayout.setVisibility(View.GONE);
			View playerView = videoFragment.getView();
			ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			playerView.setLayoutParams(layoutParams);
		} catch (Exception ex) {

		}
	}

	/**
	 * activity moves from fullscreen to normal screen
	 */
	@SuppressLint("NewApi")
	private void setNormalLayout() {
		try {
			isPortrait = true;
			// 200 dp, the same height onCreate gives the container; the comments button stays
			// hidden in this layout too.
			trailerContainer.getLayoutParams().height = dpToPx(200);
			trailerContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			trailerContainer.requestLayout();
			scrollView.setVisibility(View.VISIBLE);
			commentsButton.setVisibility(View.GONE);
			innerMainLayout.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Only video items react. In video mode with the controls visible, turning to landscape
		// sets the fullscreen window flag and layout; any other orientation, or hidden controls,
		// return to the normal layout. Outside video mode, or without a player, the screen is sent
		// back to portrait.
		if (item.title.equalsIgnoreCase("video")) {
			if (videoFragment != null && item.title.equalsIgnoreCase("video")) {
				if (((VideoPlayerFragment) videoFragment).isVideoMode()) {
					if (((VideoPlayerFragment) videoFragment)
							.isControlsVisible()
							&& newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);

						setFullscreenLayout();

					} else {
						// FORCE_NOT_FULLSCREEN lies outside the FULLSCREEN mask, so this call only
						// clears FULLSCREEN.
						getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
						setNormalLayout();
					}
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Only requests the orientation; onConfigurationChanged or syncVideoLayout changes the layout
	 * itself.
	 */
	public void enterFullscreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	public void exitFullscreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	/**
	 * Stores the default display's width and height in pixels.
	 */
	private void readScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionb_inner_menu, menu);
		return true;
	}

	/**
	 * Scales by display density and rounds: at density 1.5, 4 dp is 6 px, and at 2.0, 200 dp is
	 * 400 px.
	 */
	private int dpToPx(float dp) {
		return Math.round(dp
				* getResources().getDisplayMetrics().density);
	}

	/**
	 * Home finishes the activity, and search, my page and downloads open their screens; true is
	 * returned for every item, handled or not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				break;

			case R.id.apti_search_inner:
				Intent intent = new Intent(this, ActSearch.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;

			case R.id.apti_mypage_inner:
				Intent myPageIntent = new Intent(this, ActMyPage.class);
				myPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(myPageIntent);
				break;

			case R.id.apti_mydwnld_inner:
				Intent downloadsIntent = new Intent(this, ActMyDownloads.class);
				downloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(downloadsIntent);
				break;

		}

		return true;
	}

	/**
	 * Builds and shows the dialog directly, so it must be called on the main thread, whereas
	 * showInfo posts its toast and works from any thread. Errors are ignored.
	 */
	void showError(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(AppConfig.appTitle);
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("Ok", new DismissClickListener(this));
			builder.show();
		} catch (Exception ex) {

		}
	}

	void showInfo(String message) {
		runOnUiThread(new MediaItemToastRunnable(this, message));
	}

	/**
	 * With a player, reapplies the fullscreen or normal layout that matches isPortrait; without
	 * one, keeps the screen in sensor portrait.
	 */
	private void syncVideoLayout() {
		if (videoFragment != null) {
			if (!isPortrait) {
				setFullscreenLayout();
			} else {
				setNormalLayout();
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	/**
	 * Sends message as obj, with code what, to the static handler of the most recently created
	 * instance, so callers need no reference to the activity.
	 */
	static void postMessage(String message, int what) {
		Message msg = Message.obtain(handler, what);
		msg.obj = message;
		handler.sendMessage(msg);
	}

	private static String tag = "vAptifunMediaItem";

/**
 * Receives download results for the activity it was built with, and onReceiveResult runs on the
 * Handler passed to the constructor. Nothing happens unless that activity is bound and the
 * downloads list exists. The handled branches update item.website and the panel through the
 * activity, and afterwards the progress dialog is dismissed.
 */
static class MyResultReceiver extends ResultReceiver
{
  final ActMediaItem activity;

  public MyResultReceiver(ActMediaItem activity, Handler handler)
  {
    super(handler);
    this.activity = activity;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    try {
      if (this.activity.isServiceBound && FileDownloader.downloads != null) {
        String fileName =  "";
        // FILE_NAME names the file the result is about. When it is absent, fileName stays empty.
        if((resultData != null) && resultData.containsKey("FILE_NAME")) {
                fileName = resultData.getString("FILE_NAME");
        }
        // A result about another file only matters if this item's own entry is queued (status 0),
        // which then shows the queued panel.
        if(!fileName.equals(this.activity.item.expiry)) {
          for(int i = 0; i < FileDownloader.downloads.size(); i++) {
                DownloadItem searchedItem = FileDownloader.downloads.get(i);
                // item.website takes the matching entry's status, and stays as it was when none match.
                if(searchedItem.content.expiry.equals(this.activity.item.expiry) && searchedItem.status == 0) {
                        this.activity.item.website = "" + searchedItem.status;
                        this.activity.downloadIndex = i;
                        this.activity.buyingDetails.setVisibility(View.GONE);
                        this.activity.updateDownloadUi();
                        break;
                }      
          }
        }else {
          // Code 2 for this file closes the panel. A video hides the button and anything else
          // offers Install, and the player is refreshed only if one was added.
          if(resultCode == 2)  {
              this.activity.item.website = "2";
              if(this.activity.downloadProgressLayout != null) {
                this.activity.isDownloadPanelVisible = false;
                this.activity.downloadProgressLayout.setVisibility(View.GONE);
              }
              if(this.activity.item.title.equalsIgnoreCase("video")) {
                  this.activity.buyingDetails.setVisibility(View.GONE);
              }else {
                  this.activity.buyingDetails.setVisibility(View.VISIBLE);
                  this.activity.pendingAction = "REINS";
                  this.activity.actionLabel = "Install";
                  this.activity.updateUiAsync();
              }

              if(this.activity.isServiceBound && this.activity.serviceConnection != null) {
                    if(this.activity.isVideoFragmentAdded) {
                            this.activity.refreshUiAsync();
                    }
              }
          } else if(resultCode == 4) {
              this.activity.actionLabel = "Download";
              this.activity.item.website = "4";
              this.activity.buyingDetails.setVisibility(View.VISIBLE);
              if(this.activity.downloadProgressLayout != null) {
                this.activity.isDownloadPanelVisible = false;
                this.activity.downloadProgressLayout.setVisibility(View.GONE);
              }
              if(this.activity.isAppType) {
                this.activity.pendingAction = "DOWNLOAD";
              }
              this.activity.updateUiAsync();
              this.activity.loadVideoUrl();
          } else {
              // Any other code reads the status from this item's first entry in the downloads
              // list.
              for(int i = 0; i < FileDownloader.downloads.size(); i++) {
                        DownloadItem searchedItem = FileDownloader.downloads.get(i);
                        if(searchedItem.content.expiry.equals(this.activity.item.expiry)) {
                                this.activity.item.website = "" + searchedItem.status;
                                if (searchedItem.status == 1) {
                                        this.activity.downloadIndex = i;
                                        // Above 5 percent a video can play. The first time, the
                                        // player is reloaded from the local file and its message
                                        // cleared; after that, refreshUiAsync is used.
                                        if(searchedItem.progress>5 && this.activity.item.title.equalsIgnoreCase("video")) {
                                            this.activity.showBufferingMessage = false;
                                            if(this.activity.isFirstPlayback) {
                                                  if(this.activity.videoFragment != null) {
                                                    this.activity.refreshVideoFragment();
                                                    this.activity.isFirstPlayback = false;
                                                    ((VideoPlayerFragment)this.activity.videoFragment).showMessage(false, "");
                                                  }
                                            }else {
                                                  this.activity.refreshUiAsync();
                                            }
                                        }else {
                                              // Below 5 percent, while buffering messages are on,
                                              // the player shows how much must download first once
                                              // progress passes 1, and a plain Downloading message
                                              // before that. At exactly 5 neither branch shows
                                              // anything.
                                              if(this.activity.showBufferingMessage && searchedItem.progress < 5 && this.activity.item.title.equalsIgnoreCase("video") && this.activity.videoFragment != null) {
                                                String bufferingMessage = "";
                                                if(searchedItem.progress>1) {
                                                       bufferingMessage = "Your video will start as soon as "+searchedItem.eta+" is downloaded";
                                                }else {
                                                       bufferingMessage = "Downloading ...";
                                                }
                                                ((VideoPlayerFragment)this.activity.videoFragment).showMessage(true, bufferingMessage);
                                              }
                                        } 
                                        this.activity.buyingDetails.setVisibility(View.GONE);
                                        this.activity.updateDownloadUi();
                                      
                                        // Progress is shown as text and on the bar; for example,
                                        // 42 appears as "42%".
                                        if(this.activity.progressBar != null) {
                                            this.activity.speedText.setText(searchedItem.progress+"%");
                                            this.activity.progressBar.setProgress(searchedItem.progress);
                                        }   
                                } else if (searchedItem.status == 2) {
                                        if(this.activity.downloadProgressLayout != null) {
                                            this.activity.isDownloadPanelVisible = false;
                                            this.activity.downloadProgressLayout.setVisibility(View.GONE);
                                        }
                                        if(this.activity.item.title.equalsIgnoreCase("video")) {
                                            this.activity.buyingDetails.setVisibility(View.GONE);
                                        }else {
                                            this.activity.buyingDetails.setVisibility(View.VISIBLE);
                                            this.activity.pendingAction = "REINS";
                                            this.activity.actionLabel = "Install";
                                            this.activity.updateUiAsync();
                                        }
                                  
                                        if(this.activity.isServiceBound && this.activity.serviceConnection != null) {
                                              if(this.activity.item.title.equalsIgnoreCase("video")) {
                                                      this.activity.refreshUiAsync();
                                              }
                                        }
                                } else if (searchedItem.status == 5) {
                                        this.activity.downloadIndex = i;
                                        this.activity.actionLabel = "Resume Download";
                                        this.activity.updateDownloadUi();
                                } else if (searchedItem.status == 3) {
                                        this.activity.downloadIndex = i;
                                        this.activity.actionLabel = "Download";
                                        this.activity.updateDownloadUi();
                                        if(this.activity.videoFragment != null) {
                                                this.activity.refreshVideoFragment();
                                                ((VideoPlayerFragment)this.activity.videoFragment).showMessage(false, "Download Failed please try again later");
                                        }
                                } else if (searchedItem.status == 0) {
                                        this.activity.downloadIndex = i;
                                        this.activity.buyingDetails.setVisibility(View.GONE);
                                        this.activity.updateDownloadUi();
                                }
                                break;
                        }
                }
              }   
            }
            // Reached for every result received while bound with a downloads list, whichever
            // branch ran.
            this.activity.dismissProgressDialog();
      }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
  }
}
}
