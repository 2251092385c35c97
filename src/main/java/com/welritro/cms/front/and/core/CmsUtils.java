/*
 * Static helpers for the content screens: network checks, toolbar and Bundle access, list-row
 * rendering, package listing, open intents and the HTTP fetch of content. Rows take two calls:
 * inflateItemLayout picks a layout from the item's class, title and itemType, and bindItemView
 * then fills that same layout. Both methods test the item in the same order, so a change to one
 * must be mirrored in the other. fetchContent posts form pairs to AppConfig.mapApiUrl through
 * requestWithRedirects, which follows 302 replies itself, and returns the body text, unzipped when
 * gzip. The installed-app list and the row button listener are static, and every caller shares
 * them.
 */
package com.welritro.cms.front.and.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welritro.cms.front.and.model.AdBannerItem;
import com.welritro.cms.front.and.model.BannerItem;
import com.welritro.cms.front.and.model.GroupItem;
import com.welritro.cms.front.and.model.CommentItem;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.ScrollItem;
import com.welritro.cms.front.and.model.EmptyItem;
import com.welritro.cms.front.and.model.HeaderItem;
import com.welritro.cms.front.and.model.LoadingItem;
import com.welritro.cms.front.and.model.NetworkNotificationItem;
import com.welritro.cms.front.and.model.SitemItem;
import com.welritro.cms.front.and.model.NotificationItem;
import com.welritro.cms.front.and.model.UserBannerItem;
import com.welritro.cms.front.controls.SectionViewBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CmsUtils {

	private static Typeface titleTypeface = null;
	private static Typeface boldTypeface = null;
	/**
	 * Cache filled by getInstalledApps. It is static, so it lasts for the process and every caller
	 * gets this same list object.
	 */
	private static ArrayList<InstalledApp> installedApps = new ArrayList<InstalledApp>();

	private static String logTag = "VCmsUtils";
	/**
	 * One listener instance serves every row's action button. It reads the ContentItem from the
	 * button's tag, which bindItemView sets just before attaching it.
	 */
	public static View.OnClickListener downloadClickListener = new DownloadClickListener();
	
	/**
	 * Registers a receiver for the app's own broadcasts, not exported where the platform asks for
	 * that flag (SDK 33 and later).
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * True only when an active network exists and is connected or connecting. No active network
	 * gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    return (activeNetwork != null) && (activeNetwork.isConnectedOrConnecting());
	}
	
	/**
	 * Makes titleBar the activity's action bar and shows an up arrow. Any exception is swallowed,
	 * so a failure leaves only the steps before it applied.
	 */
	public static void setupBackToolbar(AppCompatActivity act, Toolbar titleBar) {
		
		try {
			act.setSupportActionBar(titleBar);
			act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			act.getSupportActionBar().setHomeButtonEnabled(true);
			act.getSupportActionBar().setDisplayShowHomeEnabled(true);
			act.getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		}catch(Exception ex){}
	}

	/**
	 * Returns the string under key, or "" when it is absent or null. extras itself must not be
	 * null.
	 */
	public static String getStringOrEmpty(Bundle extras, String key) {
		String val = extras.getString(key);
		return (val == null) ? "" : val;
	}

	/**
	 * Bundle.getBoolean gives false when the key is missing.
	 */
	public static boolean getBundleBoolean(Bundle extras, String key) {
		return extras.getBoolean(key);
	}
	
	/**
	 * Class checks come first, then a title of "video" in any case, then itemType 1, with the
	 * plain item layout as the fallback. So a "video" title wins over itemType 1. Each call
	 * inflates a new view with no parent.
	 */
	public static View inflateItemLayout(ContentItem item, View view, LayoutInflater inflater) {
		if (item instanceof GroupItem) {
			return inflater.inflate(R.layout.n_layout_cat, null);
		} else if (item instanceof HeaderItem) {
			return inflater.inflate(R.layout.n_layout_header, null);
		} else if (item instanceof ScrollItem) {
			return inflater.inflate(R.layout.n_layout_customscroll, null);
		} else if (item instanceof BannerItem) {
			return inflater.inflate(R.layout.n_layout_banner, null);
		} else if (item instanceof AdBannerItem) {
			return inflater.inflate(R.layout.n_layout_banner, null);
		} else if (item instanceof NotificationItem) {
			return inflater.inflate(R.layout.notif_taxtlayout, null);
		} else if (item instanceof NetworkNotificationItem) {
			return inflater.inflate(R.layout.n_layout_networknotif, null);
		} else if (item instanceof CommentItem) {
			return inflater.inflate(R.layout.n_comment_layout, null);
		}  else if (item instanceof UserBannerItem) {
			return inflater.inflate(R.layout.n_layout_userbanner, null);
		} else if (item instanceof EmptyItem) {
			return inflater.inflate(R.layout.n_view_noitem, null);
		} else if (item instanceof LoadingItem) {
			return inflater.inflate(R.layout.n_view_load_progress, null);
		} else if (item instanceof SitemItem) {
			return inflater.inflate(R.layout.n_single_item, null);
		} else if (item.title.equalsIgnoreCase("video")) {
			return inflater.inflate(R.layout.n_layout_item, null);
		}  else if (item.itemType == 1) {
			return inflater.inflate(R.layout.n_layout_item_small, null);
		} else {
			return inflater.inflate(R.layout.n_layout_item, null);
		}
	}
	
	/**
	 * Fills a view made by inflateItemLayout for the same item and returns it. The ScrollItem
	 * branch instead returns whatever SectionViewBuilder.bindSection gives back. Each branch looks
	 * up the ids of its own layout, so a view inflated for another branch would not bind. Branches
	 * that find an ImageView leave it in icon for the image step at the end.
	 */
	public static View bindItemView(Context context, View itemView, ContentItem item, DisplayImageOptions displayOptions, ImageLoadingListener imageListener) {
		ImageView icon = null;
		if (item instanceof GroupItem) {
			TextView categoryTitle = (TextView) itemView.findViewById(R.id.n_cat_title);
			icon = (ImageView) itemView.findViewById(R.id.n_cat_image);
			categoryTitle.setText(item.description);
			itemView.setClickable(true);
		} else if (item instanceof HeaderItem) {
			TextView categoryTitle = (TextView) itemView.findViewById(R.id.n_header_title);
			icon = (ImageView) itemView.findViewById(R.id.n_header_image);
			categoryTitle.setText(item.description);
			itemView.setClickable(false);
		} else if (item instanceof ScrollItem) {
			// url "recommend" takes items from getScrollItems. Any other url takes the sub-items
			// for the same scrollType.
			if (item.url.equals("recommend")) {
				// icon stays null in this branch, so the image step at the end does nothing for
				// scroll rows.
				itemView = new SectionViewBuilder(context).bindSection(itemView, ContentManager.getInstance(context).getScrollItems(false, item.scrollType), item, true);
			}else {
				itemView = new SectionViewBuilder(context).bindSection(itemView, ContentManager.getInstance(context).getSubItems(null,item.scrollType), item, false);
			}
		} else if (item instanceof BannerItem) {
			icon = (ImageView) itemView.findViewById(R.id.n_banner_img);
			// FIT_XY stretches the image to fill the banner. The ad banner below uses
			// CENTER_INSIDE instead, which keeps the aspect ratio and never enlarges.
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			itemView.setClickable(true);
		} else if (item instanceof AdBannerItem) {
			icon = (ImageView) itemView.findViewById(R.id.n_banner_img);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			itemView.setClickable(true);
		} else if (item instanceof NotificationItem) {
			TextView notificationTxt = (TextView) itemView.findViewById(R.id.vnotiftxtid);
			if(notificationTxt!= null){
				FontLoader.applyFont(notificationTxt, context.getAssets());
				// The notification text comes from item.shortDescription.
				notificationTxt.setText(item.shortDescription);
				itemView.setClickable(true);
			}
		} else if (item instanceof NetworkNotificationItem) {
			TextView networkNotifTxt = (TextView) itemView.findViewById(R.id.network_notiftxtid);
			if(networkNotifTxt!= null){
				FontLoader.applyFont(networkNotifTxt, context.getAssets());
				networkNotifTxt.setText(item.shortDescription);
			}
		} else if (item instanceof UserBannerItem) {
			TextView userInfo = (TextView) itemView.findViewById(R.id.n_itm_titlec);
			ImageView userImg = (ImageView) itemView.findViewById(R.id.n_itm_imageu);
			itemView.setClickable(true);
		} else if (item instanceof EmptyItem || item instanceof LoadingItem){
			// Placeholder rows have nothing to bind
		} else if (item instanceof SitemItem) {
			TextView title = (TextView) itemView.findViewById(R.id.n_scroll_item_title);
			TextView shortDescr = (TextView) itemView.findViewById(R.id.n_itm_vdo_duration);
			title.setText(item.description);
            // With no author, shortDescription is shown instead, on a transparent background in black at
            // alpha 0x9c (156 of 255).
            if (!item.author.equals("")){
                shortDescr.setText(item.author);
            } else {
                shortDescr.setBackgroundColor(Color.TRANSPARENT);
                shortDescr.setTextColor(Color.parseColor("#9c000000"));
                shortDescr.setText(item.shortDescription);
            }
			// Sitem rows draw their image in the banner image view and stretch it the same way
			// banners do.
			icon = (ImageView) itemView.findViewById(R.id.n_banner_img);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			itemView.setClickable(true);
		} else if (item instanceof CommentItem) {
			TextView commentAuthor = (TextView) itemView.findViewById(R.id.n_itm_titlec);
			TextView commentText = (TextView) itemView.findViewById(R.id.n_itm_ShortDescrc);
			TextView reply = (TextView) itemView.findViewById(R.id.n_itm_reply);
			// The reply label is made clickable on its own; no listener is attached to it here.
			reply.setClickable(true);
			commentAuthor.setText(item.description);
			commentText.setText(item.shortDescription);
			
			itemView.setClickable(true);
		} else if (item.title.equalsIgnoreCase("video")) {
			TextView title = (TextView) itemView.findViewById(R.id.n_itm_vdo_title);
			icon = (ImageView) itemView.findViewById(R.id.n_itm_vdo_img);
			TextView price = (TextView) itemView.findViewById(R.id.n_itm_vdo_price);
			TextView ccLabel = (TextView) itemView.findViewById(R.id.n_itm_vdo_cc);
			TextView hdLabel = (TextView) itemView.findViewById(R.id.n_itm_vdo_hd);
			// The CC label is hidden when hasCc is false, and the HD label when hasHd is false.
			if ((ccLabel != null)&&(item.hasCc == false)) ccLabel.setVisibility(View.GONE);
			if ((hdLabel != null)&&(item.hasHd == false)) hdLabel.setVisibility(View.GONE);
			// This branch null-checks its views. An inactive item is labelled FREE and an active
			// one PREMIUM.
			if (price != null) {
				if (!item.active) price.setText("FREE");
				else price.setText("PREMIUM");
			}
			if (title != null) {
				title.setText(item.description);
			}
			if (itemView != null) itemView.setClickable(true);
		}  else if (item.itemType == 1) {
			TextView title = (TextView) itemView.findViewById(R.id.n_itm_title);
			TextView shortDescr = (TextView) itemView.findViewById(R.id.n_itm_ShortDescr);
			TextView extraInfo = (TextView) itemView.findViewById(R.id.n_itm_extrainfo);
			TextView connType = (TextView) itemView.findViewById(R.id.n_itm_ConType);
			icon = (ImageView) itemView.findViewById(R.id.n_itm_image);
			RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.n_itm_ratingBar1);
			title.setText(item.description);
			shortDescr.setText(item.shortDescription);
			extraInfo.setText(item.extraInfo);
			// An empty extraInfo is replaced by FREE for inactive items and PREMIUM for active
			// ones. Any other value is shown as given.
			if ("".equals(item.extraInfo)){
				if (!item.active) {
					extraInfo.setText("FREE");
				}else {
					extraInfo.setText("PREMIUM");
				}
			}
			ratingBar.setRating(item.rating);
			connType.setText(item.title);
			itemView.setClickable(true);
		} else {
			TextView title = (TextView) itemView.findViewById(R.id.n_itm_title);
			TextView shortDescr = (TextView) itemView.findViewById(R.id.n_itm_ShortDescr);
			TextView buttonTxt = (TextView) itemView.findViewById(R.id.buying_details);
			TextView connType = (TextView) itemView.findViewById(R.id.n_itm_ConType);
			icon = (ImageView) itemView.findViewById(R.id.n_itm_image);
			RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.n_itm_ratingBar1);
			title.setText(item.description);
			shortDescr.setText(item.shortDescription);

			String  price = "";

			// The first option's amount is the price. With no options the price stays empty.
			if (item.options != null && item.options.size() > 0) {
				price =  item.options.get(0).amount; 
			}
			//Check for downloaded Apk
			boolean isDownloaded = false;
			// A check that throws is logged and counted as false, so the label falls through to
			// the next case. The installed check below works the same way.
			try {
				isDownloaded = FileDownloader.isDownloaded(item.expiry, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//Check for installed Apk
			boolean isInstalled= false;
			try {
				isInstalled = ContentManager.isPackageInstalled(item.label, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Labels go in this order: downloaded, then installed, then free, then paid, and only
			// the paid case keeps the price. For example, an active item titled Game whose first
			// option amount is 1.99, neither downloaded nor installed, shows Buy with "Game 1.99".
			// Once installed, it shows Open with "Game " and a trailing space.
			// DownloadClickListener tests the same cases in the same order.
			if (isDownloaded) {
				price = "";
				buttonTxt.setText("Install");
			}else if (isInstalled){
				price = "";
				buttonTxt.setText("Open");
			}else if (!item.active) {
				price = "";
				buttonTxt.setText("Free");
			}else {
				buttonTxt.setText("Buy");
			}
			// The tag carries the item to downloadClickListener, which casts it back to
			// ContentItem.
			buttonTxt.setTag(item);
			buttonTxt.setOnClickListener(downloadClickListener);
			
			connType.setText(item.title + " "+ price);
			itemView.setClickable(true);
		}
		
		// item.header is the image URL and must not be null. When it is empty, the icon is set
		// INVISIBLE, which keeps its space in the layout. Otherwise the shared ImageLoader loads
		// the image asynchronously with the caller's options and listener.
		if (item.header.length() > 0){
			if(item.url.equalsIgnoreCase("home")){
				if (icon!=null){
					ImageLoader.getInstance().displayImage(item.header, icon, displayOptions, imageListener);
				}
			} else if (icon!=null && item.title.equalsIgnoreCase("video")) {
				ImageLoader.getInstance().displayImage(item.header, icon, displayOptions, imageListener);
			} else if(icon!=null) {
				ImageLoader.getInstance().displayImage(item.header, icon, displayOptions, imageListener);
			}
			if (icon != null) icon.setVisibility(View.VISIBLE);
		}else {
			if (icon != null) icon.setVisibility(View.INVISIBLE);
		}
		
		return itemView;
	}
	
	/**
	 * A non-empty cache is returned as it is unless getSysPackages is true. getSysPackages only
	 * decides whether the cache is bypassed; the scan covers every package that has a versionName.
	 * The scan adds to the shared static list and returns that list itself, not a copy.
	 */
	public static ArrayList<InstalledApp> getInstalledApps(Context context, boolean getSysPackages) {
		if (installedApps.size() > 0 && !getSysPackages)  return installedApps;
		
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
		
		for(int i=0;i<packs.size();i++) {
			PackageInfo p = packs.get(i);
			// Packages without a versionName are skipped. For the rest, installPath holds the
			// versionName.
			if (p.versionName == null) continue ;
			InstalledApp newInfo = new InstalledApp();
		    newInfo.displayName = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
		    newInfo.packageName = p.packageName;
		    newInfo.installPath = p.versionName;
		    newInfo.versionCode = p.versionCode;
		    installedApps.add(newInfo);
		}
		
		return installedApps;
	}
	
	/**
	 * Picks the MIME type from category, ignoring case; "game" and "App", for example, both give
	 * the APK type. An unknown category leaves the action unset and the type "". The data is a
	 * file URI built from filePath.
	 */
	public static Intent createOpenIntent (String filePath, String category) {
		Intent newIntent = new Intent();
		String mimeType = "";
		if (category.equalsIgnoreCase("Music")) {
			newIntent.setAction(Intent.ACTION_VIEW);
			mimeType = "audio/*";
		}else if (category.equalsIgnoreCase("Video")) {
			newIntent.setAction(Intent.ACTION_VIEW);
			mimeType = "video/*";
		}else if (category.equalsIgnoreCase("Wallpaper")) {
			newIntent.setAction(Intent.ACTION_VIEW);
			mimeType = "image/*";
		}else if (category.equalsIgnoreCase("Animation")) {
			newIntent.setAction(Intent.ACTION_VIEW);
			mimeType = "image/*";
		}else if (category.equalsIgnoreCase("App")) {
			newIntent.setAction(Intent.ACTION_VIEW);
			mimeType = "application/vnd.android.package-archive";
		}else if (category.equalsIgnoreCase("Game")) {
			newIntent.setAction(Intent.ACTION_VIEW);
			mimeType = "application/vnd.android.package-archive";
		}
		
		newIntent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
		return newIntent;
	}
	
	/**
	 * Sends one request and follows a 302 by calling itself with redirectCount one higher. The
	 * host test checks only the URL before "?" and uses a substring match, so a host that appears
	 * only in the query string does not count. With no network, it returns null without sending
	 * anything.
	 */
	private static HttpResponse requestWithRedirects(String endpointUrl, String serverHost,List<NameValuePair> nameValuePairs, Context context,int redirectCount) {
		HttpResponse response = null;
		try {
			if (!isNetworkAvailable(context)) return response;
			HttpPost httpRequest;
			String test = endpointUrl;
			if ((test.indexOf("?") > -1)) {
				test = test.substring(0, test.indexOf("?"));
			}
			// Requests to the server host go out as POST with the query moved into the form body
			if (test.indexOf(serverHost) > -1) {
				// The query is moved into the form pairs, and the pair is added to the caller's
				// own list. Only the first name=value is taken: "?id=7" adds id=7, and a query
				// with no "=" adds nothing.
				if (endpointUrl.indexOf("?") > -1) {
					String query = endpointUrl.substring(endpointUrl.indexOf("?") + 1);
					endpointUrl = endpointUrl.substring(0, endpointUrl.indexOf("?"));
					try {
						String[] items = query.split("=");
						if (items.length > 1) {  
							nameValuePairs.add(new BasicNameValuePair(items[0].trim(), items[1].trim()));
						}
					}catch (Exception ex){
						//Fail silently
					}
				}
				
				httpRequest = new HttpPost(endpointUrl);
				HttpClient httpClient = new DefaultHttpClient();

				// Only requests to the server host ask for gzip. fetchContent unzips the reply
				// when it says it is gzip.
				httpRequest.addHeader("Accept-Encoding", "gzip");
				HttpParams params = httpClient.getParams();  
				HttpConnectionParams.setConnectionTimeout(params, 7000);//7 sec
	            HttpConnectionParams.setSoTimeout(params, 7000);//7 sec
				// Automatic redirects are off so that the 302 handling below sees each redirect
				// and checks the host again.
				params.setParameter("http.protocol.handle-redirects", false);
				params.setParameter("http.useragent", System.getProperty("http.agent"));
				
				// The pairs are form-encoded as UTF-8 into the POST body.
				httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				response = httpClient.execute(httpRequest);	
			} else {
				// Other hosts get a plain GET with the same timeouts and user agent, and the form
				// pairs are not sent.
				HttpGet httpGet = new HttpGet(endpointUrl);
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();  
				HttpConnectionParams.setConnectionTimeout(params, 7000);
	            HttpConnectionParams.setSoTimeout(params, 7000);
				params.setParameter("http.protocol.handle-redirects", false);
				params.setParameter("http.useragent", System.getProperty("http.agent"));
				try {
					response = httpClient.execute(httpGet);
				} catch (IOException e) {}
			}
			
			// Only 302 is followed, using the last Location header, at most 20 times in a row. A 302
			// without Location, or one more after 20, yields null. The redirect target has its host
			// checked again, so an off-host target becomes a GET.
			if (response.getStatusLine().getStatusCode() == 302) {
				Header[] hdrs = response.getHeaders("Location");
				if (hdrs == null || hdrs.length ==0 || redirectCount >= 20) 
					return null;
				
				String redirectUrl = hdrs[hdrs.length - 1].getValue();
				// The same pair list, including any query pair already added, goes along to the
				// redirect target.
				response = requestWithRedirects(redirectUrl, serverHost, nameValuePairs, context, redirectCount + 1);
			}
		} catch (IOException e) {
			Logger.getInstance().logError(logTag, e);
		}

		return response;
	}

	/**
	 * Returns the body text of the API reply to the given pairs, or "" when anything fails,
	 * including when there is no network. netType is not read here.
	 */
	public static String fetchContent(List<NameValuePair> nameValuePairs, Context context, int netType) {
		String content = "";

		try {
			HttpResponse response = requestWithRedirects(AppConfig.mapApiUrl, AppConfig.serverHost, nameValuePairs, context, 0);			

			HttpEntity entity = response.getEntity();
			Header contentEncoding = (entity != null) ? entity.getContentEncoding() : null;
			// The body is unzipped only when the entity declares a Content-Encoding that contains
			// gzip.
			if (entity != null && contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
				entity = new GzipHttpEntity(entity);
			}
			
			// EntityUtils.toString reads the whole body, using the entity's charset, or ISO-8859-1
			// when none is given.
			content = EntityUtils.toString(entity);
		} catch (Exception e) {
			Logger.getInstance().logError(logTag, e);
		}

		return content;
	}
	
}
