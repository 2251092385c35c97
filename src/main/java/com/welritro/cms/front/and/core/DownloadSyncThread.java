/*
 * Fetches the user's download list on a worker thread. It adds act=mdownloads and loaded=0 to
 * model.buildParams() and parses the XML reply through model.parseContents into model.itemList.
 * Each item is then tagged, its tag is mirrored onto matching model.contentList entries, and the
 * list goes to model.getDownloader().bulkInsertKeystore. activity.callback.onResult receives 110
 * when a non-empty list was saved, and 111 for no network, no parsed document, an empty list or
 * any exception. ContentManager.isLoading is reset only on the two branches reached after parsing
 * succeeds.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActAptifun;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * Fetches the user's downloads, tags each item and stores them, then reports the outcome through
 * activity.callback.
 */
class DownloadSyncThread extends Thread {
	final ContentManager model;
	private final ActAptifun activity;

	DownloadSyncThread(ContentManager model,ActAptifun activity) {
		this.model = model;
		this.activity = activity;
	}

	/**
	 * Callbacks are invoked directly on this worker thread, not on the UI thread.
	 */
	@Override
	public void run() {

		try {

			if (CmsUtils.isNetworkAvailable(activity)) {
				// Reset before the request, so a failure before parsing leaves itemList empty
				// rather than holding the previous result.
				model.itemList = new ArrayList<ContentItem>();

				XmlReader xmlReader = new XmlReader();
				List<NameValuePair> qparams = model.buildParams();
				NameValuePair param = new BasicNameValuePair("act", "mdownloads");
				qparams.add(param);

				param = new BasicNameValuePair("loaded", "0");
				qparams.add(param);

				String responseStr = CmsUtils.fetchContent(qparams, model.context, 0);

				Logger.getInstance().logDebug(ContentManager.logTag, responseStr);

				Document xmlDoc = xmlReader.parseXml(responseStr);

				if (xmlDoc != null) {
					model.itemList = model.parseContents(xmlReader, xmlDoc);
					ArrayList<InstalledApp> filtered = CmsUtils.getInstalledApps(model.context, false);

					int dsize = model.itemList.size();
					int fsize = filtered.size();
					int ksize = model.contentList.size();

					for (int i = 0; i < dsize; i++) {
						// Every parsed item starts selected and tagged "Downloaded"; only App or
						// Game titles can be retagged below.
						model.itemList.get(i).selected = true;
						model.itemList.get(i).tag = "Downloaded";

						if (model.itemList.get(i).title.equalsIgnoreCase("App")
								|| model.itemList.get(i).title.equalsIgnoreCase("Game")) {
							for (int j = 0; j < fsize; j++) {

								// Matches label against the installed package. versionCode greater
								// than the installed versionCode means "Upgrade", otherwise
								// "Installed".
								if (filtered.get(j).packageName.equalsIgnoreCase(model.itemList.get(i).label)) {
									// For example, an offered versionCode of 5 over an installed 3
									// gives "Upgrade", and 3 over 3 gives "Installed"; an
									// uninstalled package stays "Downloaded".
									if (model.itemList.get(i).versionCode > filtered.get(j).versionCode) {
										model.itemList.get(i).tag = "Upgrade";
									} else {
										model.itemList.get(i).tag = "Installed";
									}

								}

							}

						}

						for (int j = 0; j < ksize; j++) {

							// Matches on both title and dealId, ignoring case, and copies the
							// selected flag and tag onto the contentList entry.
							if (model.itemList.get(i).title.equalsIgnoreCase(model.contentList.get(j).title) && model.itemList.get(i).dealId.equalsIgnoreCase(model.contentList.get(j).dealId)) {

								model.contentList.get(j).selected = true;
								model.contentList.get(j).tag = model.itemList.get(i).tag;
							}
						}

					}

					if (model.itemList.size() > 0) {
						model.getDownloader().bulkInsertKeystore(model.itemList);

						ContentManager.isLoading = false;
						activity.callback.onResult(110,"all");
					} else {
						ContentManager.isLoading = false;
						activity.callback.onResult(111,"all");

					}

				} else {

					activity.callback.onResult(111,"all");
				}

			} else {
				activity.callback.onResult(111,"all");
			}

		} catch (Exception e) {
			activity.callback.onResult(111,"all");
		}

		
	}
}
