/*
 * Shows the comments screen for one content item, named by the "CONTENT_WIDGET" intent extra, and
 * closes at once when that extra is missing or ContentManager cannot find the item. A found item
 * sets up the toolbar, the current user's name, location and picture from AppSession, and a
 * ListView backed by CommentsAdapter over the comments list. Writing a comment or a reply opens a
 * small dialog whose OK listener receives the text field. Users with accessLevel 0 get a register
 * prompt instead. The static handler is shared with postMessage, so an onCreate that found its
 * item must run before anything posts.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FontLoader;
import com.welritro.cms.front.and.core.ResultCallback;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class ActComments extends android.support.v7.app.AppCompatActivity {
	/**
	 * Static, so postMessage can reach it without an instance; each successful onCreate replaces
	 * it, and messages go to the screen created last.
	 */
	private static Handler handler = null;
	DisplayMetrics displayMetrics;
	ListView commentList;
	private ArrayList<ContentItem> comments = new ArrayList<ContentItem>();
	EditText commentInput = null;
	CommentsAdapter adapter = null;
	ActComments self = null;
	ContentManager contentManager = null;

	public String contentId = "";
	public int loadedCount = 1;
	ContentItem content = null;
	boolean userScrolled = true;
	public ResultCallback callback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		contentManager = ContentManager.getInstance(this);
		// This local shadows the field, which is assigned only once the item has been found, so a
		// screen that finishes keeps the empty default.
		String contentId = getIntent().getStringExtra("CONTENT_WIDGET");
		if (contentId == null || "".equals(contentId)) {
			finish();
		} else {
			// Every later step reads content (toolbar title, label text), so a null lookup must
			// finish here before any of them run.
			if ((content = contentManager.findContent(contentId, false)) == null) {
				finish();
			} else {
				this.contentId = contentId;
				// The handler and callback are created before the layout, so messages posted
				// during view setup already have a target.
				handler = new CommentsHandler(this);
				callback = new CommentsEventListener();
				setContentView(R.layout.n_full_comments);
				setupToolbar();
				commentInput = (EditText) findViewById(R.id.read_cmnt);
				TextView userName = (TextView) findViewById(R.id.nn_user_name);
				TextView userLocation = (TextView) findViewById(R.id.nn_user_loc);
				ImageView locationImage = (ImageView) findViewById(R.id.nn_loc);
				ImageView profilePic = (ImageView) findViewById(R.id.nn_pro_pic);
				userName.setText(AppSession.userName);
				// The location icon and text are shown only when userLocation is non-empty and does
				// not contain "null". INVISIBLE keeps the icon's space in the layout.
				if (!(AppSession.userLocation.equals("")) && !(AppSession.userLocation.contains("null"))) {
					locationImage.setVisibility(View.VISIBLE);
					userLocation.setText(AppSession.userLocation);
				} else {
					locationImage.setVisibility(View.INVISIBLE);
				}
				// A non-empty userImageUrl is passed with profilePic to the ImageLoader call. Otherwise the
				// bundled placeholder image is set.
				if (!(AppSession.userImageUrl.equalsIgnoreCase(""))) {
					ImageLoader.getInstance().displayImage(AppSession.userImageUrl, profilePic, null,
							null);
				} else {
					profilePic
							.setImageResource(R.drawable.details_img_comment_user);
				}
				TextView label = (TextView) findViewById(R.id.nc_sminew_title);
				FontLoader.applyFont(label, getAssets());
				// The description is used both as this label and as the toolbar title.
				label.setText(content.description);
				commentList = (ListView) findViewById(R.id.n_sh_comments_qvw);
				// The adapter gets the same comments list object as this activity, so entries
				// added to that list appear once the adapter is notified.
				adapter = new CommentsAdapter(this, this, comments);
				// Clearing the divider and setting its height to 0 removes the separator lines
				// between rows.
				commentList.setDivider(null); 
				commentList.setDividerHeight(0);
				commentList.setAdapter(adapter);
				commentList.setOnScrollListener(new CommentsScrollListener(this));
			}
		}
	}
	
	/**
	 * Needs content to be non-null, so it is called only after the lookup in onCreate succeeds.
	 */
	private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(content.description);
        CmsUtils.setupBackToolbar(this, toolbar);
	}
	

	/**
	 * Reloads the display metrics on each call and converts density-independent pixels to pixels,
	 * truncating; for example, at density 2.0, 16 dp gives 32 px.
	 */
	public int dpToPx(int dp) {
		displayMetrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

	/**
	 * Users with accessLevel 0 go to the registration form; others go to their profile. Only the
	 * profile launch also sets SINGLE_TOP.
	 */
	public void proClickin(View view) {
		if (AppSession.accessLevel == 0) {
			Intent intent = new Intent(ActComments.this, ActUserRegForm.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Intent intent = new Intent(ActComments.this, ActUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	/**
	 * The same accessLevel check as proClickin decides between the comment dialog and the register
	 * prompt.
	 */
	public void submitComment(View v) {
		if(AppSession.accessLevel!=0)
		{
		showCommentDialog();
		}
		else
		{
			showRegisterDialog();
		}
	}
	public void showRegisterDialog()
	{
		  // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message="You can only comment on this after you Register, Do you want to Register ?";
        builder.setMessage(message);
        // The OK and Cancel listeners receive this activity, so they can act on the screen after
        // the dialog closes.
        builder.setPositiveButton(android.R.string.ok, new CommentsRegisterClickListener(this))             
               .setNegativeButton("Cancel", new CommentsRegisterDismissListener(this));
        builder.create();
        builder.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionb_inner_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		// Up in the toolbar closes this screen and returns to the previous one.
		case android.R.id.home:
			finish();
			return true;
		case R.id.apti_search_inner:
			 Intent searchIntent = new Intent(ActComments.this, ActSearch.class);
             searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(searchIntent);
			return true;
		case R.id.apti_mypage_inner:
			 Intent mypageIntent = new Intent(ActComments.this, ActMyPage.class);
             mypageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mypageIntent);
			return true;
		case R.id.apti_mydwnld_inner:
			 Intent mydownloadsIntent = new Intent(ActComments.this, ActMyDownloads.class);
             mydownloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mydownloadsIntent);
			return true;
		// Unknown items are still reported as handled, so no other handler sees them.
		default:
			return true;
		}
	}

	/**
	 * Builds a dialog with one two-line text field. The OK listener receives the field itself and
	 * reads it only when pressed, together with the id of the comment being answered.
	 */
	public void showReplyDialog(int commentId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText commentText = new EditText(this);
		// Both dialogs give their field the same fixed view id, 4.
		commentText.setId(4);
		commentText.setEms(10);
		commentText.setLines(2);
		commentText.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.addView(commentText);
		builder.setPositiveButton(android.R.string.ok, new CommentInsertListener(this, commentText, commentId))             
        .setNegativeButton("Cancel", new CommentDialogCancelListener(this));
		builder.setTitle("Add Comment");
		builder.setView(layout);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same layout as showReplyDialog, but without a title and without a parent comment id, so the
	 * OK listener posts a top-level comment.
	 */
	public void showCommentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText commentText = new EditText(this);
		commentText.setId(4);
		commentText.setEms(10);
		commentText.setLines(2);
		commentText.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.addView(commentText);
		builder.setPositiveButton(android.R.string.ok, new CommentSubmitListener(this, commentText))             
        .setNegativeButton("Cancel", new CommentNoopCancelListener(this));
				
		builder.setView(layout);
		builder.create();
		builder.show();
	}
	
	/**
	 * The code becomes the message's what and the text its obj. The static handler must already be
	 * set by an onCreate that found its item, or sendMessage runs on null.
	 */
	static void postMessage(String text, int code) {
		Message msg = Message.obtain(handler, code);
		msg.obj = text;
		handler.sendMessage(msg);
	}
}
