/*
 * Shows the user's name and picture from AppSession and a menu built from the profile_menu string
 * array. changeName opens a dialog whose OK goes to ChangeNameClickListener. changePicture opens
 * the system content picker with request code 1, and onActivityResult decodes the chosen image,
 * shows it and passes it to uploadProfile. openmail starts a plain-text send intent to a fixed
 * recipient.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Profile of the registered user: name and picture, both sent to the CMS when changed, and a menu
 * of the user's screens.
 */
public class ActUserProfile extends android.support.v7.app.AppCompatActivity {

	ContentManager profileManager = null;
	TextView nameText = null;
	private ImageView pictureView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_userprofile);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_profile);
		CmsUtils.setupBackToolbar(this, toolbar);
		profileManager = ContentManager.getInstance(this);
		nameText = (TextView) findViewById(R.id.profile_name);
		nameText.setText(AppSession.userName);
		pictureView = (ImageView) findViewById(R.id.profile_img);
		// Only http or https URLs are loaded. Otherwise the layout's own image stays.
		if (AppSession.userImageUrl.startsWith("http")) {
			ImageLoader.getInstance().displayImage(AppSession.userImageUrl, pictureView, profileManager.getDisplayOptions());
		}
		ListView menu = (ListView) findViewById(R.id.profile_menu);
		menu.setAdapter(new UserProfileMenuAdapter(this, this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.profile_menu)))));
		menu.setOnItemClickListener(new UserProfileItemClickListener(this));
	}

	public void changeName(View view) {
		EditText input = new EditText(this);
		input.setText(AppSession.userName);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.label_change_name).setView(input)
				.setPositiveButton("Ok", new ChangeNameClickListener(this, input))
				.setNegativeButton("Cancel", new UserProfileCancelListener(this));
		builder.show();
	}

	public void changePicture(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 1 must match the check in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			try {
				// The bitmap is shown before uploadProfile is called with an empty string and 1.
				// An exception while opening, decoding or uploading is only printed, and the
				// screen keeps running.
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				pictureView.setImageBitmap(bitmap);
				profileManager.uploadProfile(this, "", 1, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses ACTION_SEND with text/plain and sets no subject or body.
	 */
	void openmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"servicedesk@studio.example"});
		emailIntent.setType("text/plain");
		startActivity(emailIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
