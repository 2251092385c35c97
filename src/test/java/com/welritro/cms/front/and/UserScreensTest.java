/*
 * Covers the user account screens: registration in ActUserRegForm, the name change in
 * ActUserProfile, the My Account page opened from ActMyPage, and the wishlist filled from
 * ActMediaItem. Registration and profile changes reach the server as requests recorded under
 * "uregister" and "pfupdate", and waitFor waits for the background work. The PostingWebView shadow
 * catches the My Account post and postedPage replays it with HttpURLConnection, so the returned
 * HTML can be checked. The AppSession static fields carry user state between screens, so tests set
 * the ones they assert on first.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.model.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends CmsTestSupport {
    /**
     * Only name and email are filled. The other form fields keep their defaults, which the
     * registration test expects to be sent as "Male" and "Below 18".
     */
    private static void fill(ActUserRegForm form, String name, String email) {
        ((EditText) form.findViewById(R.id.reg_name)).setText(name);
        ((EditText) form.findViewById(R.id.reg_email)).setText(email);
        form.findViewById(R.id.reg_submit).performClick();
    }

    @Test
    public void registerMessagesForACollectedFormAreDropped() {
        // A RegisterHandler built with null in place of a form must take a message and finishForm
        // without throwing; nothing else is asserted.
        new RegisterHandler(null).handleMessage(Message.obtain(null, 1));
        new RegisterHandler(null).finishForm();
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void registeringReachesTheCmsThenTheProfileAndMyAccountShowTheUser() throws Exception {
        // accessLevel starts at 0, so the rise to 1 after registration shows that registration
        // changed it.
        AppSession.accessLevel = 0;
        ActUserRegForm form = Robolectric.buildActivity(ActUserRegForm.class).setup().get();
        // A name of a single space is rejected with an alert dialog, and the form stays open.
        fill(form, " ", "ann@example.com");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(form.isFinishing());

        fill(form, "Ann", "ann@example.com");
        // The form finishes only once registration has succeeded, so this wait marks completion.
        waitFor(() -> form.isFinishing());
        Map<String, String> sent = server.requests("uregister").get(0);
        assertEquals("Ann", sent.get("name"));
        assertEquals("Male", sent.get("gender"));
        assertEquals("Below 18", sent.get("agegrp"));
        // Only one uregister request was recorded, so the rejected blank-name attempt sent
        // nothing.
        assertEquals(1, server.requests("uregister").size());
        assertEquals(1, AppSession.accessLevel);
        assertEquals("Thanks for Registering!", ShadowToast.getTextOfLatestToast());

        ActUserProfile profile = Robolectric.buildActivity(ActUserProfile.class).setup().get();
        assertEquals("Ann", profile.nameText.getText().toString());
        // changeName is called with null as its argument. The dialog it opens is expected to hold
        // an EditText as its view.
        profile.changeName(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Annie");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends a pfupdate request with change=name and value=Annie, and
        // updates nameText on the profile.
        waitFor(() -> !server.requests("pfupdate").isEmpty());
        assertEquals("name", server.requests("pfupdate").get(0).get("change"));
        assertEquals("Annie", server.requests("pfupdate").get(0).get("value"));
        assertEquals("Annie", profile.nameText.getText().toString());

        ActMyPage myPage = Robolectric.buildActivity(ActMyPage.class).setup().get();
        ListView rows = (ListView) myPage.findViewById(R.id.n_screen_mypage_listview);
        // Row 1 of the My Page list opens My Account. performItemClick needs a row view, so one is
        // built from the adapter.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent account = shadowOf(myPage).getNextStartedActivity();
        // Starting ActMyAccount makes its WebView call postUrl, which the shadow captures instead
        // of loading.
        Robolectric.buildActivity(ActMyAccount.class, account).setup();
        assertTrue(new String(PostingWebView.body, "UTF-8").startsWith("mpage=myaccount&"));
        String page = postedPage();
        assertTrue(page.contains("<h1>My Account</h1>"));
        assertTrue(page.contains("Name: Annie"));
    }

    @Test
    public void registeringFailsWhenTheCmsNeverSaysOk() throws Exception {
        // An empty userName makes it visible that a failed registration leaves the session user
        // unchanged.
        AppSession.userName = "";
        // With the server stopped, every request fails, so the CMS never answers OK.
        server.stop();
        ActUserRegForm form = Robolectric.buildActivity(ActUserRegForm.class).setup().get();
        fill(form, "Bob", "bob@example.com");
        waitFor(() -> "Unable to Register, please try later.".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("", AppSession.userName);
        assertFalse(form.isFinishing());
    }

    @Test
    public void theWishlistShowsAnItemAddedFromTheMediaScreenAndRemovesIt() throws Exception {
        ContentItem item = new ContentItem();
        item.dealId = "101";
        item.description = "Big River";
        item.title = "video";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMediaItem.class);
        intent.putExtra("CONTENT_WIDGET", item);
        ActMediaItem media = Robolectric.buildActivity(ActMediaItem.class, intent).setup().get();
        // Clicking wishlist_img saves the item from the intent, and ActWishlist reads it back when
        // started.
        media.findViewById(R.id.wishlist_img).performClick();

        ActWishlist wishlist = Robolectric.buildActivity(ActWishlist.class).setup().get();
        ListView list = (ListView) wishlist.findViewById(R.id.n_screen_mycontent_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Big River", wishlist.wishlistAdapter.getItemAt(0).description);
        // The delete button in the row view removes the item. The list count drops to zero and
        // emptyView becomes visible.
        wishlist.wishlistAdapter.getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, wishlist.emptyView.getVisibility());
    }

    /**
     * Replaces WebView.postUrl so that nothing loads. The URL and body are kept in static fields,
     * so only the last post is kept, and postedPage reads it from there.
     */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String url;
        static byte[] body;

        @Implementation
        protected void postUrl(String postUrl, byte[] postData) {
            url = postUrl;
            body = postData;
        }
    }

    /** Sends the form the My Account WebView posted, as the WebView does, and returns the page. */
    private static String postedPage() throws Exception {
        // PostingWebView.url must already hold the URL from an earlier post, or this line fails.
        HttpURLConnection connection = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(PostingWebView.body);
        // The "\\A" delimiter makes the Scanner return the whole response as one token; next()
        // throws if the body is empty.
        try (Scanner page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return page.next();
        }
    }
}
