/*
 * Central singleton that fetches XML from the content server, turns it into typed content items
 * and hands filtered views of them to the screens. getInstance builds it once, reading SIM and
 * device identifiers and a persisted custom id that buildParams then attaches to every request.
 * fetchOnlineData and refreshContent fetch and parse the XML through parseContents, which also
 * updates session fields and shared UI labels as a side effect. The filter and find methods read
 * the parsed lists, while the load, submit and rate methods each start a background worker that is
 * handed this manager. Static fields hold the state of one shared popup across showContentPopup
 * calls.
 */
package com.welritro.cms.front.and.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.ActAptifun;
import com.welritro.cms.front.and.ActAptifunInner;
import com.welritro.cms.front.and.ActAudioItem;
import com.welritro.cms.front.and.ActComments;
import com.welritro.cms.front.and.ActDownloads;
import com.welritro.cms.front.and.ActExternPage;
import com.welritro.cms.front.and.ActGameSplash;
import com.welritro.cms.front.and.ActMediaItem;
import com.welritro.cms.front.and.ActMyDownloads;
import com.welritro.cms.front.and.ActSearch;
import com.welritro.cms.front.and.ActTextItem;
import com.welritro.cms.front.and.ActUserProfile;
import com.welritro.cms.front.and.ActUserRegForm;
import com.welritro.cms.front.and.AdSlot;
import com.welritro.cms.front.and.model.AdBannerItem;
import com.welritro.cms.front.and.model.BannerItem;
import com.welritro.cms.front.and.model.CommentItem;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.ContentModel;
import com.welritro.cms.front.and.model.DefaultItem;
import com.welritro.cms.front.and.model.ExtraItem;
import com.welritro.cms.front.and.model.GalleryItem;
import com.welritro.cms.front.and.model.GroupItem;
import com.welritro.cms.front.and.model.HLeftItem;
import com.welritro.cms.front.and.model.HRightItem;
import com.welritro.cms.front.and.model.HeaderItem;
import com.welritro.cms.front.and.model.HomeItem;
import com.welritro.cms.front.and.model.NotificationItem;
import com.welritro.cms.front.and.model.ScrollEntryItem;
import com.welritro.cms.front.and.model.ScrollItem;
import com.welritro.cms.front.and.model.SitemItem;
import com.welritro.cms.front.and.model.StaticItem;
import com.welritro.cms.front.and.model.TextItem;
import com.welritro.cms.front.and.model.WidgetItem;
import com.welritro.cms.front.and.util.Codec;
import com.welritro.device.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lazily created singleton; its fields are the shared cache that the worker threads started below
 * read and write.
 */
public class ContentManager {
	private static ContentManager instance = null;

	/**
	 * Manufacturer and model joined by a space, sent as the "pl" request parameter.
	 */
	private static String deviceModel = "";
	public static String deviceId = "";
	/**
	 * Mobile country code: the first three characters of the SIM operator string.
	 */
	private static String simMcc = "";
	/**
	 * Mobile network code: the rest of the SIM operator string after the first three characters.
	 */
	private static String simMnc = "";
	private static String subscriberId = "";
	static String logTag = "VCmsSDK";
	/**
	 * Public static so other classes can read and set it directly.
	 */
	public static long lastSyncTime = 0;
	public static String sessionToken = "";
	public static String clientKey = "";
	public static boolean isLoading = true;
	/**
	 * Set from the root "tags" element of each parsed response; it stays empty until a response
	 * has been parsed.
	 */
	public static String tags = "";

	DisplayImageOptions displayOptions;

	/**
	 * Items from the last successful fetchOnlineData; the filter and find methods search it. The
	 * constructor creates it, so it is never null once getInstance has returned.
	 */
	ArrayList<ContentItem> contentList = null;
	/**
	 * Read by filterFeatured and getContentsByType; both create an empty list if it is still null.
	 */
	ArrayList<ContentItem> secondaryList = null;
	ArrayList<ContentItem> widgetList = null;
	/**
	 * Source for getScrollItems; while it is null, that method returns an empty list.
	 */
	ArrayList<ContentItem> scrollList = null;
	public ContentItem currentContent = new ContentItem();
	ArrayList<ContentItem> itemList = null;
	ArrayList<ContentItem> cachedList = null;
	ArrayList<ContentItem> reserveList = null;

	/**
	 * Written as a side effect of filterContents, getCategories and filterFeatured; an empty id is
	 * stored as "0".
	 */
	private String currentCategoryId = "";
	public CacheDirs fileStorage = null;
	public boolean enabled = true;
	public NotificationItem defaultContent = null;
	/**
	 * Copied from the "alr" element of the last "user" node in a parsed response.
	 */
	public String alreadyRedeemed = "";
	private ContentDatabase downloader = null;
	public ArrayList<ContentItem> featuredContents = new ArrayList<ContentItem>();
	
	ContentItem selectedContent = null;

	private ArrayList<String> pendingIds = new ArrayList<String>();
	Context context;
	String location = "";
	/**
	 * Guard for startLoadOnce so the home load thread starts a single time.
	 */
	boolean refreshPending = true;

	/**
	 * Id of the item whose popup is open, or empty when none is open; showContentPopup compares it
	 * to toggle the popup.
	 */
	public static String selectedContentId = "";
	/**
	 * View highlighted for the open popup; it is reset to the normal background when another item
	 * is picked or the popup is toggled off.
	 */
	public static View selectedView = null;
	public static PopupWindow popupWindow;
	public static LinearLayout popupLayout;
	
