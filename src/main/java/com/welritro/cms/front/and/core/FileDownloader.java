package com.welritro.cms.front.and.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.welritro.cms.front.and.model.ContentItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads items into the downloads folder, one at a time on its own thread. The result code sent
 * to the receiver is the item's new status, with the file name under FILE_NAME.
 */
public class FileDownloader extends Service {

	public static ArrayList<DownloadItem> downloads = new ArrayList<DownloadItem>();
	public static HashMap<String, DownloadItem> stoppedDownloads = new HashMap<String, DownloadItem>();
	private static FileDownloader instance = null;

	private HandlerThread thread;
	private DownloadHandler handler;
	private ResultReceiver resultReceiver;

	public static FileDownloader getInstance() {
		return instance;
	}

	public static String getFilePath(String fileName, Context context) {
		return CacheDirs.getDownloadsDir(context) + fileName;
	}

	/**
	 * A file still listed as queued, running, paused or failed is not complete yet.
	 */
	public static boolean isDownloaded(String fileName, Context context) {
		if (fileName == null || fileName.equals("")) {
			return false;
		}
		DownloadItem item = findDownload(fileName);
		if (item != null && item.status != 2) {
			return false;
		}
		File file = new File(getFilePath(fileName, context));
		return file.isFile() && file.length() > 0;
	}

	public static void deleteDownloadedFile(String fileName, Context context) {
		new File(getFilePath(fileName, context)).delete();
		DownloadItem item = findDownload(fileName);
		if (item != null) {
			item.status = 4;
			downloads.remove(item);
			stoppedDownloads.put(item.content.dealId, item);
		}
	}

	private static DownloadItem findDownload(String fileName) {
		for (int i = 0; i < downloads.size(); i++) {
			if (fileName.equals(downloads.get(i).content.expiry)) {
				return downloads.get(i);
			}
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		thread = new HandlerThread("FileDownloaderThread");
		thread.start();
		handler = new DownloadHandler(this, thread.getLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloaderBinder(this);
	}

	/**
	 * Without CONTENT_WIDGET (a text item) the item is built from FILE_PATH and CONTENT_TYPE. A
	 * file already queued or running is not queued twice.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("FILE_PATH")) {
			ContentItem content = (ContentItem) intent.getSerializableExtra("CONTENT_WIDGET");
			if (content == null) {
				content = new ContentItem();
				content.title = intent.getStringExtra("CONTENT_TYPE");
			}
			content.expiry = intent.getStringExtra("FILE_PATH");
			DownloadItem item = findDownload(content.expiry);
			if (item == null) {
				item = new DownloadItem();
				downloads.add(item);
			} else if (item.status == 0 || item.status == 1) {
				return START_NOT_STICKY;
			}
			item.content = content;
			item.remotePath = intent.getStringExtra("REMOTE_PATH");
			queue(item);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		thread.quit();
		super.onDestroy();
	}

	public void setResultReceiver(ResultReceiver receiver) {
		resultReceiver = receiver;
	}

	private void queue(DownloadItem item) {
		stoppedDownloads.remove(item.content.dealId);
		setStatus(item, 0);
		handler.sendMessage(handler.obtainMessage(0, item));
	}

	/**
	 * Keeps the status in the keystore row, reports it to the CMS and tells the receiver.
	 */
	private void setStatus(DownloadItem item, int status) {
		item.status = status;
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("contentID", item.content.dealId);
		values.put("downloadStatus", "" + status);
		ContentManager manager = ContentManager.getInstance(getApplicationContext());
		manager.getDownloader().updateKeystoreItem(values);
		if (status > 1) {
			manager.reportDownloadStatus(item.content.dealId, "" + status);
		}
		sendResult(status, item);
	}

	private void sendResult(int code, DownloadItem item) {
		if (resultReceiver != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FILE_NAME", item.content.expiry);
			resultReceiver.send(code, bundle);
		}
	}

	/**
	 * Runs on the download thread. A partial file is continued with a Range request; a server that
	 * answers 200 sends the whole file again. Pause and cancel end the loop by changing the status.
	 */
	void runDownload(DownloadItem item) throws Exception {
		if (item.status != 0) {
			return;
		}
		setStatus(item, 1);
		File file = new File(getFilePath(item.content.expiry, this));
		long done = file.exists() ? file.length() : 0;
		HttpURLConnection connection = null;
		FileOutputStream out = null;
		try {
			if (item.remotePath == null || item.remotePath.equals("")) {
				new UrlResolveTask(this, item).run();
			}
			connection = (HttpURLConnection) new URL(item.remotePath).openConnection();
			connection.setRequestProperty("Accept-Encoding", "identity");
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			}
			long total = connection.getContentLength();
			total = total < 0 ? -1 : total + done;
			InputStream in = connection.getInputStream();
			out = new FileOutputStream(file, done > 0);
			byte[] buffer = new byte[8192];
			int count;
			while (item.status == 1 && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				int progress = total > 0 ? (int) (done * 100 / total) : -1;
				if (progress != item.progress) {
					item.progress = progress;
					item.eta = Math.max(0, (total / 20 - done) / 1024) + " KB";
					sendResult(1, item);
				}
			}
			in.close();
			if (item.status == 1) {
				item.progress = 100;
				stoppedDownloads.put(item.content.dealId, item);
				setStatus(item, 2);
				Intent finished = new Intent("DOWNLOAD_FINISH");
				finished.setPackage(getPackageName());
				finished.putExtra("RESULT", true);
				finished.putExtra("FILE_PATH", file.getAbsolutePath());
				finished.putExtra("CONTENT_TYPE", item.content.title);
				sendBroadcast(finished);
			}
		} catch (Exception ex) {
			if (item.status == 1) {
				setStatus(item, 3);
			}
			throw ex;
		} finally {
			if (out != null) {
				out.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void pauseDownload(int position) {
		DownloadItem item = downloads.get(position);
		if (item.status == 0 || item.status == 1) {
			setStatus(item, 5);
		}
	}

	/**
	 * Queues a paused, failed or cancelled item again. With no URL given the last one is used, or
	 * a fresh one is resolved before the download.
	 */
	public void retryDownload(int position, int downloadId, String url) {
		DownloadItem item = downloads.get(position);
		if (item.status == 0 || item.status == 1) {
			return;
		}
		if (url != null && !url.equals("")) {
			item.remotePath = url;
		}
		queue(item);
	}

	public void cancelDownload(int position) {
		DownloadItem item = downloads.remove(position);
		new File(getFilePath(item.content.expiry, this)).delete();
		stoppedDownloads.put(item.content.dealId, item);
		setStatus(item, 4);
	}

	public void openDownloaded(int position) {
		DownloadItem item = downloads.get(position);
		Intent intent = CmsUtils.createOpenIntent(getFilePath(item.content.expiry, this), item.content.title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Running and queued downloads are kept as paused, so they are listed again at the next start.
	 */
	public void shutdown() {
		for (int i = 0; i < downloads.size(); i++) {
			DownloadItem item = downloads.get(i);
			if (item.status == 0 || item.status == 1) {
				setStatus(item, 5);
			}
		}
		stopSelf();
	}
}
