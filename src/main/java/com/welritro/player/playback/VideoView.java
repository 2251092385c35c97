/*
 * Surface-based video player view that also steps through a list of ad slots. Setting a source and
 * receiving a surface from SurfaceCallback each call openVideo, which builds a MediaPlayer only
 * once both exist. The listener objects held in fields then drive currentState and targetState
 * through preparation, errors and completion. start, pause and seekTo record the request when the
 * player isn't ready, and PreparedListener and SurfaceCallback apply it later. Milestones come
 * from ProgressTracker, and overlays such as the skip button go into one full-size layer added to
 * the parent, which the ad callback paths clear.
 */
package com.welritro.player.playback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.welritro.cms.front.and.AdSlot;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class VideoView extends SurfaceView implements MediaControl {

	String TAG = "VideoView";

	private Uri videoUri;

	/**
	 * Position in ms to seek to once the player is prepared; 0 doubles as meaning that no seek is
	 * queued.
	 */
	int pendingSeek;

	private int audioSessionId;

	private Map<String, String> headers;

	/**
	 * All three stay false until the first prepare sets them; canPause, canSeekBackward and
	 * canSeekForward return them.
	 */
	boolean pauseAllowed;
	boolean seekBackwardAllowed;
	boolean seekForwardAllowed;

	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_PLAYBACK_COMPLETE = 5;
	/**
	 * currentState follows what the player has reached. targetState records the requested state,
	 * and start, pause and the player callbacks overwrite it.
	 */
	int currentState = STATE_IDLE;
	int targetState = STATE_IDLE;
	/**
	 * Video size from the player and surface size from surfaceChanged; PreparedListener and
	 * SurfaceCallback compare them before starting playback.
	 */
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;

	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;

	MediaController mediaController;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	int bufferPercentage;
	MediaPlayer.OnErrorListener errorListener;

	private MediaPlayer.OnInfoListener infoListener;

	private Context context = null;

	/**
	 * Milestone flags set by ProgressTracker when it passes each event to sendEvent, and checked
	 * first so an event is not repeated; CompletionListener reads thirdQuartileTracked.
	 */
	boolean startTracked = false;
	boolean impressionTracked = false;
	boolean firstQuartileTracked = false;
	boolean midpointTracked = false;
	boolean thirdQuartileTracked = false;
	boolean released = false;
	double percentPlayed = 0;

	/**
	 * Receives the ad completed, error and skipped notifications, and the ad layer is cleared just
	 * before each one.
	 */
	AdCallbackListener adListener = null;

	public VideoView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Ad slots to play, with the current position in them and the type of the slot at that
	 * position.
	 */
	ArrayList<AdSlot> playlist = new ArrayList<AdSlot>();
	int index = 0;
	String adType = "";
	// delay in ms before the skip button is shown
	long skipButtonDelay = 1L;

	/**
	 * A null or empty list leaves the current playlist as it is; otherwise the playlist is
	 * replaced by a copy of the given items. adTypeUsed joins the types with commas and drops a
	 * type equal to the one just before it, so video, video, banner, video gives
	 * video,banner,video.
	 */
	public void setPlaylist(Activity activity, ArrayList<AdSlot> playlist) {
		String adTypeUsed = "";
		if (playlist != null && playlist.size() > 0) {
			/**
			 * Clear exist data and add new one
			 */
			this.playlist.clear();
			this.playlist.addAll(playlist);

			int size = playlist.size();
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					adTypeUsed = playlist.get(i).type;
				} else {
					if (i > 0 && !this.playlist.get(i).type.equals(this.playlist.get(i - 1).type))
						adTypeUsed += "," + playlist.get(i).type;
				}
			}

			for (int i = 0; i < size; i++) {
				if (i > 0 && this.playlist.get(i).type.equals(this.playlist.get(i - 1).type))
					continue;
			}
		}
	}

	public void destroy() {

	}

	/**
	 * Takes the type of the slot at index. A video ad plays the trailer of the product the slot
	 * names, found by its id among the app's contents; an id the app doesn't hold leaves an empty
	 * source, which reports an error once opened.
	 */
	public String setIndex(int index) {
		this.index = index;
		// An index at or past the end gives an empty type, so no source is set.
		adType = index < playlist.size() ? playlist.get(index).type : "";
		if (adType.equalsIgnoreCase("video")) {
			ContentItem product = ContentManager.getInstance(getContext()).findContentById(playlist.get(index).productId);
			setVideoPath(product == null ? "" : product.trailerUrl);
		}
		return adType;
	}

	public void validateAdType(int index) {

		if (adType.equalsIgnoreCase("banner")) {

		} else if (adType.equalsIgnoreCase("inter")) {

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no known video size, getDefaultSize follows the measure specs alone.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);

		if ((videoWidth > 0) && (videoHeight > 0)) {
			int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

			// When both sides are fixed, one side shrinks to keep the video's aspect ratio, and
			// comparing cross products avoids division. For 1920x1080 in 1000x1000, 1920*1000
			// exceeds 1000*1080, so height becomes 1000*1080/1920 = 562.
			if ((widthSpecMode == MeasureSpec.EXACTLY) && (heightSpecMode == MeasureSpec.EXACTLY)) {
				width = widthSpecSize;
				height = heightSpecSize;

				if ((videoWidth * height) < (width * videoHeight)) {
					width = ((height * videoWidth) / videoHeight);
				} else if ((videoWidth * height) > (width * videoHeight)) {
					height = ((width * videoHeight) / videoWidth);
				}
			} else if (widthSpecMode == MeasureSpec.EXACTLY) {
				// When only the width is fixed, the height follows the ratio, capped by an AT_MOST
				// height limit.
				width = widthSpecSize;
				height = ((width * videoHeight) / videoWidth);

				if ((heightSpecMode == MeasureSpec.AT_MOST) && (height > heightSpecSize)) {
					height = heightSpecSize;
				}
			} else if (heightSpecMode == MeasureSpec.EXACTLY) {
				// When only the height is fixed, the width follows the ratio, capped by an AT_MOST
				// width limit.
				height = heightSpecSize;
				width = ((height * videoWidth) / videoHeight);

				if ((widthSpecMode == MeasureSpec.AT_MOST) && (width > widthSpecSize)) {
					width = widthSpecSize;
				}
			} else {
				// When neither side is fixed, the size starts from the video and scales down to
				// each AT_MOST limit in turn, keeping the ratio. 1920x1080 within 800x600 becomes
				// 1066x600, then 800x450.
				width = videoWidth;
				height = videoHeight;

				if ((heightSpecMode == MeasureSpec.AT_MOST) && (height > heightSpecSize)) {
					height = heightSpecSize;
					width = ((height * videoWidth) / videoHeight);
				}
				
				if ((widthSpecMode == MeasureSpec.AT_MOST) && (width > widthSpecSize)) {
					width = widthSpecSize;
					height = ((width * videoHeight) / videoWidth);
				}
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {

		super.onInitializeAccessibilityEvent(event);
		// Reports this class name, instead of SurfaceView's, to accessibility services.
		event.setClassName(VideoView.class.getName());
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(VideoView.class.getName());
	}

	private void initView() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		setLayoutParams(layoutParams);
		videoWidth = 0;
		videoHeight = 0;
		// surfaceCallback is a field initializer, so it is already set when the constructor
		// reaches initView.
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Taking focus lets onKeyDown receive media keys.
		requestFocus();

		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		setVideoSource(uri, null);
	}

	public void setVideoSource(Uri uri, Map<String, String> headers) {
		// Clears any queued seek left from an earlier source. openVideo returns at once when no
		// surface exists yet, and surfaceCreated opens the video later.
		this.videoUri = uri;
		this.headers = headers;
		pendingSeek = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Unlike releasePlayer, this stops the player first and always resets both states; nothing
	 * happens when no player exists.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			targetState = STATE_IDLE;
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void openVideo() {
		// Both a source and a surface are needed, so whichever arrives second opens the video.
		if ((videoUri == null) || (surfaceHolder == null))
			return;

		// ask a running music player to pause
		Intent iService = new Intent("com.android.music.musicservicecommand");
		iService.putExtra("command", "pause");
		this.getContext().sendBroadcast(iService);

		// Drops any earlier player but keeps targetState, since false is passed; surfaceDestroyed
		// passes true instead.
		releasePlayer(false);

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			bufferPercentage = 0;

			// The overload with headers is used only from API 14 on, and older versions get the
			// URI alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				mediaPlayer.setDataSource(getContext(), videoUri, headers);
			else
				mediaPlayer.setDataSource(getContext(), videoUri);

			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			// Preparation runs asynchronously: PreparedListener moves the state on, or
			// ErrorListener does on failure.
			currentState = STATE_PREPARING;
			// The controller is attached only now because attachMediaController needs a player.
			attachMediaController();
		} catch (IOException e) {
			// A source that can't be opened goes through the same error path as a player error, so
			// it reaches the client and ad listeners.
			Log.w(TAG, "Unable to open content: " + videoUri, e);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "Unable to open content: " + videoUri, e);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * The previous controller is hidden before it is replaced.
	 */
	public void setMediaController(MediaController mediaController) {
		if (this.mediaController != null) {
			this.mediaController.hide();
		}
		this.mediaController = mediaController;
		attachMediaController();
	}

	public void addAdView(View view, int index) {
		try {
			Object object = getParent();
			ViewGroup viewGroup = (ViewGroup) ((object instanceof ViewGroup) ? object : this);
			// The view is added last to the parent, so it draws above the video and earlier
			// siblings.
			viewGroup.addView(view);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void attachMediaController() {
		if ((mediaPlayer != null) && (mediaController != null)) {
			mediaController.setMediaPlayer(this);
			// The controller is anchored to the parent when there is one, else to this view, and
			// enabled only once the player is in a playback state.
			View anchorView = (getParent() instanceof View) ? (View) getParent() : this;
			mediaController.setAnchorView(anchorView);
			mediaController.setEnabled(isInPlaybackState());
		}
	}

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		// For example, 2 dp at density 2.0 gives 4 px; Math.round picks the nearest pixel.
		return Math.round(dp * density);
	}

	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);
	/**
	 * Created on the thread that constructs the view and bound to its looper; PreparedListener
	 * posts the skip button task here.
	 */
	Handler handler = new Handler();
	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	/**
	 * reset then release frees the player, and mediaPlayer becoming null also ends
	 * ProgressTracker's loop. clearTargetState is true from surfaceDestroyed and false when
	 * openVideo reopens.
	 */
	void releasePlayer(boolean clearTargetState) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (clearTargetState) {
				targetState = STATE_IDLE;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are not consumed, so they pass on to other views.
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && (mediaController != null)) {
			toggleMediaControlsVisibility();
		}
		return false;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys are left to super.onKeyDown.
		boolean isKeyCodeSupported = ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
				&& (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) && (keyCode != KeyEvent.KEYCODE_MENU) && (keyCode != KeyEvent.KEYCODE_CALL) && (keyCode != KeyEvent.KEYCODE_ENDCALL));

		if (isInPlaybackState() && isKeyCodeSupported && (mediaController != null)) {
			// Headset hook and play/pause toggle playback, where pausing shows the controls and
			// starting hides them; the handled media keys return true.
			if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {

				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;

			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {

				if (!mediaPlayer.isPlaying()) {
					start();
					mediaController.hide();
				}
				return true;

			} else if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {

				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				}
				return true;
			} else {
				// Any other key toggles the controls and still goes on to super.onKeyDown.
				toggleMediaControlsVisibility();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void toggleMediaControlsVisibility() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	@Override
	public void start() {
		// Before preparation the request is only recorded in targetState, as in pause.
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = STATE_PLAYING;
		}
		targetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		// Records PAUSED as the target even when nothing is playing yet.
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = STATE_PAUSED;
		}
		targetState = STATE_PAUSED;
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}

		// -1 signals that the duration is unknown before preparation.
		return -1;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			// A seek is applied at once when the player is ready; otherwise it is kept in
			// pendingSeek for PreparedListener or SurfaceCallback to replay.
			mediaPlayer.seekTo(msec);
			pendingSeek = 0;
		} else {
			pendingSeek = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			// The last value from BufferingListener, which openVideo resets to 0.
			return bufferPercentage;
		}
		return 0;
	}

	private boolean isInPlaybackState() {
		// True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETE while a player exists.
		return (mediaPlayer != null) && (currentState != STATE_ERROR) && (currentState != STATE_IDLE) && (currentState != STATE_PREPARING);
	}

	@Override
	public boolean canPause() {
		return pauseAllowed;
	}

	@Override
	public boolean canSeekBackward() {
		return seekBackwardAllowed;
	}

	@Override
	public boolean canSeekForward() {
		return seekForwardAllowed;
	}

	public int getAudioSessionId() {
		// 0 means the id has not been fetched: a temporary player is created only to read a
		// session id, then released, and the id is cached.
		if (audioSessionId == 0) {
			MediaPlayer mp = new MediaPlayer();
			audioSessionId = mp.getAudioSessionId();
			mp.release();
		}
		return audioSessionId;
	}

	final void startProgressTracking() {
		try {
			// Each call starts a new polling thread, which ends when the player is released.
			new Thread(new ProgressTracker(this)).start();
		} catch (Exception e) {
		}
	}

	double roundToTwoDecimals(double val) {
		// fixed symbols so the formatted text can be parsed back in any locale
		DecimalFormat dformat = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
		// For example, 66.666 formats as 66.67 and parses back to 66.67; the pattern has no
		// grouping separator.
		return Double.valueOf(dformat.format(val));
	}

	void sendEvent(String eventName) {
	}

	public void setAdCallbackListener(AdCallbackListener adCallback) {
		adListener = adCallback;
	}

	// Adview
	private FrameLayout adFrame;
	RelativeLayout adLayout;

	/**
	 * 
	 * @param adv
	 *            "view" for showing
	 * @param location
	 *            of overlay 0=top_left,1=top_center 2=top_right,3=center
	 *            4=bottom_left,5=bottom_center,6=bottom_right
	 */
	public void showOverlay(View overlay, int location) {
		if (adFrame != null) {
			adFrame.destroyDrawingCache();
		}
		// A fresh frame holds the overlay, and the location rules below place it inside the
		// full-size layer.
		adFrame = new FrameLayout(getContext());

		if (adLayout == null) {
			adLayout = new RelativeLayout(getContext());
		}
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		switch (location) {
		case 0:
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			break;
		case 1:
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			break;
		case 2:
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			break;
		case 3:
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			break;
		case 4:
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			break;
		case 5:
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 6:
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;

		// Any other location adds no rule, which leaves the frame at the layer's top left.
		default:
			break;
		}

		adFrame.setLayoutParams(lp1);

		// Takes the previous layer and its overlay off screen. The check needs a layout, which is
		// why one is created above when none exists.
		if (adLayout.getParent() instanceof ViewGroup) {
			((ViewGroup) adLayout.getParent()).removeView(adLayout);
		}
		adLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams lpParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		adLayout.setLayoutParams(lpParent);
		adLayout.removeAllViews();
		adLayout.addView(adFrame, lp1);
		adFrame.addView(overlay);

		// The previous layer was taken out of its parent above, so the skip, completion and error
		// paths, which clear this layout's children, reach the only overlay shown.
		addAdView(adLayout, 0);

	}
}
