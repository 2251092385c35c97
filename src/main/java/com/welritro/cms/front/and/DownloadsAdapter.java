/*
 * Shows the rows of the shared FileDownloader.downloads list, each with a title, progress bar,
 * status text, thumbnail, and pause, resume, delete and open buttons. getView recycles rows
 * through a view holder kept in the row's tag. It stores the position in each button's tag and
 * attaches fresh listeners that call back into the owning activity. The refreshing flag, set by
 * the delete handler, makes each row's thumbnail reload during the next pass over the list. The
 * item status picks which buttons and texts are visible.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;

import java.util.ArrayList;

public class DownloadsAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	DisplayImageOptions displayOptions = null;
	ActDownloads activity;
	/**
	 * Set before a delete; cleared by getView once the last position has been drawn.
	 */
	boolean refreshing = false;

	@Override
	public Object getItem(int position) {
		return getDownloadAt(position);
	}

	public DownloadsAdapter(ActDownloads activity, ArrayList<DownloadItem> downloads) {

		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayOptions = ContentManager.getInstance(
				activity.getApplicationContext()).getDisplayOptions();
	}

	@Override
	public int getCount() {
		// Counts come from the static list, so changes to it show on the next refresh.
		return FileDownloader.downloads.size();
	}

	public DownloadItem getDownloadAt(int position) {
		return FileDownloader.downloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEmpty() {
		return (FileDownloader.downloads == null || FileDownloader.downloads
				.size() <= 0);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final DownloadItem item = FileDownloader.downloads.get(position);

		// reloadImage must be set before the image step below, which reads it.
		if (refreshing) {
			item.reloadImage = true;

			// Example: with 3 downloads, positions 0, 1 and 2 each get reloadImage set, and
			// drawing position 2 ends the refresh.
			if (position == getCount() - 1) {
				refreshing = false;
			}
		}

		View view = null;
		DownloadViewHolder holder = null;

		try {
			// A new row is inflated only when there is nothing to recycle; the holder keeps its
			// child views so later binds skip findViewById.
			if (convertView == null) {
				view = inflater.inflate(
						R.layout.n_layout_download_progress, null);

				holder = new DownloadViewHolder(this);
				holder.deleteButton = (Button) view.findViewById(R.id.btn_delete);
				holder.continueButton = (Button) view.findViewById(R.id.btn_continue);
				holder.pauseButton = (Button) view.findViewById(R.id.btn_pause);
				holder.openButton = (Button) view
						.findViewById(R.id.btn_opencontet);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.progress_bar);
				holder.status = ((TextView) view.findViewById(R.id.speed));
				holder.thumbnail = (ImageView) view.findViewById(R.id.imageView1);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (DownloadViewHolder) view.getTag();
			}
		} catch (Exception e) {
			// Returns whatever view was made before the failure, which may be null.
			return view;
		}

		try {
			if (position < FileDownloader.downloads.size()) {
				// Tags and listeners are rebound on every call because a recycled row may have
				// belonged to another position.
				holder.continueButton.setTag(Integer.valueOf(position));
				holder.continueButton.setOnClickListener(new ResumeDownloadClickListener(this));

				holder.pauseButton.setTag(Integer.valueOf(position));
				holder.pauseButton.setOnClickListener(new PauseDownloadClickListener(this));

				holder.deleteButton.setTag(Integer.valueOf(position));
				holder.deleteButton.setOnClickListener(new DeleteDownloadClickListener(
						this));

				holder.openButton.setTag(Integer.valueOf(position));
				holder.openButton.setOnClickListener(new OpenDownloadClickListener(this));

			}

			if (item.reloadImage) {

				// Cleared first so later binds of the same item do not reload the image again.
				item.reloadImage = false;

				// The thumbnail comes from oldPrice when it starts with "http", otherwise from
				// thumbUrl.
				if ((item.content.oldPrice.length() <= 0)
						|| (!item.content.oldPrice.startsWith("http"))) {
					ImageLoader.getInstance().displayImage(item.content.thumbUrl, holder.thumbnail,
							ContentManager.getInstance(this.activity)
									.getDisplayOptions());
				} else {
					ImageLoader.getInstance().displayImage(item.content.oldPrice, holder.thumbnail,
							ContentManager.getInstance(this.activity)
									.getDisplayOptions());
				}
			}

			holder.title.setText(item.content.description);
			// Only a finished download hides delete, so a recycled row shows it again.
			holder.deleteButton.setVisibility(View.VISIBLE);

			// Status codes: 0 queued, 1 downloading, 2 done, 3 failed, 4 cancelled, 5 paused. Any
			// other value shows "Unknown".
			switch (item.status) {
			case 1:

				holder.title.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.INVISIBLE);
				holder.openButton.setVisibility(View.GONE);
				holder.pauseButton.setVisibility(View.VISIBLE);
				holder.continueButton.setVisibility(View.GONE);
				// A content title of "game", in any case, hides both pause and resume while
				// downloading.
				if ((item.content.title.equalsIgnoreCase("game"))
						|| (item.content.title.equalsIgnoreCase("game"))) {
					holder.continueButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.GONE);
				}

				// Example: progress 42 shows "(42%) " before the description; 100 or a negative
				// value switches to the indeterminate bar with "Downloading" as the status text.
				if ((item.progress >= 0) && (item.progress < 100)) {
					holder.title.setText("(" + Integer.toString(item.progress) + "%) "
							+ item.content.description);
					holder.progressBar.setIndeterminate(false);
					holder.progressBar.setProgress(item.progress);

				} else {
					holder.title.setText("( Unknown Size ) " + item.content.description);
					holder.progressBar.setIndeterminate(true);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("Downloading");
				}

				break;
			default:
				holder.title.setVisibility(View.VISIBLE);
				// Outside downloading, the bar is hidden but keeps its layout space, and the
				// status text takes its place.
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.status.setVisibility(View.VISIBLE);
				if (item.status == 0) {
					holder.openButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.GONE);
					holder.continueButton.setVisibility(View.GONE);
					holder.status.setText("Download Queued");
				} else if (item.status == 2) {
					holder.pauseButton.setVisibility(View.GONE);
					holder.continueButton.setVisibility(View.GONE);
					holder.deleteButton.setVisibility(View.GONE);
					holder.openButton.setVisibility(View.VISIBLE);
					holder.status.setText("Downloaded Successfully");
				} else if (item.status == 3) {
					holder.openButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.GONE);
					holder.continueButton.setVisibility(View.VISIBLE);
					holder.status.setText("Download Failed");
				} else if (item.status == 5) {
					holder.openButton.setVisibility(View.GONE);
					holder.status.setText("Download Paused");
					holder.pauseButton.setVisibility(View.GONE);
					holder.continueButton.setVisibility(View.VISIBLE);
				} else if (item.status == 4) {
					holder.openButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.GONE);
					holder.continueButton.setVisibility(View.VISIBLE);
					holder.status.setText("Download Cancelled");
				} else {
					// Unknown statuses leave the open, pause and resume buttons as the recycled
					// row had them.
					holder.status.setText("Unknown");
				}
				break;
			}
		} catch (Exception e) {
		}
		// Any failure while binding is swallowed, and the row is returned as far as it was bound.
		return view;

	}

}
