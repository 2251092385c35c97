package com.welritro.cms.front.and;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Set as a download row's tag, so a recycled row keeps its views.
 */
class DownloadViewHolder {
	final DownloadsAdapter adapter;
	Button deleteButton;
	Button continueButton;
	Button pauseButton;
	Button openButton;
	TextView title;
	ProgressBar progressBar;
	TextView status;
	ImageView thumbnail;

	DownloadViewHolder(DownloadsAdapter adapter) {
		this.adapter = adapter;
	}
}
