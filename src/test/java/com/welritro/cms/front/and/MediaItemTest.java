/*
 * Opens the media detail screen for items routed through ContentManager.openContent and checks
 * what it shows and sends: title, description, image gallery, recommendation section, first page
 * of reviews, the rating dialog and its request, the wishlist toggle, and pricing for an unpaid
 * versus a free item. One test binds a real FileDownloader to check that a result for another
 * item's file leaves this item's status unchanged, and one checks that the handler drops work once
 * its screen is gone. What the screen sent is read back from the server's per-endpoint request
 * log.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest extends CmsTestSupport {
	/** Opens the screen for a stand-in item as ContentManager.openContent routes it. */
	private ActMediaItem open(String id) throws Exception {
		ContentManager.openContent(fetchItem(id), app);
		// The started intent is only recorded, so it is read back and the screen is built from it
		// with its whole lifecycle run through setup.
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

		// The title is shown upper-cased while the item's description is Big River.
		assertEquals("BIG RIVER", ((TextView) screen.findViewById(R.id.nn_sminew_title)).getText().toString());
		assertEquals("A river from its spring to the sea, filmed over one year.",
				((TextView) screen.findViewById(R.id.expandable_text)).getText().toString());
		assertEquals(2, ((Gallery) screen.findViewById(R.id.nn_sminew_viewFlipper1)).getAdapter().getCount());
		// Recommendations and comments load in the background, and both adapters must be non-empty
		// before either is read.
		waitFor(() -> !screen.recommendAdapter.items.isEmpty() && !screen.commentsAdapter.items.isEmpty());
		// The recommend request names the item under itm, and the first comments request starts at
		// loaded 0.
		assertEquals("101", server.requests("recommend").get(0).get("itm"));
		assertEquals(Arrays.asList("More like this"), titles(screen.recommendAdapter.items));
		ContentItem section = screen.recommendAdapter.items.get(0);
		// The single recommendation section lays its five entries out in its innerhori row.
		assertEquals(5, ((ViewGroup) section.view.findViewById(R.id.innerhori)).getChildCount());
		assertEquals("0", server.requests("comments").get(0).get("loaded"));
		// The heading shows a total of 5 reviews while only 3 are loaded, and those 3 are drawn
		// into the flow layout.
		assertEquals("User review (5)", screen.reviewsTotalText.getText().toString());
		assertEquals(3, screen.commentsAdapter.items.size());
		assertEquals("Beautiful river shots.", screen.commentsAdapter.items.get(0).shortDescription);
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.flow_layout)).getChildCount());

		// Tapping entry 0 of the section opens another media screen carrying that whole item.
		Intent recommended = openRecommended(section, 0);
		assertEquals(ActMediaItem.class.getName(), recommended.getComponent().getClassName());
		assertEquals("Mountain Echo", ((ContentItem) recommended.getSerializableExtra("CONTENT_WIDGET")).description);
	}

	@Test
	public void ratingPostsToTheStandInAndTheHeartTogglesTheWishlist() throws Exception {
		ActMediaItem screen = open("101");
		// The rating dialog's layout holds the bar first and its label second; a rating of 4 reads
		// Above Average.
		screen.openStars(null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		RatingBar bar = (RatingBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		bar.setRating(4);
		assertEquals("Above Average", ((TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).getText().toString());
		// Confirming posts the rating in the background as a float string, 4.0, under rate, with
		// the item id as appid.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !server.requests("postrate").isEmpty());
		assertEquals("101", server.requests("postrate").get(0).get("appid"));
		assertEquals("4.0", server.requests("postrate").get(0).get("rate"));

		// Each heart tap flips the wishlist: the first stores the item in the download database
		// and the second removes it.
		screen.findViewById(R.id.wishlist_img).performClick();
		assertEquals("Big River", ContentManager.getInstance(app).getDownloader().getWishlistItem("101").description);
		screen.findViewById(R.id.wishlist_img).performClick();
		assertNull(ContentManager.getInstance(app).getDownloader().getWishlistItem("101"));
	}

	@Test
	public void aResultForAnotherFileLeavesTheItemsStatus() throws Exception {
		// The created service's binder is registered with the shadow application, so the screen's
		// bind reaches this instance and sets isServiceBound.
		FileDownloader service = Robolectric.buildService(FileDownloader.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloader.class),
				service.onBind(null));
		ActMediaItem screen = open("101");
		waitFor(() -> screen.isServiceBound);
		// The item's website field holds its status string here, so it is captured before the
		// result arrives.
		String status = screen.item.website;
		DownloadItem other = new DownloadItem();
		other.content = DownloadsTest.item("102", "Mountain Echo");
		other.status = 1;
		// A running download for 102 is listed, and the result names 102.3gp, not 101's file, so
		// item 101's status must stay as captured.
		FileDownloader.downloads.add(other);
		Bundle result = new Bundle();
		result.putString("FILE_NAME", "102.3gp");
		screen.resultReceiver.send(1, result);
		// Idling delivers the result to the screen on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(status, screen.item.website);
		service.onDestroy();
	}

	@Test
	public void messagesForACollectedScreenAreDropped() {
		// A handler built with null has no screen; handling a message and finishHost must both
		// return without throwing.
		new MediaHandler(null).handleMessage(Message.obtain(null, 0, "Saved"));
		new MediaHandler(null).finishHost();
	}

	@Test
	public void unpaidItemShowsItsPricesAndNeverItsFile() throws Exception {
		ActMediaItem screen = open("105");
		// Unpaid item 105 offers three prices, Rent first and Buy HD last, and its buying-details
		// control is hidden.
		LinearLayout pricing = (LinearLayout) screen.findViewById(R.id.n_layout_pricing);
		assertEquals(3, pricing.getChildCount());
		assertEquals("Rent", ((TextView) pricing.getChildAt(0)).getText().toString());
		assertEquals("Buy HD", ((TextView) pricing.getChildAt(2)).getText().toString());
		assertEquals(View.GONE, screen.buyingDetails.getVisibility());
		// The trailer URL carries the item id as cid and reaches the video fragment unchanged as
		// VIDEO_URL.
		assertEquals(server.baseUrl() + "/files/trailer.3gp?cid=105", screen.item.trailerUrl);
		assertEquals(screen.item.trailerUrl, screen.videoFragment.getArguments().getString("VIDEO_URL"));

		// The middle price sets closeMarker to the item's sku but starts no screen, and the hidden
		// details control sends no geturl request.
		pricing.getChildAt(1).performClick();
		assertEquals("sku105", screen.item.closeMarker);
		assertNull(shadowOf(app).getNextStartedActivity());
		screen.buyingDetails.performClick();
		assertEquals(0, server.requests("geturl").size());

		// Free item 102 has no prices and shows the details control; a click on it requests the
		// file URL with closeMarker free102 as iapid.
		ActMediaItem free = open("102");
		assertEquals(0, ((LinearLayout) free.findViewById(R.id.n_layout_pricing)).getChildCount());
		assertEquals(View.VISIBLE, free.buyingDetails.getVisibility());
		assertEquals("free102", free.item.closeMarker);
		free.buyingDetails.performClick();
		waitFor(() -> !server.requests("geturl").isEmpty());
		assertEquals("free102", server.requests("geturl").get(0).get("iapid"));
	}
}
