/*
 * Drives the search screen through its toolbar SearchView and checks what it shows for a matching
 * query, a query with no match, and queries too short to send. submit types and submits a query in
 * one call, and awaitStatus polls the status text until it starts with an expected prefix. The
 * answer arrives asynchronously, so assertions on results come only after awaitStatus returns.
 * Requests sent are read back from the server field that CmsTestSupport provides, by action name.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends CmsTestSupport {
	private ActSearch search;

	@Before
	public void setUp() throws Exception {
		// setup() takes the activity through its start-up lifecycle. Idling the main looper then
		// runs work posted during start-up before a test submits anything.
		search = Robolectric.buildActivity(ActSearch.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The SearchView is expected as the action view of the first toolbar menu item. Passing true
	 * to setQuery also submits the query, as the search key would.
	 */
	private void submit(String text) {
		Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
		((SearchView) toolbar.getMenu().getItem(0).getActionView()).setQuery(text, true);
	}

	/**
	 * waitFor comes from CmsTestSupport. The text is read again after the wait, so the value
	 * returned is the one that matched the prefix.
	 */
	private String awaitStatus(String prefix) throws Exception {
		TextView status = (TextView) search.findViewById(R.id.n_screen_search_textview);
		waitFor(() -> status.getText().toString().startsWith(prefix));
		return status.getText().toString();
	}

	@Test
	public void aQueryShowsTheMatchingTitles() throws Exception {
		submit("river");
		assertEquals("Search Results for river", awaitStatus("Search Results"));
		// The query reaches the server as the searchstr parameter of the first recorded search
		// request.
		assertEquals("river", server.requests("search").get(0).get("searchstr"));
		assertEquals(View.VISIBLE, search.quiltView.getVisibility());
		assertEquals(1, search.adapter.getCount());
		assertEquals("Big River", search.adapter.items.get(0).description);

		// Clicking the tile's view records its content id in ContentManager and shows the shared
		// popup window.
		search.adapter.items.get(0).view.performClick();
		assertEquals("101", ContentManager.selectedContentId);
		assertTrue(ContentManager.popupWindow.isShowing());
	}

	@Test
	public void aQueryWithoutMatchShowsTheEmptyState() throws Exception {
		submit("zebra");
		assertEquals("No Results Found", awaitStatus("No Results"));
		assertEquals(View.INVISIBLE, search.quiltView.getVisibility());
	}

	@Test
	public void anEmptyOrShortQuerySendsNothing() throws Exception {
		// Both "" and "ab" fall below the three-character minimum, so only the hint appears.
		submit("");
		submit("ab");
		assertEquals("Please Enter at least 3 characters", awaitStatus("Please"));
		// The pause gives a stray request time to reach the server before the test checks that
		// none was recorded.
		Thread.sleep(200);
		assertTrue(server.requests("search").isEmpty());
	}
}
