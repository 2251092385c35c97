/*
 * Exercises the comments screen for item 101: listing a page of comments, loading further pages on
 * scroll, posting and replying as a registered user, the registration prompt for others, and a
 * handler whose screen has gone. setUp runs ContentManager's private fetchOnlineData by reflection
 * so the content list holds item 101 before any ActComments opens. await adds a final idle of the
 * main looper and a re-check to waitFor, so work posted just as the condition turned true has run
 * and the condition still holds. scrollToEnd calls the list's scroll listener directly instead of
 * scrolling.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.ContentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends CmsTestSupport {
	@Before
	public void setUp() throws Exception {
		// The home load (act=mget) puts the catalogue, item 101 among it, in the content list.
		Method homeLoad = ContentManager.class.getDeclaredMethod("fetchOnlineData");
		// fetchOnlineData is private, so it is made accessible before the call.
		homeLoad.setAccessible(true);
		// The home load reports success as Boolean true; anything else means item 101 may be
		// missing.
		assertTrue((Boolean) homeLoad.invoke(ContentManager.getInstance(RuntimeEnvironment.getApplication())));
	}

	private static void await(Callable<Boolean> done) throws Exception {
		waitFor(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	private ActComments open(int rows) throws Exception {
		// Here CONTENT_WIDGET carries only the item id string "101".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActComments.class).putExtra("CONTENT_WIDGET", "101");
		ActComments act = Robolectric.buildActivity(ActComments.class, intent).setup().get();
		// A page is in only when the row count matches and the adapter has finished loading.
		await(() -> act.adapter.items.size() == rows && !act.adapter.loading);
		return act;
	}

	private static String row(ActComments act, int position, int id) {
		// Passing null as convertView makes each call bind a fresh row for that position.
		return ((TextView) act.adapter.getView(position, null, act.commentList).findViewById(id)).getText().toString();
	}

	private static void scrollToEnd(ActComments act) {
		ListView list = act.commentList;
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// Reports a touch scroll first, then a scroll where the visible count equals the total, so
		// the last row counts as shown.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		listener.onScroll(list, 0, list.getCount(), list.getCount());
	}

	private static AlertDialog typeInDialog(String text) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(4)).setText(text);
		// Confirms the dialog and runs what the click posted to the main looper.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void listsTheCommentsAndLoadsTheNextPageOnScrollUntilAPageIsEmpty() throws Exception {
		ActComments act = open(5);
		// Rows are titled "name - date".
		assertEquals("Ann - 2015-03-07", row(act, 0, R.id.n_itm_titlec));
		assertEquals("Beautiful river shots.", row(act, 0, R.id.n_itm_ShortDescrc));

		scrollToEnd(act);
		// The second page brings the list from 5 to 7 rows.
		await(() -> act.adapter.items.size() == 7 && !act.adapter.loading);
		assertEquals("Gus - 2015-03-01", row(act, 6, R.id.n_itm_titlec));
		// The second "comments" request asks from loaded=5.
		assertEquals("5", server.requests("comments").get(1).get("loaded"));

		scrollToEnd(act);
		// An empty third page sets loadedCount to 0, after which a further scroll sends no
		// request, leaving 3 in all.
		await(() -> act.loadedCount == 0 && !act.adapter.loading);
		scrollToEnd(act);
		assertEquals(3, server.requests("comments").size());
	}

	@Test
	public void aRegisteredUserPostsAndRepliesAndTheStandInKeepsThePost() throws Exception {
		// Registers Zoe by posting act=uregister with the app's uniqueCustomId straight to the
		// server, so the app counts as registered; the id is URL-encoded because it goes into a
		// form body.
		String form = "act=uregister&name=Zoe&email=zoe%40example.com&uniquecustomid="
				+ URLEncoder.encode(AppConfig.uniqueCustomId, "UTF-8");
		HttpURLConnection register = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
		register.setDoOutput(true);
		try (OutputStream out = register.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, register.getResponseCode());

		ActComments act = open(5);
		act.findViewById(R.id.read_cmnt).performClick();
		// Blank text is refused with a toast and nothing is added.
		typeInDialog("  ");
		assertEquals("You forgot to fill in the comment.", ShadowToast.getTextOfLatestToast());
		typeInDialog("Lovely colours");
		// The new comment is appended after the five loaded rows, at position 5.
		assertEquals("Lovely colours", row(act, 5, R.id.n_itm_ShortDescrc));
		await(() -> server.requests("postcomment").size() == 1);
		// The posted comment carries the item id as appid.
		assertEquals("101", server.requests("postcomment").get(0).get("appid"));
		assertEquals("Lovely colours", server.requests("postcomment").get(0).get("comment"));

		act.adapter.getView(0, null, act.commentList).findViewById(R.id.n_itm_reply).performClick();
		typeInDialog("Agreed");
		// A reply goes directly under its parent, at position 1, indented by 60 dp.
		assertEquals("Agreed", row(act, 1, R.id.n_itm_ShortDescrc));
		assertEquals(act.dpToPx(60), act.adapter.getView(1, null, act.commentList).getPaddingLeft());

		// A fresh screen reads the list from the server again, where the new post now comes first
		// under Zoe's name.
		ActComments reopened = open(5);
		assertTrue(row(reopened, 0, R.id.n_itm_titlec).startsWith("Zoe - "));
		assertEquals("Lovely colours", row(reopened, 0, R.id.n_itm_ShortDescrc));
	}

	@Test
	public void anUnregisteredUserIsAskedToRegisterAndPostsNothing() throws Exception {
		ActComments act = open(5);
		act.findViewById(R.id.read_cmnt).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("You can only comment on this after you Register, Do you want to Register ?",
				shadowOf(dialog).getMessage().toString());
		// Accepting the prompt starts the registration form and nothing is posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActUserRegForm.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.requests("postcomment").size());
	}

	@Test
	public void aPageForAGoneCommentsScreenIsDropped() throws Exception {
		CommentsHandler gone = new CommentsHandler(open(5));
		((WeakReference<?>) ReflectionHelpers.getField(gone, "commentsRef")).clear();
		// With the weak reference cleared, messages 5 and 4 must be dropped without throwing.
		gone.handleMessage(Message.obtain(gone, 5));
		gone.handleMessage(Message.obtain(gone, 4, new String("")));
	}
}
