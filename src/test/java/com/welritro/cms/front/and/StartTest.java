/*
 * Checks the launch path. The package's launcher intent must open ActGameSplash, which on first
 * run starts TermsActivity; once the terms are accepted, ActAptifun starts, and later launches go
 * straight there. Before each test, a TermsServer is started and the HTTP proxy system properties
 * point at its port, so terms traffic reaches it. tearDown clears those properties and stops the
 * server. The Android id is fixed before any screen starts.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.SeekBar;

import com.ea.gamestore.R;
import com.velteno.libterms.ui.TermsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.TermsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends CmsTestSupport {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own TermsServer
	 * from the constructor.
	 */
	private final TermsServer terms;

	public StartTest() throws Exception {
		terms = new TermsServer();
	}

	@Before
	public void setUp() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start() returns the port the TermsServer listens on, which becomes the proxy port.
		System.setProperty("http.proxyPort", String.valueOf(terms.start()));
		// A fixed ANDROID_ID gives each run the same device id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5t4r7");
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		terms.stop();
	}

	@Test
	public void splashShowsTermsOnceThenHome() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActGameSplash.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(ActGameSplash.class, launch).setup();
		// nextStartedActivity comes from CmsTestSupport and returns the intent the splash started.
		Intent termsIntent = nextStartedActivity();
		assertEquals(TermsActivity.class.getName(), termsIntent.getComponent().getClassName());

		TermsActivity screen = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
		((SeekBar) screen.findViewById(R.id.velteno_ageSeekBar)).setProgress(20);
		screen.findViewById(R.id.velteno_acceptButton).performClick();
		assertEquals(ActAptifun.class.getName(), nextStartedActivity().getComponent().getClassName());

		// The next start finds the terms accepted and goes straight to the home screen.
		Robolectric.buildActivity(ActGameSplash.class, launch).setup();
		assertEquals(ActAptifun.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLauncherStartOverTheRunningTaskOnlyCloses() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<ActGameSplash> splash = Robolectric.buildActivity(ActGameSplash.class, launch);
		// setIsTaskRoot(false) must come before setup, so that the splash sees itself launched
		// over a running task. It must then finish at once without ever creating splashThread.
		shadowOf(splash.get()).setIsTaskRoot(false);
		splash.setup();
		assertTrue(splash.get().isFinishing());
		assertNull(splash.get().splashThread);
	}
}
