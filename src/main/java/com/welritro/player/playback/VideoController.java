package com.welritro.player.playback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ea.gamestore.R;

import java.util.Locale;

/**
 * The controls VideoPlayerFragment shows over the video: play/pause, rewind, forward, fullscreen
 * and a seek bar in thousandths of the duration. While the file is still syncing the seek bar
 * stays inside the part on disk (the secondary progress), and a trial stays inside its trial time.
 */
public class VideoController extends FrameLayout {
	static final int DEFAULT_TIMEOUT = 3000;

	VideoPlayerControl mediaControl = null;
	final PlayerHandler handler = new PlayerHandler(this);
	boolean visible = false;
	boolean userSeeking = false;
	/**
	 * True when seeking is restricted to the synced part and, in a trial, to the trial time.
	 */
	boolean seekAllowed = false;
	boolean trial = false;
	int trialDurationMs = 0;
	SeekBar seekBar;
	private ViewGroup anchor = null;
	private ImageButton pauseButton;
	private Button fullscreenButton;
	private TextView currentTime;
	private TextView endTime;
	private long totalBytes = 0;
	private long bytesAvailable = 0;

	public VideoController(Context context, String mediaType, boolean trial, String trialDuration) {
		super(context);
		this.trial = trial;
		try {
			trialDurationMs = Integer.parseInt(trialDuration) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		LayoutInflater.from(context).inflate(R.layout.video_controller, this, true);
		pauseButton = (ImageButton) findViewById(R.id.vc_pause);
		pauseButton.setOnClickListener(new PlayToggleListener(this, mediaType));
		findViewById(R.id.vc_rew).setOnClickListener(new RewindClickListener(this));
		findViewById(R.id.vc_ffwd).setOnClickListener(new ForwardClickListener(this));
		fullscreenButton = (Button) findViewById(R.id.vc_fullscreen);
		fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
		seekBar = (SeekBar) findViewById(R.id.vc_progress);
		seekBar.setOnSeekBarChangeListener(new MediaSeekListener(this));
		currentTime = (TextView) findViewById(R.id.vc_time_current);
		endTime = (TextView) findViewById(R.id.vc_time);
	}

	public void setMediaPlayer(VideoPlayerControl player, String mediaType) {
		mediaControl = player;
		fullscreenButton.setVisibility(mediaType.equalsIgnoreCase("video") ? View.VISIBLE : View.GONE);
		updatePlayPause();
		updateFullScreen();
	}

	/**
	 * Sizes are in bytes; sync marks a file that is still being downloaded.
	 */
	public void setBytes(long total, long available, boolean sync) {
		totalBytes = total;
		bytesAvailable = available;
		seekAllowed = sync || trial;
	}

	public void setAnchorView(ViewGroup view) {
		anchor = view;
	}

	/**
	 * A timeout of 0 keeps the controls up until hide() is called.
	 */
	public void show(int timeout) {
		if (!visible && anchor != null) {
			anchor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			visible = true;
		}
		updateProgress();
		updatePlayPause();
		updateFullScreen();
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
		handler.removeMessages(1);
		if (timeout != 0) {
			handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
		}
	}

	public void hide() {
		if (visible && anchor != null) {
			anchor.removeView(this);
		}
		visible = false;
		handler.removeMessages(2);
	}

	public boolean isPlaying() {
		return mediaControl != null && mediaControl.isPlaying();
	}

	public void start() {
		if (mediaControl != null) {
			mediaControl.start();
		}
		show(0);
	}

	public void onPlaybackComplete() {
		show(0);
	}

	public void exitFullScreen() {
		if (mediaControl != null && mediaControl.isFullScreen()) {
			mediaControl.toggleFullscreen();
		}
	}

	public void updatePlayPause() {
		pauseButton.setImageResource(isPlaying() ? R.drawable.ic_vidcontrol_pause : R.drawable.ic_vidcontrol_play);
	}

	public void updateFullScreen() {
		fullscreenButton.setText(mediaControl != null && mediaControl.isFullScreen() ? "Exit fullscreen" : "Fullscreen");
	}

	/**
	 * Returns the position in ms. Nothing moves while the user drags the seek bar.
	 */
	int updateProgress() {
		if (mediaControl == null || userSeeking) {
			return 0;
		}
		int position = mediaControl.getCurrentPosition();
		int duration = mediaControl.getDuration();
		if (duration > 0) {
			seekBar.setProgress((int) (1000L * position / duration));
		}
		seekBar.setSecondaryProgress(totalBytes > 0 ? (int) (1000L * bytesAvailable / totalBytes) : 1000);
		currentTime.setText(formatTime(position));
		endTime.setText(formatTime(duration));
		return position;
	}

	private String formatTime(int ms) {
		int seconds = Math.max(0, ms) / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
