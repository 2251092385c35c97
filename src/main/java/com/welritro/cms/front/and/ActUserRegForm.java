/*
 * Collects name, email, gender and age group, checks the first two, and hands the registration to
 * ContentManager. Validation runs before any static is written, so a rejected form leaves the
 * previous values in place. A progress dialog is shown while waiting, and postMessage delivers
 * results to the handler of the most recently created form.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registration form. The fields are kept in statics for UserRegisterTask, and its result comes
 * back through the static handler.
 */
public class ActUserRegForm extends android.support.v7.app.AppCompatActivity {

	/**
	 * Written only by submitForm after validation. The four fields stay empty until the first
	 * valid submit.
	 */
	public static String userName = "";
	public static String email = "";
	public static String gender = "";
	public static String ageGroup = "";

	/**
	 * Replaced by each onCreate. postMessage needs it set: calling it before any form was created
	 * throws NullPointerException at sendMessage.
	 */
	private static RegisterHandler handler = null;

	public ResultCallback resultHandler = null;
	ProgressDialog progressDialog = null;
	int signInProgress = 0;
	int signInError = 0;

	private EditText nameInput;
	private EditText emailInput;
	private Spinner genderSpinner;
	private Spinner ageSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_regform);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.label_register);
		CmsUtils.setupBackToolbar(this, toolbar);
		handler = new RegisterHandler(this);
		resultHandler = new RegFormResultCallback(this);
		nameInput = (EditText) findViewById(R.id.reg_name);
		emailInput = (EditText) findViewById(R.id.reg_email);
		genderSpinner = (Spinner) findViewById(R.id.reg_gender);
		genderSpinner.setAdapter(new CategorySpinnerAdapter(this, this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.reg_genders)))));
		ageSpinner = (Spinner) findViewById(R.id.reg_agegrp);
		ageSpinner.setAdapter(new CategorySpinnerAdapter(this, this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.reg_age_groups)))));
	}

	public void submitForm(View view) {
		String name = nameInput.getText().toString().trim();
		String mail = emailInput.getText().toString().trim();
		// Both inputs are trimmed first, so a name of only spaces counts as empty. A mail with no
		// dot after the @, such as user@host, fails the pattern.
		if (name.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(AppConfig.appTitle);
			builder.setMessage("Please enter your name and a valid email address.").setCancelable(false).setPositiveButton("Ok", new RegFormDismissListener(this));
			builder.show();
			return;
		}
		userName = name;
		email = mail;
		// Each spinner's selected item is stored as its toString text.
		gender = genderSpinner.getSelectedItem().toString();
		ageGroup = ageSpinner.getSelectedItem().toString();
		// An indeterminate dialog with an empty title, kept in the progressDialog field.
		progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
		ContentManager.getInstance(this).submitRegistration(this);
	}

	void onRegistrationComplete() {
		finish();
	}

	static void postMessage(String text, int code) {
		Message msg = Message.obtain(handler, code);
		msg.obj = text;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
