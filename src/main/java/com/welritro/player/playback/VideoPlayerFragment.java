/*
 * Plays a content item's video or audio with MediaPlayer on a SurfaceView, either straight from an
 * http URL or, for downloaded files, through a local HTTP server on localhost. onCreate or
 * loadMediaItem turn the arguments into playUrl and downloaded-byte counts, and onCreateView sets
 * the poster, play button and expiry message. The video-ad callbacks end in prepareVideo, which
 * configures the player and prepares it asynchronously; onPrepared then builds the
 * VideoController, sizes the surface, starts playback, seeks to the saved position and, for local
 * files, starts the timer. stopVideo, hideVideo, onPause and onDestroy release the player, and the
 * fragment itself receives every MediaPlayer callback and serves as the controller's
 * VideoPlayerControl.
 */
package com.welritro.player.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.ActMediaItem;
import com.welritro.cms.front.and.core.CacheDirs;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class VideoPlayerFragment extends Fragment implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,AdCallbackListener,VideoPlayerControl{

	private View rootView;
	SurfaceView surfaceView;
    MediaPlayer mediaPlayer;
    VideoController controller;
    /**
     * Reassigned from getActivity() in onCreateView; prepareVideo passes it to setDataSource and
     * onPrepared hands it to the VideoController.
     */
    Context context=this.getActivity();

    /**
     * Every local playUrl starts with this prefix, and playUrl.contains(localUrlPrefix) is the
     * test used throughout to tell downloaded-file playback from remote playback.
     */
    private String localUrlPrefix = "http://localhost:" + LocalMediaServer.PORT + "/";
	private String playUrl = "";

	ProgressBar progressBar = null;
	ImageView posterView = null;
	ImageView playButton = null;
	TextView waitText = null;
	TextView overlayText = null;
	
	private String posterUrl = "";
	
	/**
	 * Static, so one reference is shared by all instances; onCreate sets it only when arguments
	 * exist, and onDestroy clears it for every instance.
	 */
	public static MediaPlaybackService playbackService;
	boolean fullscreen = false;

	private String videoSize = "0";
	private String videoKey = "";
	private String videoSid = "";

	private String fragmentTag = "video fragment";
	/**
	 * Parsed with Integer.parseInt in onPrepared and passed to seekTo; "0" means start from the
	 * beginning and also selects the "watch video" label in onCreateView.
	 */
	public String seekPosition = "0";
	String mediaType = "";
	private String extraInfo = "";
	private String mediaTitle = "";
	private int duration = 0;
	boolean playing = false;
	/**
	 * Only the video-ad callbacks set this, and stopVideo and hideVideo do nothing while it is
	 * false.
	 */
	boolean videoMode = false;
	private boolean needsSync = false;
	private int bufferOffset = 0;
	private int bufferPercent = 0;

	private boolean needsReset = true;
	private String videoPath = "";
	/**
	 * Filled by measureDownload and passed to controller.setBytes in onPrepared and
	 * refreshPlayback.
	 */
	private long bytesAvailable = 0;
	private long totalBytes = 0;
	private boolean expired = false;
	private boolean isTrial = false;
	Timer positionTimer=null;
	boolean adLoading = false;
	FrameLayout videoContainer = null;
	ContentItem mediaItem = null;
	private TextView offlineSubtitle;
	VideoView adView = null;
	/**
	 * Seconds as a string; loadMediaItem multiplies it by 1000 for the controller, and "-1" marks
	 * a non-trial item.
	 */
	String trialDuration="-1";
	 private String trialMessage="Your free trail has expired. To continue watching please select below options to purchase.";
     private String licenseMessage="Your license has expired. To continue watching please select below options to purchase.";
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
			// Without arguments, every playback field keeps its default and playbackService is not set.
			Bundle args = getArguments();
			// Read before the argument check, so mediaItem is set even when no arguments were
			// given.
			mediaItem = ContentManager.getInstance(getActivity()).currentContent;
			if (args != null) {
				String vurl = CmsUtils.getStringOrEmpty(args, "VIDEO_URL");
				videoPath = vurl;
				posterUrl= CmsUtils.getStringOrEmpty(args, "POSTER_URL");
                try{
                    videoSid = CmsUtils.getStringOrEmpty(args, "VIDEO_SID");
                    videoSize = CmsUtils.getStringOrEmpty(args, "VIDEO_SIZE");
                    videoKey = CmsUtils.getStringOrEmpty(args, "VIDEO_KEY");
                    seekPosition = CmsUtils.getStringOrEmpty(args, "VIDEO_SEEK");
                    mediaType = CmsUtils.getStringOrEmpty(args, "MEDIA_TYPE");
                    mediaTitle = CmsUtils.getStringOrEmpty(args, "MEDIA_TITLE");
                    expired = CmsUtils.getBundleBoolean(args, "MEDIA_EXPIRED");
                    isTrial = CmsUtils.getBundleBoolean(args,  "MEDIA_TRIAL");
                    trialDuration=CmsUtils.getStringOrEmpty(args, "MEDIA_TRIAL_DURATION");
                    // "music" becomes "audio", the value isControlsVisible tests to keep the
                    // controls hidden.
                    if(mediaType.equalsIgnoreCase("music")){
                        mediaType="audio";
                    }
                    // An empty seek becomes "0" so the parse in onPrepared succeeds and the "0"
                    // label check in onCreateView matches.
                    if(seekPosition.equals("")) seekPosition = "0";
            } catch (Exception e) {
                e.printStackTrace();
            }
			// An empty or "NA" URL leaves playUrl empty, which onCreateView uses to hide the play
			// button and overlay.
			if(vurl.equals("")==false && vurl.equalsIgnoreCase("NA")==false){
				if(vurl.startsWith("http")==false){
					// downloaded media is streamed through the local server, keyed by file key and size
					needsSync = true;
					// For vurl "movie.mp4", key "k1" and size "5000" this gives localUrlPrefix +
					// "movie.mp4?k1_xvx_5000".
					playUrl = localUrlPrefix+vurl+"?"+videoKey+"_xvx_"+videoSize;
					measureDownload(videoPath,20);
				}else{
					playUrl = vurl;
				}
			}else{
				playUrl = "";
			}
			playbackService = MediaPlaybackService.getInstance();
		}
		// Created whether or not arguments exist; prepareVideo later gives it the current
		// content's ad playlist.
		adView = new VideoView(getActivity());
	}

	public void refreshPlayback(){
        try {
            // While playing with a controller, the fresh byte counts go to the controller at once;
            // otherwise they are only stored until onPrepared passes them on.
            if(mediaPlayer!= null && mediaPlayer.isPlaying() && controller!=null){
                waitText.setText("Please Wait While video is syncing");
                waitText.setVisibility(View.VISIBLE);
                measureDownload(videoPath,20);
                controller.setBytes(totalBytes, bytesAvailable, needsSync);
                waitText.setVisibility(View.GONE);
            }else{
                measureDownload(videoPath,20);
            }
        }catch(Exception er){
            er.printStackTrace();
        }
	}
	
	public void updateTrailer(String url){	
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			stopVideo(true);
			playing = false;
		}
		waitText.setVisibility(View.GONE);
		// Only "http" and "HTTP" prefixes count as remote; any other URL leaves playUrl unchanged
		// and just shows the poster.
		if(!url.startsWith("http") && !url.startsWith("HTTP")){
			posterView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			overlayText.setVisibility(View.GONE);
		}else{
			playUrl = url;
			posterView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			overlayText.setText("Watch Trailer");
			overlayText.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isVideoMode(){
		return this.videoMode;
	}

	// records how many bytes of the local file are downloaded, minus the given header offset
	private void measureDownload(String videoPath,long offset) {

		try{
			File f = new File(CacheDirs.getDownloadsDir(getActivity())+videoPath);
			
			if(f!=null && f.exists()){
				// A 1020-byte file with offset 20 gives bytesAvailable 1000; a file of offset
				// bytes or fewer leaves both counts at their previous values.
				long flen = f.length()-offset;
				if(flen > 0){
					bytesAvailable = flen;
					long size = 0;
					try{
						// An unparseable size falls back to 1, so totalBytes becomes 1 - offset, which
						// is -19 for offset 20.
						size = Long.parseLong(videoSize);
					}catch(Exception err){
						err.printStackTrace();
						size = 1;
					}
					// With videoSize "5020" and offset 20, totalBytes is 5000.
					totalBytes = size-offset;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	public VideoController getController(){
		return controller;
	}
	
	@SuppressLint("NewApi") @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onVideoVisible(){
		if(fullscreen)
		onEnterFullscreen();
	}
	
	@SuppressLint("NewApi") public void onEnterFullscreen(){
		

	}
	@SuppressLint("NewApi") private void onExitFullscreen() {
	
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.video_player_fragment, container, false);
		context = getActivity();
		surfaceView = (SurfaceView) rootView.findViewById(R.id.videoSurface);
		progressBar = (ProgressBar) rootView.findViewById(R.id.video_prog_bar);
		waitText = (TextView) rootView.findViewById(R.id.as_soon_as);
		playButton = (ImageView) rootView.findViewById(R.id.video_start_play);
		posterView = (ImageView) rootView.findViewById(R.id.video_poster);
		overlayText  = (TextView) rootView.findViewById(R.id.video_overlay_text);
		// Local URLs begin with the localhost prefix, so they also contain "http" and get a
		// visible play button in the branch below.
		if(this.playUrl.equals("")){
			playButton.setVisibility(View.GONE);
			overlayText.setVisibility(View.GONE);
			waitText.setVisibility(View.GONE);
		}else{
			if(playUrl.contains("http") || playUrl.contains("HTTP")){
				playButton.setVisibility(View.VISIBLE);
				overlayText.setVisibility(View.VISIBLE);
			}
		}
		// Expiry overrides the URL checks above: the message is shown and the play button and
		// overlay are hidden even when a URL exists.
		if(expired){
			if(isTrial){
				waitText.setText(trialMessage);
			}else{
				waitText.setText(licenseMessage);
			}
			waitText.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			overlayText.setVisibility(View.GONE);
		}else{
			waitText.setVisibility(View.GONE);
		}
		
		progressBar.setVisibility(View.GONE);
		// A landscape activity starts fullscreen; if the activity is not an ActMediaItem the cast
		// throws and fullscreen stays false.
		try{
			if(((ActMediaItem)getActivity()).isPortrait)
				fullscreen = false;
			else
				fullscreen = true;
		}catch(Exception ert){
			ert.printStackTrace();
		}

		// stopVideo and hideVideo remove this callback, and prepareVideo adds it again.
		surfaceView.getHolder().addCallback(this);
		offlineSubtitle = (TextView) rootView.findViewById(R.id.offLine_subtitleText);
		videoContainer=(FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer);
		videoContainer.setOnTouchListener(new VideoTouchListener(this));
		if(posterUrl.equals("")==false && ImageLoader.getInstance().isInited()){
		    	ImageLoader.getInstance().displayImage(posterUrl, posterView, ContentManager.getInstance(getActivity().getApplicationContext()).getDisplayOptions());
		}
		
		playButton.setOnClickListener(new StartPlaybackListener(this));
		
		// Only local playback gets these labels; remote URLs keep the layout's own overlay text.
		if(this.playUrl.contains(localUrlPrefix)){
			if(this.seekPosition.equals("0")){
				overlayText.setText("watch video");
			}else{
				overlayText.setText("Resume Video");
			}
			
		}
	
		return rootView;
		
	}

	/**
	 * Does nothing when the static service is null, as after onDestroy or an onCreate without
	 * arguments.
	 */
	final void releaseServicePlayer(){
		try{
			if(playbackService!=null)
		playbackService.releaseAsync();
		}catch(Exception ere){
			ere.printStackTrace();
		}
	}
		
	public void showMessage(boolean error,String message){
		
		// Runs first so a playing video is released before the message or idle state is shown; it
		// only acts in videoMode.
		stopVideo(true);
		if(waitText!=null){
			if(error){
				waitText.setText(message);
				waitText.setVisibility(View.VISIBLE);
				playing = false;
				playButton.setVisibility(View.GONE);
				overlayText.setVisibility(View.GONE);
			}else{
					// In the non-error path the label again depends on local versus remote
					// playback, matching onCreateView.
					if(playUrl.equals("")){
						playButton.setVisibility(View.GONE);
						overlayText.setVisibility(View.GONE);
					}else{
						if(playUrl.contains(localUrlPrefix)){
							overlayText.setText("Watch Video");
						}else{
							overlayText.setText("Watch Trailer");
						}
						playButton.setVisibility(View.VISIBLE);
						overlayText.setVisibility(View.VISIBLE);
					}
					
					posterView.setVisibility(View.VISIBLE);

						// When expired only the text is replaced here; waitText keeps whatever
						// visibility it already had.
						if(expired){
							if(isTrial){
								waitText.setText(trialMessage);
							}else{
								waitText.setText(licenseMessage);
							}
							
						}else{
							waitText.setVisibility(View.GONE);
						}
			}
			
		}
		
	}
	
	/**
	 * Fields are read from the item as they stand: dealId is the sid, email the size and phone the
	 * key. The path is expiry when offline is set, otherwise trailerUrl.
	 */
	public void loadMediaItem(ContentItem mi,boolean offline){
		try{

			videoSid = mi.dealId;
			videoSize = mi.email;
			videoKey = mi.phone;
			String vurl = offline?mi.expiry:mi.trailerUrl;
			videoPath = vurl;
			this.mediaType = mi.title;
			// Same URL rule as onCreate: empty or "NA" clears playUrl, non-http goes through the
			// local server, http plays directly.
			if(vurl.equals("")==false && vurl.equalsIgnoreCase("NA")==false){
				if(vurl.startsWith("http")==false){
					needsSync = true;
					playUrl = localUrlPrefix+vurl+"?"+videoKey+"_xvx_"+videoSize;
					measureDownload(videoPath,20);
				}else{
					playUrl = vurl;
				}
			}else{
				playUrl = "";
			}
			// A limit of "1" marks a trial whose length in seconds comes from time; any other
			// value, or null, clears the trial.
			if(mi.limit!=null && mi.limit.equals("1")){
				this.isTrial=true;
				trialDuration=mi.time;
			}else{
				this.isTrial=false;
				trialDuration="-1";
			}
            try{
                //update controller;
                if(controller!=null){
                    controller.trial = isTrial;
                    // A time of "30" gives 30000 ms; a non-numeric value throws here after trial
                    // is already updated, so the controller keeps its old duration.
                    controller.trialDurationMs = Integer.parseInt(trialDuration)*1000;
                }
            }catch(Exception ft){
                ft.printStackTrace();
            }



		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public boolean isControlsVisible(){
		// Audio never reports visible controls; for video, controls count as visible only once the
		// play button is GONE, so INVISIBLE or a null button returns false.
		if(this.mediaType.equalsIgnoreCase("audio")){
			return false;
		}else if(this.playButton!=null){
			int visibility = this.playButton.getVisibility();
			if(visibility==View.VISIBLE){
				return false;
			}else if(visibility == View.GONE){
				return true;
			}
			
			
		}
		return false;
		
	}
	
	public void stopVideo(boolean clear){
		try{
			// videoMode stays true after this, so every later call repeats the teardown against a
			// null mediaPlayer.
			if(videoMode){
				this.stopProgressTimer();
				try{
					if(fullscreen){
						android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
						if(activity!=null){
							ActMediaItem ami = (ActMediaItem) activity;
							if(ami!=null){
								this.onExitFullscreen();
								ami.exitFullscreen();
							}
						}
					}
				}catch(Exception er){
					er.printStackTrace();
				}
		        playing = false;
		        needsReset = true;
		    	if(controller!=null){
		    		controller.hide();
		    	}
		    	posterView.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				overlayText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				if(mediaPlayer != null){
					// Must run before release, because savePosition reads isPlaying and
					// getCurrentPosition from the live player.
					savePosition();
					try{
						mediaPlayer.release();
						mediaPlayer = null;
					}catch(Exception e){
						
					}
					if(surfaceView!=null && surfaceView.getHolder()!=null){
						// After this, surface events no longer reach the fragment until
						// prepareVideo registers it again.
						surfaceView.getHolder().removeCallback(this);
						surfaceView.destroyDrawingCache();
					}
					
				}
		       
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
    @SuppressWarnings("deprecation")
	final void prepareVideo(){
		try {
			// The ad playlist is reset on every prepare from ContentManager's current content.
			adView.setPlaylist(getActivity(), ContentManager.getInstance(getActivity()).currentContent.ads);
			// The local server is started before setDataSource so the localhost URL can be served
			// when the player connects.
			if(playUrl.contains(localUrlPrefix)){
				this.onVideoReady();
			}
			if(surfaceView!=null && surfaceView.getHolder()!=null){
				
				surfaceView.getHolder().addCallback(this);
				if(mediaPlayer == null){
					mediaPlayer = new MediaPlayer();
				}
				if (mediaPlayer != null) {
					// reset puts a reused player back into the idle state, which MediaPlayer
					// requires before setDataSource.
					mediaPlayer.reset();
				}
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(context, Uri.parse(playUrl));
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnInfoListener(this);
				mediaPlayer.setOnSeekCompleteListener(this);
				mediaPlayer.setOnVideoSizeChangedListener(this);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				// Returns at once; the player then calls onPrepared on success or onError on
				// failure, both on this fragment.
				mediaPlayer.prepareAsync();
				
			}
			
			
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();	
		} catch (SecurityException e) {
			e.printStackTrace();	
		} catch (IllegalStateException e) {
			e.printStackTrace();	
		} catch (IOException e) {
			e.printStackTrace();	
		}
    }
    
    public void onVideoReady(){
    	LocalMediaServer.start(getActivity());
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(holder!=null){
			try {
				surfaceReady = true;
			} catch (Exception e) {
			} 	
		}
		
	}
	private boolean surfaceReady = false;

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Teardown order: ad view, timer, poster and play-button images, then the player,
			// which is released only in videoMode.
			if(adView!=null){
				adView.destroy();
				adView = null;
			}
			
			this.stopProgressTimer();
			if(posterView!=null){
				posterView.destroyDrawingCache();
				ContentManager.recycleImage(posterView);
				posterView = null;
			}
			if(playButton!=null){
				playButton.destroyDrawingCache();
				ContentManager.recycleImage(playButton);
				playButton = null;
			}
			if(videoMode){
				if(mediaPlayer!=null){
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
            // Clears the shared static reference, so releaseServicePlayer on any instance becomes
            // a no-op afterwards.
            playbackService = null;
		}catch(Exception e){
			e.printStackTrace();
		}
}

	
	// stores the playback position once the local file is fully downloaded
	private void savePosition(){
		try{
        	if(playUrl.contains(localUrlPrefix)){
        	File f = new File(CacheDirs.getDownloadsDir(getActivity())+videoPath);
            long expectedSize = Long.parseLong(videoSize);
            // With videoSize "5000", a 4000-byte file saves nothing and a 5000-byte file saves; a
            // non-numeric size throws and is logged below.
            if(f!=null && f.exists() && expectedSize>0 && f.length()>=expectedSize){
            	if( mediaPlayer != null){
            		if(mediaPlayer.isPlaying()){
            			int position = mediaPlayer.getCurrentPosition();
        				// A position of 0 is never stored, and a paused player is skipped by the
        				// isPlaying check above.
        				if(position>0){
        	    				ContentManager.playContentAt(getActivity(), videoSid, ""+position);
        	    			
        				}
            		}
            			
            	}
            }
        	}

        }catch(Exception ere){
        		Log.e("mediaplyer pos save", " "+ere);
        }
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		try{

	    	// Cached here because getDuration returns this field rather than asking the player.
	    	duration = player.getDuration();
			// A new controller is built on each prepare, taking the trial settings current at that
			// moment.
			controller = new VideoController(context,mediaType,isTrial,trialDuration);
			controller.setBytes(totalBytes,bytesAvailable,needsSync);
			controller.setMediaPlayer(this,mediaType);
			controller.setAnchorView((FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer));
			onVideoHidden2();
	    	adjustVideoSize();
	    	progressBar.setVisibility(View.INVISIBLE);
	    	// Playback starts before seeking because the seek below only runs while isPlaying is
	    	// true.
	    	mediaPlayer.start();
	    	controller.show(0);
	    	if(playUrl.contains(localUrlPrefix)){
	    		int pos = 0;
	    		try{
	    			pos = Integer.parseInt(seekPosition);
	    		}catch(Exception e){	
	    		}
	    		try{
		    		if(pos>0){
		    			if(mediaPlayer!=null && mediaPlayer.isPlaying()){
		    				// Local variable shadowing the duration field; with 60000 ms, a saved
		    				// 59000 or 60000 seeks to 0 and 30000 seeks to 30000.
		    				long duration = mediaPlayer.getDuration();
		    				
		    				// a saved position at (or a second before) the end restarts from the beginning
		    				if(pos == duration || (duration>1000 && pos==duration-1000)){
		    					mediaPlayer.seekTo(0);
		    				}else{
		    					mediaPlayer.seekTo(pos);
		    				}
		    										    				
		    			}
		    		}
		    		
	    		}catch(Exception er){
	    			er.printStackTrace();
	    		}
	    	}
	    	if(playUrl.contains(localUrlPrefix)){
	    		// The AdCheckTask timer only runs for local playback, and startProgressTimer also
	    		// needs the player to be playing.
	    		this.startProgressTimer();
	    	}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		}
	
	@Override
	public void onDestroyView() {
		try{
			if(posterView!=null){
				posterView.destroyDrawingCache();
				// A pending image load is cancelled before the reference is dropped, so it does
				// not target a detached view.
				ImageLoader.getInstance().cancelDisplayTask(posterView);
				posterView = null;
			}
			if(playButton!=null){
				playButton.destroyDrawingCache();
				playButton = null;
			}
			Log.e("fragment ","destroy " );

		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroyView();
			
	}
	

	@Override
	public void onResume() {
		try{
			// Lets the device sensor choose any orientation, which can lead to
			// onConfigurationChanged.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}catch(Exception e){
			Log.e("fragment resume exception", "msg :: "+e.getMessage());
		}
		super.onResume();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try{
				// The fullscreen flag follows the new orientation; toggleFullscreen itself never
				// changes it.
				if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
					fullscreen = true;
					onEnterFullscreen();
				}else{
					onExitFullscreen();
					fullscreen = false;
				}
				// Both the container and the surface are reset to fill the parent, replacing any
				// size set by adjustVideoSize or onVideoSizeChanged.
				FrameLayout videoSurfaceC = (FrameLayout)rootView.findViewById(R.id.videoSurfaceContainer);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoSurfaceC.getLayoutParams();
				lp.width=FrameLayout.LayoutParams.MATCH_PARENT;
				lp.height=FrameLayout.LayoutParams.MATCH_PARENT;
				videoSurfaceC.setLayoutParams(lp);
				surfaceView.getLayoutParams().height=FrameLayout.LayoutParams.MATCH_PARENT;
				surfaceView.getLayoutParams().width=FrameLayout.LayoutParams.MATCH_PARENT;
				videoSurfaceC.requestLayout();
				surfaceView.requestLayout();
				if(this.controller!=null){
					controller.updateFullScreen();
				}
		}catch(Exception e){
				
		}
				// Called after the try block, so it runs even when the resizing above throws.
				super.onConfigurationChanged(newConfig);
	}
	
	 // fits the surface to the parent's width, or to its height when the video would be too tall
	 private void adjustVideoSize() {
	        
	        // Parent 1080x1920 with a 1920x1080 video gives height 607 and width 1080; parent
	        // 1920x1080 with a 1080x1920 video gives height 3413, too tall, so width becomes 607
	        // and height 1080.
	        float videoWidth = mediaPlayer.getVideoWidth();
	        float videoHeight = mediaPlayer.getVideoHeight();
	        View parent = ((View)surfaceView.getParent());
		    float screenWidth = parent.getWidth();
		    float screenHeight = parent.getHeight(); 

		    android.view.ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

		    lp.width = (int)screenWidth;
		    lp.height = (int)(screenWidth * (videoHeight / videoWidth));
		    if (lp.height > screenHeight) { 
		        lp.width = (int)(videoWidth / videoHeight * screenHeight);
		        lp.height = (int)screenHeight;
		    }

		    surfaceView.setLayoutParams(lp);
	        
	  }
	

@Override
public boolean canPause() {
	return true;
}

@Override
public boolean canSeekBackward() {
	return true;
}

@Override
public boolean canSeekForward() {
	return true;
}

@Override
public int getCurrentPosition() {
	try{
		// A null mediaPlayer throws here and the catch returns 0, which the controller receives as
		// the position.
		return mediaPlayer.getCurrentPosition();
	}catch(Exception er){
		return 0;
	}
}

@Override
public int getDuration() {
	try{
		// 0 until onPrepared has run.
		return duration;
	}catch(Exception er){
		return 0;
	}
}

@Override
public boolean isPlaying() {
	try{
		// Returns false for a null or released player through the catch.
		return mediaPlayer.isPlaying();
	}catch(Exception er){
		return false;
	}
}

@Override
public void pause() {
		try{
			if(mediaPlayer!=null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
				}
			}

			
		}catch (Exception e) {
			Log.e("fragment pause ", "msg :: "+e.toString());
		}
	
}

@Override
public void seekTo(int pos) {
	try{
		if(mediaPlayer!=null){
			mediaPlayer.seekTo(pos);
		}
	}catch(Exception er){
		Log.e("Mediaplyer seek error", ""+er);
		er.printStackTrace();
	}
}

@Override
public void onPause() {
	try{
		// Leaving the screen always stops and releases the player when in videoMode.
		playing = false;
		stopVideo(true);
	}catch(IllegalStateException ere){
		Log.e("fragment onpause exception", "msg ::"+ere);
	}catch(Exception ere){
		Log.e("fragment onpause exception", "msg ::"+ere);
	}
	super.onPause();

}

@Override
public void start() {
	try{
		if(mediaPlayer!=null){
			// No state check; an unprepared or released player throws and the error is only
			// logged.
			mediaPlayer.start();

			
		}
	}catch(Exception er){
		Log.e("MediaPlayer error ",""+er);
	}
}

@Override
public boolean isFullScreen() {
	return fullscreen;
}

@Override
public void toggleFullscreen() {
		try{
			android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
			if(activity!=null){
				ActMediaItem mediaActivity = (ActMediaItem) activity;
				if(mediaActivity!=null){
					// Exiting calls the local hook before the activity; entering only asks the
					// activity, and onConfigurationChanged then updates fullscreen.
					if(fullscreen){
						this.onExitFullscreen();
						mediaActivity.exitFullscreen();
					}else{
						mediaActivity.enterFullscreen();
					}
				}
				
			}
		}catch(Exception er){
			
		}
	
	
}

	private void onVideoHidden2(){
	
	}
	

	public void onVideoHidden(){
	
	}
	

	/**
	 * Returning true marks every error as handled, so the MediaPlayer does not also call
	 * onCompletion. Playback is stopped only for MEDIA_ERROR_UNKNOWN and, on local files, 261;
	 * other codes leave the player as it is.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		try{
			Log.e("MediaPlayer", "what : "+what );
			// Local and remote URLs handle errors differently: code 261 only matters for local
			// playback.
			if(this.playUrl.contains(this.localUrlPrefix)){
				if(what == 261){
			    	showToast("Unable to play this video please try again later");
			    	this.stopVideo(true);
			    }
    	    	// On local playback, MEDIA_ERROR_UNKNOWN stops the video in both branches, whether or
    	    	// not the player is playing.
    	    	if (mediaPlayer != null && !mediaPlayer.isPlaying() && what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
		                try {
		                	showToast("Unable to play this video please try again later");
			    	    	this.stopVideo(true);
		                    Log.e("MediaPlayer", "else condition called  : ");
		                } catch (Exception ert) {
		                    
		                	Log.e("MediaPlayer", "Exception  : "+ert);
		                }
		                
		            }
		            else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
		                showToast("Unable to play this video please try again later");
			    	    this.stopVideo(true);
			        }
    	    	
			}else{
				if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
					showToast("Unable to play this video please try again later");
		    	    this.stopVideo(true);
				}
			}
			
		}catch (Exception er) {
			Log.e("MediaPlayer", "exception  : "+er);
		}

		return true;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		try{
			Log.e("MediaPlayer", "onCompletion called  : ");
			
			// The player is not released on completion; the controller decides what follows.
			if(mediaPlayer!=null){
				if(controller!=null){
					controller.onPlaybackComplete();
				}
			}
		}catch(Exception er){
			Log.e("MediaPlayer", "onCompletion called  error : "+er);
		}
	
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// The spinner follows buffering start and end; returning false leaves the info
			// unconsumed.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				progressBar.setVisibility(View.VISIBLE);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				progressBar.setVisibility(View.GONE);
			} 
		return false;
	}

	

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Restarts only a player that is already playing; a paused player stays paused after
		// seeking.
		if(mediaPlayer!= null && mediaPlayer.isPlaying()){
			mediaPlayer.start();	
		}
		
	}
	
	public void showToast(final String msg){
		// Posts through runOnUiThread because error callbacks and the timer may arrive off the UI
		// thread.
		getActivity().runOnUiThread(new PlayerToastRunnable(this,msg));
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer player, int videoWidth, int videoHeight) {
			try{
				if(player!=null && surfaceView!=null && surfaceView.getHolder()!=null){
	                // Sizes from the whole display, unlike adjustVideoSize, which uses the
	                // surface's parent.
	                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	                int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
	                android.view.ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
	                // For a 1080x1920 display and a 1920x1080 video, checkHeight is 607, so the
	                // width stays 1080. The height always fills the parent.
	                int checkHeight = (int) ((float)videoHeight / videoWidth * width);
	                if(checkHeight>height){
	                	lp.width = (int) ((float)videoWidth / videoHeight * height);
	                }else{
	                	lp.width = width;
	                }
	                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
	                surfaceView.setLayoutParams(lp);
	                
				}
            }catch(Exception e){
            	e.printStackTrace();
            }
	}
	private void startProgressTimer(){
		try{
			// Refreshes mediaItem before the timer starts, so AdCheckTask sees the current
			// content.
			this.mediaItem = ContentManager.getInstance(getActivity()).currentContent;
			if(playUrl.contains(localUrlPrefix)){
				if(mediaPlayer!=null && mediaPlayer.isPlaying()){
					positionTimer = new Timer();
					// Runs AdCheckTask on the Timer's own thread every 1 ms after a 1 ms delay, so
					// the task must post any UI work itself.
					positionTimer.scheduleAtFixedRate(new AdCheckTask(this) , 1, 1);
				}
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	final void stopProgressTimer(){
		try{
			if(positionTimer!=null){
				// cancel stops further runs and purge drops the cancelled task; positionTimer
				// keeps its reference.
				positionTimer.cancel();
				positionTimer.purge();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The ad load is posted to the UI thread. If posting fails, adLoading is cleared so ad
	 * loading is not left marked as pending.
	 */
	void loadAd(int index){
		try{
			getActivity().runOnUiThread(new AdLoadRunnable(this,index));
		}catch(Exception e){
			adLoading = false;
			e.printStackTrace();
		}
	}
	/**
	 * Same teardown as stopVideo, except the poster, play button and overlay keep their current
	 * visibility.
	 */
	public void hideVideo(boolean releaseVideo){
		try{
			
			
			if(videoMode){
				this.stopProgressTimer();
				try{
					if(fullscreen){
						android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
						if(activity!=null){
							ActMediaItem ami = (ActMediaItem) activity;
							if(ami!=null){
								this.onExitFullscreen();
								ami.exitFullscreen();
							}
						}
					}
				}catch(Exception er){
					er.printStackTrace();
				}
		        playing = false;
		        needsReset = true;
		    	if(controller!=null){
		    		controller.hide();
		    	}
    	    	progressBar.setVisibility(View.GONE);
				if(mediaPlayer != null){
					savePosition();
					try{
						mediaPlayer.release();
						mediaPlayer = null;
					}catch(Exception e){
						
					}
					
					if(surfaceView!=null && surfaceView.getHolder()!=null){
						surfaceView.getHolder().removeCallback(this);
						surfaceView.destroyDrawingCache();
					}
					
				}
		       
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
    
    @Override
	public void onAdCompleted() {
		if(adView!=null){
			// A null adView ignores the event; banner and inter only clear adLoading, while video
			// swaps the ad view for the surface and starts content.
			if(adType.equalsIgnoreCase("banner")){

				adLoading = false;
			}else if(adType.equalsIgnoreCase("video")){
				adLoading = false;
				this.adView.stopPlayback();
				this.videoContainer.removeView(adView);
				surfaceView.setVisibility(View.VISIBLE);
				playing = true;
	        	// videoMode must be set before prepareVideo so later stopVideo or hideVideo calls
	        	// release this player.
	        	videoMode = true;
	        	playing = true;
	        	playButton.setVisibility(View.GONE);
		    	overlayText.setVisibility(View.GONE);
		    	progressBar.setVisibility(View.VISIBLE);
		    	posterView.setVisibility(View.GONE);
		    	waitText.setVisibility(View.GONE);
		    	this.prepareVideo();
				
			}else if(adType.equalsIgnoreCase("inter")){
				adLoading = false;
			}
			
		}
		
	}
    
    
	

	@Override
	public void onAdSkipped() {
		// A skipped or failed video ad starts the content the same way onAdCompleted does, so
		// viewers still get the video.
		if(adType.equalsIgnoreCase("banner")){

		}else if(adType.equalsIgnoreCase("video")){
			adLoading = false;
			this.adView.stopPlayback();
			this.videoContainer.removeView(adView);
			surfaceView.setVisibility(View.VISIBLE);
			playing = true;
        	videoMode = true;
        	playing = true;
        	playButton.setVisibility(View.GONE);
	    	overlayText.setVisibility(View.GONE);
	    	progressBar.setVisibility(View.VISIBLE);
	    	posterView.setVisibility(View.GONE);
	    	waitText.setVisibility(View.GONE);
	    	this.prepareVideo();
			
		}else if(adType.equalsIgnoreCase("inter")){
		}
		
	}

	@Override
	public void onAdError() {
		// Same outcome as onAdSkipped: only a video ad changes state, by starting the content.
		if(adType.equalsIgnoreCase("banner")){

		}else if(adType.equalsIgnoreCase("video")){
			adLoading = false;
			this.adView.stopPlayback();
			this.videoContainer.removeView(adView);
			surfaceView.setVisibility(View.VISIBLE);
			playing = true;
        	videoMode = true;
        	playing = true;
        	playButton.setVisibility(View.GONE);
	    	overlayText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
	    	posterView.setVisibility(View.GONE);
	    	waitText.setVisibility(View.GONE);
	    	
	    	this.prepareVideo();
			
		}else if(adType.equalsIgnoreCase("inter")){
		}
		
	}

	
	/**
	 * Compared case-insensitively with "banner", "video" and "inter"; the empty default matches
	 * none, so the ad callbacks then do nothing.
	 */
	String adType = "";

	/**
	 * Casts the hosting activity to ActMediaItem to close the player.
	 */
	@Override
	public void onCloseRequested() {
		((ActMediaItem)getActivity()).closePlayer();
	}
	
}
