package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.XmlReader;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest {
	private CmsServer cms;
	private Application app;

	@Before
	public void setUp() throws Exception {
		cms = HomeScreenTest.startCms();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		cms.stop();
	}

	/** Opens the screen for a stand-in item as ContentManager.openContent routes it. */
	private ActMediaItem open(String id) throws Exception {
		ContentManager manager = ContentManager.getInstance(app);
		List<NameValuePair> params = manager.buildParams();
		params.add(new BasicNameValuePair("act", "single"));
		params.add(new BasicNameValuePair("conid", id));
		XmlReader reader = new XmlReader();
		ContentItem item = manager.parseContents(reader, reader.parseXml(CmsUtils.fetchContent(params, app, 0))).get(0);
		ContentManager.openContent(item, app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ActMediaItem.class, intent).setup().get();
	}

	private static List<String> titles(ArrayList<ContentItem> items) {
		List<String> titles = new ArrayList<String>();
		for (ContentItem item : items) {
			titles.add(item.description);
		}
		return titles;
	}

	@Test
	public void showsDetailsRecommendationsAndFirstReviews() throws Exception {
		ActMediaItem screen = open("101");

		assertEquals("BIG RIVER", ((TextView) screen.findViewById(R.id.nn_sminew_title)).getText().toString());
		assertEquals("A river from its spring to the sea, filmed over one year.",
				((TextView) screen.findViewById(R.id.expandable_text)).getText().toString());
		assertEquals(2, ((Gallery) screen.findViewById(R.id.nn_sminew_viewFlipper1)).getAdapter().getCount());
		HomeScreenTest.waitFor(() -> !screen.recommendAdapter.items.isEmpty() && !screen.commentsAdapter.items.isEmpty());
		assertEquals("101", cms.requests("recommend").get(0).get("itm"));
		assertEquals("Mountain Echo", titles(screen.recommendAdapter.items).get(0));
		assertEquals("0", cms.requests("comments").get(0).get("loaded"));
		assertEquals("User review (5)", screen.reviewsTotalText.getText().toString());
		assertEquals(3, screen.commentsAdapter.items.size());
		assertEquals("Beautiful river shots.", screen.commentsAdapter.items.get(0).imageUrl);
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.flow_layout)).getChildCount());
	}

	@Test
	public void ratingPostsToTheStandInAndTheHeartTogglesTheWishlist() throws Exception {
		ActMediaItem screen = open("101");
		screen.openStars(null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		RatingBar bar = (RatingBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		bar.setRating(4);
		assertEquals("Above Average", ((TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		HomeScreenTest.waitFor(() -> !cms.requests("postrate").isEmpty());
		assertEquals("101", cms.requests("postrate").get(0).get("appid"));
		assertEquals("4.0", cms.requests("postrate").get(0).get("rate"));

		screen.findViewById(R.id.wishlist_img).performClick();
		assertEquals("Big River", ContentManager.getInstance(app).getDownloader().getWishlistItem("101").description);
		screen.findViewById(R.id.wishlist_img).performClick();
		assertNull(ContentManager.getInstance(app).getDownloader().getWishlistItem("101"));
	}

	@Test
	public void unpaidItemShowsItsPricesAndNeverItsFile() throws Exception {
		ActMediaItem screen = open("105");
		LinearLayout pricing = (LinearLayout) screen.findViewById(R.id.n_layout_pricing);
		assertEquals(3, pricing.getChildCount());
		assertEquals("Rent", ((TextView) pricing.getChildAt(0)).getText().toString());
		assertEquals("Buy HD", ((TextView) pricing.getChildAt(2)).getText().toString());
		assertEquals(View.GONE, screen.buyingDetails.getVisibility());
		assertEquals(screen.item.searchText, screen.videoFragment.getArguments().getString("VIDEO_URL"));

		pricing.getChildAt(1).performClick();
		assertEquals("sku105", screen.item.closeMarker);
		assertNull(shadowOf(app).getNextStartedActivity());
		screen.buyingDetails.performClick();
		assertEquals(0, cms.requests("geturl").size());

		ActMediaItem free = open("102");
		assertEquals(0, ((LinearLayout) free.findViewById(R.id.n_layout_pricing)).getChildCount());
		assertEquals(View.VISIBLE, free.buyingDetails.getVisibility());
		assertEquals("free102", free.item.closeMarker);
		free.buyingDetails.performClick();
		HomeScreenTest.waitFor(() -> !cms.requests("geturl").isEmpty());
		assertEquals("free102", cms.requests("geturl").get(0).get("iapid"));
	}
}
