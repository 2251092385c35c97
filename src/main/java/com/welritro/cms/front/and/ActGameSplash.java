/*
 * Shows the splash screen and does the app's start-up work. A launcher start on top of an existing
 * task finishes at once and skips the rest of start-up. Otherwise it creates the terms flow with
 * this activity as its listener and starts analytics, the image loader, location lookup and
 * pending downloads. It then starts SplashTimerThread. Accepting the terms interrupts that timer
 * and starts SplashNavigateThread; Back also interrupts the timer.
 */
package com.welritro.cms.front.and;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.velteno.libterms.TermsFactory;
import com.ea.gamestore.R;
import com.welritro.analytics.Analytics;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.ContentManager;

public class ActGameSplash extends android.support.v7.app.AppCompatActivity implements com.velteno.libterms.TermsListener{
	Thread splashThread;
	/**
	 * Static, so the object returned by TermsFactory remains reachable from outside this activity.
	 */
	public static com.velteno.libterms.TermsIntentProvider launchTarget = null;
	/**
	 * Set only by onTermsInformed; it starts out false.
	 */
	boolean launchAfterDelay=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// When the launcher starts this on top of an existing task, the screen finishes so the
			// running task is shown, and the rest of onCreate does not run.
			if (!isTaskRoot()) {
				final Intent intent = getIntent();
				final String intentAction = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
					finish();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.n_splash_layout);
		// This activity is both the context and the TermsListener whose callbacks below drive
		// navigation.
		launchTarget = TermsFactory.createTerms(this, this, false, com.velteno.libterms.ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT, null);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		Analytics.getInstance().init(getApplicationContext(), AppConfig.buildId);
		ContentManager.initImageLoader(getApplicationContext());
		ContentManager.getInstance(ActGameSplash.this).resolveLocation();
		ContentManager.getInstance(ActGameSplash.this).loadPendingDownloads(ActGameSplash.this);
		splashThread = new SplashTimerThread(this);
		splashThread.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}


	public void outTimer(View view) {
	}
		             
	@Override
	public void onBackPressed() {
		try {
			// Stops the timer so it does not act after the user leaves; errors, for example if the
			// thread was never started, are only printed.
			splashThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
			}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onTermsAccepted() {
		  try {
			  splashThread.interrupt();
			  } catch (Exception e) {
			  e.printStackTrace();
			  }
		new SplashNavigateThread(this).start();
	}

	@Override
	public void onTermsInformed() {
		launchAfterDelay=true;
	}

	@Override
	public void onAgeGateRequired() { }
	
	@Override
	public void onDialogDismissed() { }

}
