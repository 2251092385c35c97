package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;

import com.ea.gamestore.R;
import com.velteno.libterms.ui.TermsActivity;
import com.welritro.cms.front.and.core.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.CmsServer;
import stub.TermsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final CmsServer cms = new CmsServer();
	private final TermsServer terms;
	private Application app;

	public StartTest() throws Exception {
		terms = new TermsServer();
	}

	@Before
	public void setUp() throws Exception {
		cms.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(terms.start()));
		AppConfig.mapApiUrl = cms.apiUrl();
		AppConfig.serverHost = cms.host();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5t4r7");
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		cms.stop();
		terms.stop();
	}

	@Test
	public void splashShowsTermsOnceThenHome() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActGameSplash.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(ActGameSplash.class, launch).setup();
		Intent termsIntent = nextStarted();
		assertEquals(TermsActivity.class.getName(), termsIntent.getComponent().getClassName());

		TermsActivity screen = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
		((SeekBar) screen.findViewById(R.id.velteno_ageSeekBar)).setProgress(20);
		screen.findViewById(R.id.velteno_acceptButton).performClick();
		assertEquals(ActAptifun.class.getName(), nextStarted().getComponent().getClassName());

		// The next start finds the terms accepted and goes straight to the home screen.
		Robolectric.buildActivity(ActGameSplash.class, launch).setup();
		assertEquals(ActAptifun.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Runs the main looper while the splash threads wait, until the app starts an activity. */
	private Intent nextStarted() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull("an activity was started", next);
		return next;
	}
}
