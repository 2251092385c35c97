package com.welritro.cms.front.and;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;

import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.player.playback.VideoPlayerFragment;

/**
 * Receives results from the download service and updates the given activity's download panel and
 * player. It assumes activity.item is set.
 */
class ActMediaItem$MyResultReceiver extends ResultReceiver
{
  final ActMediaItem activity;

  public ActMediaItem$MyResultReceiver(ActMediaItem struct, Handler handler)
  {
    super(handler);
    this.activity = struct;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle _bundle) {
    try {
      // Results are ignored while the service is unbound or the download list does not exist.
      if (this.activity.isServiceBound && FileDownloader.downloads != null) {
        String _token =  "";
        // FILE_NAME names the file the result is about. When it is absent, the token stays empty.
        if((_bundle != null) && _bundle.containsKey("FILE_NAME")) {
                _token = _bundle.getString("FILE_NAME");
        }
        // For a result about another file, this item's entry is looked for only in the queued
        // state (0).
        if(!_token.equals(this.activity.item.expiry)) {
          for(int i = 0; i < FileDownloader.downloads.size(); i++) {
                DownloadItem searchedItem = FileDownloader.downloads.get(i);
                // item.website is overwritten on every pass. After the loop it holds the matching
                // entry's status, or the last entry's status when none match.
                this.activity.item.website = "" + searchedItem.status;
                if(searchedItem.content.expiry.equals(this.activity.item.expiry) && searchedItem.status == 0) {
                        this.activity.downloadIndex = i;
                        this.activity.buyingDetails.setVisibility(View.GONE);
                        this.activity.updateDownloadUi();
                        break;
                }      
          }
        }else {
          // Result code 2 means the download finished and 4 means it was reset. Any other code
          // re-reads this file's status from the list.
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
              for(int i = 0; i < FileDownloader.downloads.size(); i++) {
                        DownloadItem searchedItem = FileDownloader.downloads.get(i);
                        this.activity.item.website = "" + searchedItem.status;
                        if(searchedItem.content.expiry.equals(this.activity.item.expiry)) {
                                if (searchedItem.status == 1) {
                                        this.activity.downloadIndex = i;
                                        // Once a video passes 5%, the first update starts playback
                                        // from the partial file. Later updates only refresh the
                                        // UI.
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
                                              // The buffering message appears below 5% only, so
                                              // exactly 5% shows neither playback nor a message.
                                              // Above 1%, the message includes the ETA.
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
            // Runs after any handled result while bound.
            this.activity.dismissProgressDialog();
      }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
  }
}
