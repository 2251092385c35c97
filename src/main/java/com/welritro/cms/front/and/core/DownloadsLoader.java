/*
 * Loads the user's download list on its own thread, gives each entry an install state, and merges
 * it into the contentList that ContentManager holds. The response is parsed into itemList. App and
 * Game entries are compared with the installed packages to pick a tag, and each entry then either
 * updates the matching contentList items or is appended to that list. The whole body sits in a
 * try, so any exception, including one from the fetch, reports 108 with "all". Entries already
 * merged before such an exception stay in contentList.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActDownloads;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * The Class DownloadsLoader.
 */
class DownloadsLoader extends Thread {

    /**
     * The act.
     */
    private final ActDownloads act;

    /**
     * The context.
     */
    final ContentManager context;

    /**
     * Instantiates a new downloads loader.
     *
     * @param context the context
     * @param act     the act
     */
    DownloadsLoader(final ContentManager context, final ActDownloads act) {
        super();
        this.context = context;
        this.act = act;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // result codes: 109 downloads loaded, 108 loading failed
        // network check
        try {
            if (!CmsUtils.isNetworkAvailable(act)) {
                act.resultHandler.onResult(108, "all");
            } else {

                // Reset before the request, so a failed parse leaves itemList empty; when there is
                // no network, it keeps its old contents.
                context.itemList = new ArrayList<ContentItem>();
                XmlReader xmlReader = new XmlReader();

                List<NameValuePair> params = context.buildParams(); // Basic
                // parameters
                params.add(new BasicNameValuePair("act", "mdownloads"));
                params.add(new BasicNameValuePair("loaded", "0"));

                String responseString = CmsUtils.fetchContent(params, context.context, 0);
                Logger.getInstance().logDebug(ContentManager.logTag, responseString);

                Document doc = xmlReader.parseXml(responseString);
                if (doc != null) {
                    context.itemList = context.parseContents(xmlReader, doc);

                    // make list of installed content
                    ArrayList<InstalledApp> installedApps = CmsUtils.getInstalledApps(context.context, false);

                    int listSize = context.itemList.size();
                    int appListSize = installedApps.size();
                    // Taken before the loop, so entries appended below are never compared with
                    // later ones. Two parsed entries with the same title and dealId, neither
                    // already present, are therefore both appended.
                    int contentListSize = context.contentList.size();

                    for (int i = 0; i < listSize; i++) {
                        // Every entry is selected and starts as "Downloaded"; only an App or Game
                        // entry whose label matches an installed package name gets a different
                        // tag.
                        context.itemList.get(i).selected = true;
                        context.itemList.get(i).tag = "Downloaded";
                        if (context.itemList.get(i).title.equalsIgnoreCase("App") || context.itemList.get(i).title.equalsIgnoreCase("Game")) {
                            for (int j = 0; j < appListSize; j++) {
                                if (installedApps.get(j).packageName.equalsIgnoreCase(context.itemList.get(i).label)) {
                                    // If versionCode is greater than the installed versionCode, the
                                    // tag is "Upgrade", for example 12 against 10. Otherwise it is
                                    // "Installed", for example 10 against 10. If several packages
                                    // match, the last match decides.
                                    if (context.itemList.get(i).versionCode > installedApps.get(j).versionCode) {
                                        context.itemList.get(i).tag = "Upgrade";
                                    } else {
                                        context.itemList.get(i).tag = "Installed";
                                    }
                                }
                            }
                        }
                        boolean appExists = false;
                        for (int j = 0; j < contentListSize; j++) {
                            // Both title and dealId must match, ignoring case. Every matching
                            // entry takes the selected flag and the tag, so if contentList holds
                            // two matches, both are updated.
                            if (context.itemList.get(i).title.equalsIgnoreCase(context.contentList.get(j).title) && context.itemList.get(i).dealId.equalsIgnoreCase(context.contentList.get(j).dealId)) {
                                context.contentList.get(j).selected = true;
                                context.contentList.get(j).tag = context.itemList.get(i).tag;
                                appExists = true;
                            }
                        }

                        if (!appExists) {
                            context.itemList.get(i).categoryId = "-1";
                            // The same object is now held by both itemList and contentList, so
                            // later changes to it show in both lists; categoryId "-1" marks it as
                            // added here.
                            context.contentList.add(context.itemList.get(i));
                        }

                    }

                    // Any parsed entry gives 109, even when every entry only updated existing
                    // contentList items.
                    if (context.itemList.size() > 0) {
                        act.resultHandler.onResult(109, "all");
                    } else {
                        act.resultHandler.onResult(108, "all");
                    }
                } else {
                    act.resultHandler.onResult(108, "all");
                }
            }
        } catch (Exception e) {
            act.resultHandler.onResult(108, "all");
        }
    }
}