	/**
	 * Private so that instances come only from getInstance; each of its three steps has its own
	 * try block, so a failure in one does not stop the others.
	 */
	private ContentManager(Context context) {
		try {
			// The "uniquecid" preference is read first so that an id created on an earlier run is
			// reused.
			SharedPreferences sp = context.getSharedPreferences("SF", Context.MODE_PRIVATE);
			if (sp != null && sp.contains("uniquecid")) {
				AppConfig.uniqueCustomId = sp.getString("uniquecid", "");
			}
			// An id is generated only when the current value is the empty string; a null value is
			// left untouched.
			if (AppConfig.uniqueCustomId != null
					&& AppConfig.uniqueCustomId.equals("")) {
				Date d = new Date();
				// A timestamp down to milliseconds serves as the id, e.g. 15 digits such as
				// 240131235959123 for the pattern yyMMddHHmmssSSS.
				SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmssSSS");
				AppConfig.uniqueCustomId = df.format(d);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("uniquecid",
						AppConfig.uniqueCustomId);
				// commit writes synchronously, so the id is stored before the rest of construction
				// runs.
				ed.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.context = context;
			contentList = new ArrayList<ContentItem>();
			fileStorage = new CacheDirs(this.context);
			deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

			downloader = new ContentDatabase(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The telephony reads share one try block: with no SIM, the substring on an empty operator
		// string throws, the MCC, MNC and subscriber id are skipped, and the fields keep their
		// earlier values.
		try {
			TelephonyManager manager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = manager.getDeviceId();
			// An operator string such as "12345" splits into MCC "123" and MNC "45".
			simMcc = manager.getSimOperator().substring(0, 3);
			simMnc = manager.getSimOperator().substring(3);
			subscriberId = manager.getSubscriberId();
		} catch (Exception ex) {
			Logger.getInstance().logError(logTag, ex);
		}
	}

	/**
	 * Stores a resume position for a content id in the download database; nothing is written if
	 * either argument is null.
	 */
	public static void playContentAt(Context context, String id, String seekTo) {
		try {
			if(id != null && seekTo != null) {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("contentID", id);
				values.put("seekTo", "" + seekTo);
				ContentManager.getInstance(context).getDownloader().updateKeystoreItem(values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Frees the bitmap behind an ImageView. A drawable that is not a BitmapDrawable, or a null
	 * drawable, throws inside the try and is only logged. Once recycled, the bitmap must not be
	 * drawn again, so the view needs a new image first.
	 */
	public static void recycleImage(ImageView iv) {
		try {
			if(iv != null) {
				BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				if(bitmap != null) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks for an installed package through its launch intent, so an installed package with no
	 * launcher activity still reports false.
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		try {
			Intent i = context.getPackageManager()
					.getLaunchIntentForPackage(packagename);
			if (i == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Action 1 launches the package if it has a launch intent. Action 2 installs the file at
	 * filePath with "pm install -r", which replaces an existing install, then opens it. Any other
	 * action value does nothing.
	 */
	public static void launchOrInstallApp(String packageName, Context context, int action, String filePath) {
		switch(action) {
			case 1: {
				try {
					Intent i = context.getPackageManager()
							.getLaunchIntentForPackage(packageName);
					if (i != null)
						context.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					String[] cmd = new String[] { "pm", "install", "-r", filePath };
					// exec runs the install as a separate process; the caller's thread blocks on
					// waitFor until it ends.
					Process proc = Runtime.getRuntime().exec(cmd);

					try {
						proc.waitFor();
					} catch (InterruptedException e) {
						e.printStackTrace();
						// On interruption the method returns without opening anything.
						return;
					}
					
					// The open intent is built from the path that FileDownloader resolves for
					// filePath; NEW_TASK is set because the context may not be an activity.
					Intent i = CmsUtils.createOpenIntent(FileDownloader.getFilePath(filePath, context), "App");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	public void syncDownloads(ActAptifun act) {
		new DownloadSyncThread(this, act).start();
	}

	/**
	 * Must run before ImageLoader is first used. It sets a 10 MB in-memory LRU cache, a 50 MB disk
	 * cache with MD5-hashed file names, and LIFO order, so the images requested most recently load
	 * first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCache(
						new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(10*1024*1024)).diskCacheFileNameGenerator(
						new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).diskCacheSize(
						50 * 1024 * 1024).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public ContentDatabase getDownloader() {
		return downloader;
	}

	/**
	 * Built once and reused. The same placeholder drawable is shown while loading, for an empty
	 * URI and on failure, and downloaded images are also cached on disk.
	 */
	public DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
					R.drawable.n_banner_bg_normal).showImageForEmptyUri(
					R.drawable.n_banner_bg_normal).showImageOnFail(
					R.drawable.n_banner_bg_normal).cacheOnDisk(true).considerExifParams(true)
					.build();
		}
		return displayOptions;
	}

	/**
	 * Not synchronized, and only the context from the first call is kept; later callers' contexts
	 * are ignored.
	 */
	public static ContentManager getInstance(Context context) {
		if (instance == null) {
			instance = new ContentManager(context);
		}
		return instance;
	}

	public void resolveLocation() {
		LocationResolver task = new LocationResolver(this);
		task.start();
	}

	/**
	 * Returns the last known fix with the smallest accuracy radius among the enabled providers, or
	 * null if none has a fix. Accuracy is in metres, so a 20 m fix beats a 50 m one.
	 */
	final Location getLastLocation() {
		Location currentBestLocation = null;

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		/* Pick the most accurate last known location of the enabled providers */

		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			Location l = locationManager.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			if (currentBestLocation == null
					|| l.getAccuracy() < currentBestLocation.getAccuracy()) {
				currentBestLocation = l;
			}
		}
		return currentBestLocation;
	}

	/**
	 * Returns a new list and does not touch the contentList field. Root elements update the
	 * AppSession user fields, the shared ContentItem labels and tags. Each "item" element becomes
	 * a ContentItem subclass chosen by "disptyp", and "user" elements update AppSession and
	 * alreadyRedeemed.
	 */
	public ArrayList<ContentItem> parseContents(XmlReader reader, Document response) {
		ArrayList<ContentItem> contentList = new ArrayList<ContentItem>();
		if (response != null) {
			try {
				// A non-numeric "clstatus" throws here, which skips the label reads below; the
				// shared labels then keep their earlier values.
				AppSession.accessLevel = Integer.parseInt(reader.getElementText(
						response.getDocumentElement(), "clstatus", "0"));
				AppSession.userName = reader.getElementText(
						response.getDocumentElement(), "clname", "0");
				AppSession.userImageUrl = reader.getElementText(
						response.getDocumentElement(), "climage", "0");
				ContentItem.redeemLabel = reader.getElementText(
						response.getDocumentElement(), "redeemtxt",
						"Redeem");
				ContentItem.installLabel = reader.getElementText(
						response.getDocumentElement(), "installtext",
						"Install");
				ContentItem.playLabel = reader.getElementText(
						response.getDocumentElement(), "playtext", "Play");
				ContentItem.aboutLabel = reader.getElementText(
						response.getDocumentElement(), "abouttext",
						"About Us");
				ContentItem.termsLabel = reader.getElementText(
						response.getDocumentElement(), "termstxt",
						"Terms of Service");
				ContentItem.privacyLabel = reader.getElementText(
						response.getDocumentElement(), "ppolicy",
						"Privacy Policy");
				ContentItem.eulaLabel = reader.getElementText(
						response.getDocumentElement(), "eula",
						"End User License Agreement");
				ContentItem.searchLabel = reader.getElementText(
						response.getDocumentElement(), "searchtext",
						"Search");
				// An empty user name is shown as "Guest", in both the normal path and the
				// exception path.
				if (AppSession.userName.equals("")) {
					AppSession.userName = "Guest";
				}

			} catch (Exception ex) {
				if (AppSession.userName.equals("")) {
					AppSession.userName = "Guest";
				}
			}
			try {
				tags = reader.getElementText(
						response.getDocumentElement(), "tags", "");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				NodeList rootList = response.getElementsByTagName("item");
				// An exception escaping an iteration, such as a non-numeric rowspan or layoutType,
				// ends the loop; the items added so far are still returned.
				for (int i = 0; i < rootList.getLength(); i++) {
					Element element = (Element) rootList.item(i);
					ContentItem item = null;
					// The display type is trimmed and lower-cased, so " Banner " selects
					// BannerItem; unknown values fall back to DefaultItem.
					String viewType = reader
							.getElementText(element, "disptyp", "")
							.trim().toLowerCase(Locale.ENGLISH);
					if (viewType.equalsIgnoreCase("group")) {
						item = new GroupItem();
					} else if (viewType
							.equalsIgnoreCase("textfeed")) {
						item = new GroupItem();
					} else if (viewType
							.equalsIgnoreCase("text")) {
						item = new TextItem();
					} else if (viewType
							.equalsIgnoreCase("header")) {
						// Header items get itemType 10 here, which a numeric layoutType can
						// overwrite later.
						item = new HeaderItem();
						item.itemType = 10;
					} else if (viewType
							.equalsIgnoreCase("banner")) {
						item = new BannerItem();
					} else if (viewType
							.equalsIgnoreCase("home")) {
						item = new HomeItem();
					} else if (viewType
							.equalsIgnoreCase("gallery")) {
						item = new GalleryItem();
					} else if (viewType
							.equalsIgnoreCase("adbanner")) {
						item = new AdBannerItem();
					} else if (viewType
							.equalsIgnoreCase("notiftxt")) {
						item = new NotificationItem();
					} else if (viewType
							.equalsIgnoreCase("comment")) {
						item = new CommentItem();
					} else if (viewType
							.equalsIgnoreCase("scroll")) {
						item = new ScrollItem();
					} else if (viewType
							.equalsIgnoreCase("scrollitem")) {
						item = new ScrollEntryItem();
					} else if (viewType
							.equalsIgnoreCase("sitem")) {
						item = new SitemItem();
					} else if (viewType
							.equalsIgnoreCase("hleft")) {
						item = new HLeftItem();
					} else if (viewType
							.equalsIgnoreCase("hright")) {
						item = new HRightItem();
					} else {
						item = new DefaultItem();
					}
					// Missing "id" and "pid" both default to "9999", so items without them share
					// that category.
					item.dealId = reader.getElementText(element, "id",
							"9999");
					item.categoryId = reader.getElementText(element,
							"pid", "9999").trim();
					item.title = reader.getElementText(element, "ctyp",
							"").trim();

					item.displayType = reader.getElementText(element,
							"disptyp", "").trim();

					item.description = reader.getElementText(element,
							"title", "").trim();
					item.shortDescription = reader.getElementText(element,
							"sdescr", "").trim();
					item.longDescription = reader.getElementText(element,
							"ldescr", "").trim();
					item.extraInfo = reader.getElementText(element, "einfo",
							"");
					item.thumbUrl = reader.getElementText(element,
							"thumb_url", "").trim();
					item.discount = reader.getElementText(element,
							"curr", "").trim();
					item.expiry = reader.getElementText(element, "fname",
							"");
					item.label = reader.getElementText(element,
							"package", "");
					item.scrollType = reader.getElementText(element,
							"scrolltype", "");
					item.url = reader.getElementText(element, "tag", "");
					item.screenshotUrls = reader.getElementText(element,
							"preview", "");
					item.note = reader.getElementText(element, "exturl",
							"");
					item.trailerUrl = reader.getElementText(element,
							"trailer", "");
					item.year = reader.getElementText(element, "year",
							"");
					item.region = reader.getElementText(element,
							"spltag", "");
					item.city = reader.getElementText(element, "srt", "");
					item.address = reader.getElementText(element, "link",
							"");
					item.priority = reader.getElementText(element,
							"clicktobuy", "0");
					String meta = reader.getElementText(element,
							"moffer", "");
					String upmessage = reader.getElementText(element,
							"redeem", "");
					// "moffer" is used only when it splits into exactly four colon-separated
					// parts, e.g. "a:b:c:d" gives author a, source b, badge c, category d.
					if (meta != null && meta.equals("") == false) {
						String[] values = meta.split(":");
						if (values != null && values.length == 4) {
							item.author = values[0];
							item.source = values[1];
							item.badge = values[2];
							// A non-empty "redeem" text replaces note, which otherwise keeps the
							// "exturl" value. With no redeem text the item is pinned instead, and
							// showContentPopup then offers Play or Install rather than Redeem.
							if (upmessage.equalsIgnoreCase("") == false) {
								item.note = upmessage;
							} else {
								item.pinned = true;
							}
							item.category = values[3];
						}
					}
					// The "key" element is decoded through Codec and split on colons into the
					// timing, phone and limit fields; any failure here is logged and the fields
					// keep their defaults.
					try {
						String kx = reader.getElementText(element,
								"key", "");
						kx = new String(Codec.decode(kx));
						String[] kv = kx.split(":");
						if (kx != null && kx.length() > 5) {
							item.timeoutMs = kv[2];
							item.connectTimeoutMs = kv[3];
							item.time = kv[4];
							item.phone = kv[6];
							item.limit = kv[1];
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					String ver = reader.getElementText(element, "ver", "");
					if (ver != "")
						try {
							item.versionCode = Integer.parseInt(ver);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					// Closed-caption, HD, duration and media size flags are read only for items
					// whose "ctyp" is "video"; "1" means present.
					if (item.title.equalsIgnoreCase("video")) {
						String cc = reader.getElementText(element, "cc", "");
						if (cc.equals("1")) {
							item.hasCc = true;
						}
						String hd = reader.getElementText(element, "hd", "");
						if (hd.equals("1")) {
							item.hasHd = true;
						}
						String dur = reader.getElementText(element, "dur", "");
						if (dur.equals("") == false) {
							item.duration = dur;
						}
						String mediaSize = reader.getElementText(element, "mediasize", "");
						if (mediaSize.equals("") == false) {
							// The media size text is stored in the email field.
							item.email = mediaSize;
						}
					}
					String rowspan = "";
					// rowspan defaults to "1", so with no element viewType is "1" and columns is
					// 1.
					rowspan = reader
							.getElementText(element, "rowspan", "1");
					if (rowspan.length() > 0) {
						item.viewType = rowspan;
						item.columns = Integer
								.parseInt(rowspan);
					}
					if(item.layoutType == "11"){
						String colspan = "";
						colspan = reader
								.getElementText(element, "colspan", "");
						item.layoutType = colspan;
					}

					// oldPrice takes the "img" value and falls back to thumbUrl when empty; header
					// takes "thumb_url" and falls back to "img".
					item.oldPrice = reader.getElementText(element,
							"img", "");
					try {
						String inprev = reader.getElementText(element, "inprev", "");
						item.footer = inprev;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						item.header = reader.getElementText(element,
								"thumb_url", "");
						if (item.header != null && item.header.equals("")) {
							item.header = item.oldPrice;
						}
					} catch (Exception ex) {
						item.header = item.oldPrice;
						ex.printStackTrace();
					}
					if (item.oldPrice.equals("")) {
						item.oldPrice = item.thumbUrl;
					}

					if (item.layoutType != "") {
						item.itemType = Integer.parseInt(item.layoutType);
					}
					try {
						String ratingText = reader.getElementText(element,
								"rating", "0");
						// A missing or non-numeric rating becomes 0.
						item.rating = Float.parseFloat(ratingText.trim());
					} catch (Exception ex) {
						item.rating = 0;
					}
					// Notification items always point at "home" with itemType 2, whatever was read
					// above.
					if (item instanceof NotificationItem) {
						item.url = "home";
						item.itemType = 2;
					}
					// Each "pricegroup" becomes a ContentModel in options. A type of "1" marks the
					// selected option and sets limit to "1", and a price of "0" or "0.00" marks
					// the item inactive.
					try {
						NodeList priceNode = element.getElementsByTagName("pricelist");
						for (int k = 0; k < priceNode.getLength(); k++) {
							Element priceElement = (Element) priceNode.item(k);
							NodeList groups = priceElement.getElementsByTagName("pricegroup");
							for(int l = 0;l< groups.getLength(); l++) {
								Element priceGroup = (Element) groups.item(l);
								ContentModel mc = new ContentModel();
								mc.type = reader.getElementText(priceGroup, "type", "").trim();
								if(mc.type.equals("1")) {
									item.limit = mc.type;
								}
								mc.closeMarker = reader.getElementText(priceGroup, "iapid", "").trim();
								mc.currency = reader.getElementText(priceGroup, "curr", "").trim();
								mc.label = reader.getElementText(priceGroup, "text", "").trim();
								mc.amount = reader.getElementText(priceGroup, "price", "").trim();
								mc.slug = reader.getElementText(priceGroup, "priceid", "").trim();
								if(mc.amount.equals("0.00") || mc.amount.equals("0")) {
									item.active = false;
								}
								if(mc.type.equals("1")) {
									// The index counts groups within the current pricelist, so it
									// matches the options list only when the item has one
									// pricelist.
									item.selectedIndex = l;
								}
								item.options.add(mc);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Each "slot" under "slots" becomes an AdSlot; a non-numeric time leaves
					// AdSlot.time at its default while timeText keeps the raw text.
					try {
						NodeList priceNode = element.getElementsByTagName("slots");
						for (int k = 0; k < priceNode.getLength(); k++) {
							Element priceElement = (Element) priceNode.item(k);
							NodeList slotsNode = priceElement.getElementsByTagName("slot");
							for(int l = 0; l< slotsNode.getLength(); l++) {
								Element priceGroup = (Element) slotsNode.item(l);
								AdSlot mc = new AdSlot();
								mc.timeText = reader.getElementText(priceGroup, "time", "").trim();
								try {
									mc.time = Long.parseLong(mc.timeText);
								} catch (Exception e) {
									e.printStackTrace();
								}
								mc.adId = reader.getElementText(priceGroup, "adid", "").trim();
								mc.type = reader.getElementText(priceGroup, "type", "").trim();
								mc.productId = reader.getElementText(priceGroup, "pid", "").trim();
								item.ads.add(mc);
							}
							// Every "slots" element, even one with no slots, makes this item the
							// manager's currentContent, so the last such item parsed wins.
							currentContent = item;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					// With exactly one price option, that option alone decides the active state,
					// e.g. "1.99" gives active and "0.00" gives inactive. This overrides whatever
					// state the item had before.
					if(item.options.size() == 1) {
						ContentModel std = item.options.get(0);
						if(std.amount.equals("0.00") || std.amount.equals("0")) {
							item.active = false;
						} else {
							item.active = true;
						}
					}
					contentList.add(item);
				}
				// With several "user" elements, each one overwrites the session values, so the
				// last one wins.
				NodeList accessList = response.getElementsByTagName("user");
				for(int l = 0; l< accessList.getLength(); l++) {
					Element priceGroup = (Element) accessList.item(l);
					AppSession.setUserIdFromString(reader.getElementText(priceGroup, "point", "0"));
					AppSession.setUpgradeInfo(reader.getElementText(priceGroup, "upgrade", ""),
					reader.getElementText(priceGroup, "uver", ""));
					alreadyRedeemed = reader.getElementText(priceGroup, "alr", "");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return contentList;
	}

	/**
	 * Returns true only when the fetched XML parses into a document; a network or parse exception
	 * returns false and leaves contentList unchanged.
	 */
	final Boolean fetchOnlineData() {
		Boolean b = false;
		try {

			XmlReader reader = new XmlReader();
			List<NameValuePair> valuePairs = buildParams();
			valuePairs.add(new BasicNameValuePair("act", "mget"));
			valuePairs.add(new BasicNameValuePair("cgr", "0"));
			String xml = null;
			// The preferences are kept so the stored referrer can be cleared after a successful
			// fetch. sp is set to null when the referrer is empty, which skips that later
			// clearing.
			SharedPreferences sp = null;
			try {
				if (context != null) {
					sp = context.getSharedPreferences("SF", Context.MODE_PRIVATE);
					if (sp != null) {
						if (sp.contains("referrer")) {
							String refcode = sp.getString("referrer", "");
							if (refcode.equalsIgnoreCase("")) {
								sp = null;
							} else {
								valuePairs.add(new BasicNameValuePair("referrer", refcode));
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			valuePairs.add(new BasicNameValuePair("cgr", "0"));
			xml = CmsUtils.fetchContent(valuePairs, context,
					0);
			Logger.getInstance().logDebug(ContentManager.logTag,
					"Recieved Online Data:" + xml);
			Document response = reader.parseXml(xml);

			// contentList is cleared and refilled only after a document has been parsed, so a
			// failed fetch keeps the previous items.
			if (response != null) {
				Thread.sleep(2000);
				contentList.clear();
				ArrayList<ContentItem> tmList = parseContents(reader, response);
				contentList.addAll(tmList);
				try {
					// The raw XML is written to the cache file keyed by AppConfig.mapApiUrl; a
					// write failure is logged and the fetch still counts as a success.
					File file = fileStorage
							.fileForKey(AppConfig.mapApiUrl);
					if (file != null) {
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(xml.getBytes());
						fos.close();
					}
				} catch (Exception e) {
					Logger.getInstance().logError(ContentManager.logTag, e);
				}
				// Blanking the referrer after a successful fetch means it is sent with one request
				// only.
				try {
					if (context != null && sp != null
							&& sp.contains("referrer")) {
						SharedPreferences.Editor e = sp.edit();
						e.putString("referrer", "");
						e.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
			b = false;
		}
		return b;
	}

	public void loadSingleItem(ActAptifun act, String id) {
		new FetchSingleItemThread(this, act, id).start();
	}

	/**
	 * Returns selectedContent, not the currentContent field that parseContents assigns.
	 */
	public ContentItem getCurrentContent() {
		return selectedContent;
	}

	/**
	 * Synchronized with the refreshPending flag, so only the first call starts LoadHomeThread;
	 * nothing in this class sets the flag back to true.
	 */
	public synchronized void startLoadOnce(ActAptifun act) {
		if (refreshPending) {
			refreshPending = false;
			new LoadHomeThread(this, act).start();
		}
	}
	public void startInnerLoad(ActAptifunInner act) {
		new LoadMoreThread(this, act).start();
	}
	public ArrayList<ContentItem> getFeaturedContents() {
		if(featuredContents == null) {
			featuredContents = new ArrayList<ContentItem>();
		}
		return featuredContents;
	}

	public void loadCommentsPage(ActComments act, int index) {
		new LoadCommentsThread(this, act, index).start();
	}
	public void loadMediaComments(ActMediaItem act, String appId, int loaded) {
		new LoadMediaCommentsThread(this, act, appId, loaded).start();
	}
	public void loadCategoryPage(ActAptifun inner, String pid, int pgno) {
		new LoadMoreHomeThread(this, inner, pid, pgno).start();
	}
	public void loadMyDownloads(ActMyDownloads act) {
		new LoadMyDownloadsThread(this, act).start();
	}
	public void loadDownloads(ActDownloads act) {
		new DownloadsLoader(this, act).start();
	}
	public ArrayList<ContentItem> getItemList() {
		if (itemList == null) {
			itemList = new ArrayList<ContentItem>();
		}
		return itemList;
	}
	public void runSearch(ActSearch act) {
		new SearchLoader(this, act).start();
	}
	public void loadMediaRecommendations(ActMediaItem act) {
		new MediaRecommendLoader(this, act).start();
	}
	public void loadVpaid(ActMediaItem act) {
		new VpaidLoader(this, act).start();
	}
	public void loadAudioRecommendations(ActAudioItem act) {
		new AudioRecommendLoader(this, act).start();
	}
	public void submitRegistration(ActUserRegForm act) {
		new UserRegisterTask(this, act).start();
	}
	public void rateMedia(ActMediaItem act, ContentItem cm, String rating) {
		new MediaRateTask(this, act, cm, rating).start();
	}
	public void rateAudio(ActAudioItem act, ContentItem cm, String rating) {
		new AudioRateTask(this, act, cm, rating).start();
	}
	public void uploadProfile(ActUserProfile act, String name, int actCode, Bitmap bitmap) {
		new ProfileUpdateTask(this, act, actCode, name, bitmap).start();
	}
	public void postComment(ActComments at, String text) {
		new CommentPoster(this, at, text).start();
	}
	/**
	 * Compresses to JPEG at quality 90 and encodes the bytes with Codec; returns an empty string
	 * if either step throws.
	 */
	public String encodeBitmap(Bitmap bitmap) {
		String encoded = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			byte[] imageBytes = baos.toByteArray();
			encoded = Codec.encode(imageBytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return encoded;
	}

	public ArrayList<ContentItem> getWidgetList() {
		if (widgetList == null) {
			widgetList = new ArrayList<ContentItem>();
		}
		return widgetList;
	}

	/**
	 * With all set, this collects every ScrollItem. In either mode it also collects each
	 * ScrollEntryItem whose scrollType equals key.
	 */
	public ArrayList<ContentItem> getScrollItems(boolean all, String key) {
		ArrayList<ContentItem> items = new ArrayList<ContentItem>();
		if (scrollList != null) {
			for (int i = 0; i < scrollList.size(); i++) {
				ContentItem item = scrollList.get(i);
				if (all && item instanceof ScrollItem) {
					items.add(item);
				} else if (item.scrollType.equals(key) && item instanceof ScrollEntryItem) {
					items.add(item);
				}
			}
			return items;
		} else {
			return items;
		}
	}

	/**
	 * Works on one static popup that is shared across calls. Tapping the item whose popup is open
	 * closes it and clears the highlight; tapping any other item refills and reopens the popup for
	 * that item.
	 */
	public static void showContentPopup(final ContentItem bn, final Context context,
				final View view) {
		// The window and layout are created on the first call only; later calls reuse them and
		// clear the old content.
		if(popupWindow == null) {
			popupLayout = new LinearLayout(context);
			popupLayout.setOrientation(LinearLayout.VERTICAL);

			popupWindow = new PopupWindow(popupLayout,
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			popupLayout.removeAllViews();
		}

		if (selectedContentId.equals(bn.dealId)) {
			if (selectedView != null) {
				selectedView.setBackgroundColor(Color
						.parseColor("#F2F2F2"));
			}
			selectedContentId = "";
			popupWindow.dismiss();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.ea_popup, null);
			popupView.setBackgroundResource(R.drawable.popupninepatch);
			TextView title = (TextView) popupView.findViewById(R.id.popup_title);
			TextView desc = (TextView) popupView.findViewById(R.id.popup_desc);
			TextView actionButton = (TextView) popupView.findViewById(R.id.n_itm_vdo_price);
			TextView dealdesc = (TextView) popupView.findViewById(R.id.dealdesc);
			TextView dealribbon = (TextView) popupView.findViewById(R.id.dealribbon);
			// The ribbon shows the item's source, and the text under it shows its category, when
			// these are not empty.
			if(bn.source.equals("") == false) {
				dealribbon.setVisibility(View.VISIBLE);
				dealribbon.setText(bn.source);
			}
			if(bn.category.equals("") == false) {
				dealdesc.setText(bn.category);
			}
			actionButton.setClickable(true);
			actionButton.setTag(bn);
			// Redeem is offered for items with a source that are not pinned; otherwise the label
			// depends on whether the package named by the label field is installed.
			if(bn.source.equalsIgnoreCase("") == false && bn.pinned == false) {
				actionButton.setText(ContentItem.redeemLabel);
			} else {
				if(isPackageInstalled(bn.label, context)) {
					actionButton.setText(ContentItem.playLabel);
				} else {
					actionButton.setText(ContentItem.installLabel);
				}
			}
			// The tag set above is how the click listener finds which item to act on.
			actionButton.setOnClickListener(new DownloadClickListener());
			title.setText(bn.description);
			desc.setText(bn.shortDescription);

			if (selectedView != null) {
				selectedView.setBackgroundColor(Color
						.parseColor("#F2F2F2"));
			}
			// The previous row is reset to the normal background before the new row is
			// highlighted, so only one row stays highlighted.
			view.setBackgroundColor(Color.parseColor("#c8eafa"));
			ContentManager.selectedContentId = bn.dealId;
			ContentManager.selectedView = view;

			popupLayout.addView(popupView);
			popupWindow.setContentView(popupLayout);
			
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			// A background drawable is set together with outside-touchable; this pairing is what
			// lets a PopupWindow close on outside taps.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupLayout.setClickable(true);
			popupLayout.setOnClickListener(new ClickHighlightListener());
			popupWindow.setTouchInterceptor(new TouchResetListener());
			
			popupWindow.isFocusable();
			int[] locations = new int[2];

			view.getLocationOnScreen(locations);
			DisplayMetrics dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			// The view's top edge as a percentage of screen height, e.g. y 1200 on a 1920-pixel
			// screen gives 62.
			int actualY = (locations[1] * 100) / dm.heightPixels;
			/**
			 * Show above the view when it sits in the lower part of the screen
			 */
			if(actualY > 60) {
				// The layout is measured with unspecified specs so its natural height is known,
				// and the popup is placed that many pixels above the view.
				popupLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				popupWindow.showAtLocation(view, Gravity.TOP, locations[0], locations[1] - popupLayout.getMeasuredHeight());
			} else {
				popupWindow.showAsDropDown(view);
			}
		}
	}
	/**
	 * Rounds dp times display density, e.g. 10 dp at density 1.5 gives 15 px; if an exception is
	 * thrown, the dp value is returned unchanged.
	 */
	public int dpToPx(float xdp) {
		try {
			float scale = 0;
			if(context != null) {
				scale = context.getResources().getDisplayMetrics().density;
			}
			return Math.round(xdp * scale);
		} catch (Exception e) {
			e.printStackTrace();
			return (int) xdp;
		}
	}

	/**
	 * Chooses the screen from the item's type and its "ctyp" title; every launch uses NEW_TASK
	 * because the context may not be an activity.
	 */
	public static void openContent(ContentItem bn, Context context) {
		if (bn == null) {
			return;
		}
		// StaticItem is checked first, so a static item never opens, even with a title that
		// matches a case below.
		if (bn instanceof StaticItem) {
			// not opened
		} else if (bn.title.equalsIgnoreCase("group")) {
			Intent i = new Intent(context, ActAptifunInner.class);
			i.putExtra("CONTENT_WIDGET", bn);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (bn.title.equalsIgnoreCase("text")) {
			Intent i = new Intent(context, ActTextItem.class);
			// Text screens get only the id, while group, media and audio screens get the whole
			// item as an extra.
			i.putExtra("CONTENT_WIDGET", bn.dealId);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (bn.title.equalsIgnoreCase("textfeed") || bn.title.equalsIgnoreCase("video")) {
			Intent i = new Intent(context, ActMediaItem.class);
			i.putExtra("CONTENT_WIDGET", bn);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}  else if (bn.title.equalsIgnoreCase("extern")) {
			Intent i = new Intent(context, ActExternPage.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// External pages receive the short description as their URL.
			i.putExtra("URL", bn.shortDescription);
			context.startActivity(i);
		} else if (bn.title.equalsIgnoreCase("music") || bn.title.equalsIgnoreCase("audio")) {
			Intent i = new Intent(context, ActAudioItem.class);
			i.putExtra("CONTENT_WIDGET", bn);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (bn instanceof CommentItem) {
			Intent i = new Intent(context, ActComments.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("CONTENT_WIDGET", bn.dealId);
			context.startActivity(i);
		} else if (!bn.title.equalsIgnoreCase("header")) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(bn.note));
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Matches the category alone, with no widget or group filter.
	 */
	public ArrayList<ContentItem> getContentsById(String cid) {
		return filterContents(cid, "", "");
	}

	/**
	 * Collects ScrollEntryItem objects from contentList whose scrollType equals the given key.
	 */
	public ArrayList<ContentItem> getSubItems(Activity act, String scrollType) {
		ArrayList<ContentItem> tmpList = new ArrayList<ContentItem>();
		for (int i = 0; i < contentList.size(); i++) {
			ContentItem bn = contentList.get(i);
			if (bn.scrollType.equals(scrollType)) {
				if (bn instanceof ScrollEntryItem) {
					tmpList.add(bn);
				}
			}
		}
		return tmpList;
	}

	/**
	 * Returns the items in one category, skipping galleries. The group value "item" keeps the
	 * listed leaf types, "cat" keeps GroupItem, and an empty value keeps everything; any other
	 * value matches nothing. A non-empty widgetId further requires url to match it, ignoring case.
	 */
	public synchronized ArrayList<ContentItem> filterContents(String mainId, String widgetId, String group) {
		if (mainId.length() == 0) {
			currentCategoryId = "0";
		} else {
			currentCategoryId = mainId;
		}
		ArrayList<ContentItem> tmpList = new ArrayList<ContentItem>();
		for (int i = 0; i < contentList.size(); i++) {
			ContentItem bn = contentList.get(i);
			if ((!bn.categoryId.equalsIgnoreCase(currentCategoryId))
					|| bn instanceof GalleryItem)
				continue;
			if (group == ""
					|| (group != ""
							&& group.equalsIgnoreCase("item") && (bn instanceof DefaultItem
							|| bn instanceof ExtraItem
							|| bn instanceof BannerItem
							|| bn instanceof SitemItem
							|| bn instanceof AdBannerItem
							|| bn instanceof NotificationItem
							|| bn instanceof StaticItem
							|| bn instanceof ScrollItem || bn instanceof WidgetItem))
					|| (group != "" && group.equalsIgnoreCase("cat") && bn instanceof GroupItem)) {
				if (widgetId == "") {
					tmpList.add(bn);
				} else if (bn.url
						.equalsIgnoreCase(widgetId)) {
					tmpList.add(bn);
				}
			}
		}
		return tmpList;
	}

	/**
	 * Returns the first item with an exact id match whose title is not "group", or null.
	 */
	public ContentItem findContentById(String id) {
		if (contentList != null) {
			for (int i = 0; i < contentList.size(); i++) {
				ContentItem bn = contentList.get(i);
				if (bn.dealId.equals(id)) {
					if (bn.title.equalsIgnoreCase("group") == false) {
						return contentList.get(i);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Matches the id ignoring case and requires the item to be a group exactly when isGroup is
	 * true. contentList is searched before widgetList, so a match there wins.
	 */
	public ContentItem findContent(String id, boolean isGroup) {
		ContentItem bn = null;
		for (int i = 0; i < contentList.size(); i++) {
			bn = contentList.get(i);
			if (bn.dealId
					.equalsIgnoreCase(id)) {
				if ((bn.title.equalsIgnoreCase("group") && isGroup)
						|| (bn.title.equalsIgnoreCase("group") == false && isGroup == false)) {
					return bn;
				}
			}
		}
		if (widgetList != null) {
			for (int i = 0; i < widgetList.size(); i++) {
				bn = widgetList.get(i);
				if (bn.dealId
						.equalsIgnoreCase(id)) {
					if ((bn.title.equalsIgnoreCase("group") && isGroup)
							|| (bn.title.equalsIgnoreCase("group") == false && isGroup == false)) {
						return bn;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns only the GalleryItem entries in the category; an empty id means category "0".
	 */
	public ArrayList<GalleryItem> getCategories(String mainId) {
		if (mainId.length() == 0) {
			currentCategoryId = "0";
		} else {
			currentCategoryId = mainId;
		}
		ArrayList<GalleryItem> tmpList = new ArrayList<GalleryItem>();
		for (int i = 0; i < contentList.size(); i++) {
			ContentItem bn = contentList.get(i);
			if ((!bn.categoryId.equalsIgnoreCase(currentCategoryId))
					|| !(bn instanceof GalleryItem))
				continue;
			tmpList.add((GalleryItem) bn);
		}
		return tmpList;
	}

	/**
	 * Same filtering as filterContents but over secondaryList, with "item" limited to DefaultItem,
	 * BannerItem and SitemItem.
	 */
	public ArrayList<ContentItem> filterFeatured(String mainId, String widgetId, String group) {
		if (secondaryList == null) {
			secondaryList = new ArrayList<ContentItem>();
		}
		if (mainId.length() == 0) {
			currentCategoryId = "0";
		} else {
			currentCategoryId = mainId;
		}
		ArrayList<ContentItem> tmpList = new ArrayList<ContentItem>();
		for (int i = 0; i < secondaryList.size(); i++) {
			ContentItem bn = secondaryList.get(i);
			if ((!bn.categoryId.equalsIgnoreCase(currentCategoryId))
					|| (bn instanceof GalleryItem))
				continue;
			if (group == ""
					|| (group != ""
							&& group.equalsIgnoreCase("item") && (bn instanceof DefaultItem
							|| bn instanceof BannerItem
							|| bn instanceof SitemItem))
					|| (group != "" && group.equalsIgnoreCase("cat") && bn instanceof GroupItem)) {
				if (widgetId == "") {
					tmpList.add(bn);
				} else if (bn.url
						.equalsIgnoreCase(widgetId)) {
					tmpList.add(bn);
				}
			}
		}
		return tmpList;
	}

	/**
	 * Returns the secondaryList items whose url equals typeId, ignoring case.
	 */
	public ArrayList<ContentItem> getContentsByType(String mainId, String typeId) {
		if (secondaryList == null) {
			secondaryList = new ArrayList<ContentItem>();
		}
		ArrayList<ContentItem> tmpList = new ArrayList<ContentItem>();
		for (int i = 0; i < secondaryList.size(); i++) {
			ContentItem bn = secondaryList.get(i);
			if ((bn.url
					.equalsIgnoreCase(typeId))) {
				tmpList.add(bn);
			}
		}
		return tmpList;
	}

	/**
	 * Requests the item's current data with action "geturl" and copies the address, timing, phone,
	 * limit, media size and file name from the first parsed item into bn, then saves bn to the
	 * keystore. If the request throws, a new empty ContentItem is returned instead of bn.
	 */
	public ContentItem refreshContent(ContentItem bn) {
		try {
			XmlReader reader = new XmlReader();
			List<NameValuePair> valuePairs = buildParams();
			valuePairs.add(new BasicNameValuePair("act", "geturl"));
			valuePairs.add(new BasicNameValuePair("cid", bn.dealId));
			valuePairs.add(new BasicNameValuePair("txnid", bn.openMarker));
			valuePairs.add(new BasicNameValuePair("iapid", bn.closeMarker));
			valuePairs.add(new BasicNameValuePair("pid", bn.slug));
			String xml = null;

			xml = CmsUtils.fetchContent(valuePairs, context,
					0);
			Document response = reader.parseXml(xml);
			parseContents(reader, response);

			ArrayList<ContentItem> tmList = new ArrayList<ContentItem>();
			// A response with no items leaves bn unchanged and does not save it.
			if (response != null) {
				tmList.clear();
				ArrayList<ContentItem> newEntry = parseContents(reader, response);
				tmList.addAll(newEntry);
				try {
					if (tmList.size() > 0) {
						ContentItem item = tmList.get(0);
						bn.address = item.address;
						bn.timeoutMs = item.timeoutMs;
						bn.connectTimeoutMs = item.connectTimeoutMs;
						bn.time = item.time;
						bn.phone = item.phone;
						bn.limit = item.limit;
						bn.email = item.email;
						bn.expiry = item.expiry;
						getDownloader().saveKeystoreItem(bn);
					}
				} catch (Exception ex) {
					Logger.getInstance().logError(logTag, ex);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bn = new ContentItem();
		}
		return bn;
	}

	/**
	 * Runs the task on a new thread; the callback is handed to the task.
	 */
	public void loadActiveDownloads(Context context, ResultCallback callback) {
		LoadActiveDownloadsTask task = null;
		try {
			task = new LoadActiveDownloadsTask(this, context, callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Thread t = new Thread(task);
		t.start();
	}
	/**
	 * True when a download for this file name has status 0 or 1. It is matched against the file
	 * name stored in the expiry field, and static synchronized locks on the class. Any exception
	 * is reported as false.
	 */
	public static synchronized boolean isDownloading(String fileName) {
		try {
			if(FileDownloader.downloads != null) {
				for(int i = 0; i < FileDownloader.downloads.size(); i++) {
					DownloadItem download = FileDownloader.downloads.get(i);
					if(download.content.expiry.equals(fileName)) {
						if(download.status == 1 || download.status == 0) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	public void loadPendingDownloads(ActGameSplash context) {
		LoadPendingDownloadsTask task = null;
		try {
			task = new LoadPendingDownloadsTask(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Thread t = new Thread(task);
		t.start();
	}

	public ArrayList<ContentItem> getCachedList() {
		return cachedList;
	}

	/**
	 * Each pair is prefixed with "&" and its value is URL-encoded as UTF-8, so the result starts
	 * with "&", e.g. "&pl=...&ei=...". A null value becomes empty, and an encoding failure returns
	 * the pairs appended so far.
	 */
	public String buildQueryString() {
		String qs = "";
		List<NameValuePair> pairs = buildParams();
		try {
			for(NameValuePair n: pairs) {
				qs = qs + "&" + n.getName() + "=" + (n.getValue() == null ? "" : URLEncoder.encode(n.getValue(), "utf-8"));
			}
		} catch (Exception ex) {

		}
		return qs;
	}

	/**
	 * Builds a new list on each call, so callers may append their own pairs. It holds the device,
	 * SIM and custom ids, the API key, location, locale, partner and build codes, the client key,
	 * and the memory, resolution and density of the display.
	 */
	public synchronized List<NameValuePair> buildParams() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("pl", deviceModel));
		param.add(new BasicNameValuePair("ei", deviceId));
		param.add(new BasicNameValuePair("uniquecustomid", AppConfig.uniqueCustomId));
		param.add(new BasicNameValuePair("cc", simMcc));
		param.add(new BasicNameValuePair("nc", simMnc));
		param.add(new BasicNameValuePair("ui", AppConfig.apiKey));
		param.add(new BasicNameValuePair("ims", subscriberId));
		// The location field starts as an empty string, so "loc" is empty until it is assigned.
		param.add(new BasicNameValuePair("loc", location));
		try {
			// Only the language part of the default locale is sent, lower-cased, e.g. "en".
			String localeString = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
			param.add(new BasicNameValuePair("locale", localeString.toString()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		param.add(new BasicNameValuePair("ver", AppConfig.partnerCode));
		param.add(new BasicNameValuePair("buildid", AppConfig.hubId));
		param.add(new BasicNameValuePair("ckey", clientKey));
		// The display and memory values are in a separate try, so if one of them throws, the later
		// ones are dropped while the pairs already added are kept.
		try {
			param.add(new BasicNameValuePair("dmem", DeviceInfo.memory(this.context)+""));
			param.add(new BasicNameValuePair("dres", DeviceInfo.resolution(this.context)));
			param.add(new BasicNameValuePair("dden", DeviceInfo.density(this.context)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return param;
	}

	/**
	 * Registration runs on a new thread; this method returns at once.
	 */
	public void registerGcmId(String gcmId) {
		RegisterGcmTask task = new RegisterGcmTask(this, gcmId);
		Thread t = new Thread(task);
		t.start();
	}

	/**
	 * Reports on a new thread; the task takes status before cid, the reverse of this method's own
	 * parameter order.
	 */
	public void reportDownloadStatus(String cid, String status) {
		Runnable thread = new ReportDownloadStatusTask(this, status, cid);
		Thread t = new Thread(thread);
		t.start();
	}
}
