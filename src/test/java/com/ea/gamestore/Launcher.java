/*
 * Runs the whole app under Robolectric as one JUnit test, which main can also start. start brings
 * up the CMS and terms servers, routes HTTP through the terms server's port, and writes the CMS
 * addresses into AppConfig before the first activity exists. Each round builds the activity named
 * by the current intent and runs the main looper until the app starts another activity. It then
 * lays out, prints and screenshots the activity it built. The servers are stopped even if a screen
 * throws.
 */
package com.ea.gamestore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritro.cms.front.and.core.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.CmsServer;
import stub.TermsServer;

/**
 * The app's host under Robolectric: starts the stand-in servers on this machine, points the app at them,
 * starts the launcher activity and then each activity the app asks for, and prints every screen's class
 * and visible texts with a screenshot under target/screens. It clicks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	static final long QUIET_MILLIS = 8000;

	/**
	 * The exit status is 0 only when every test passed, so a script can check the run.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		CmsServer cms = new CmsServer();
		cms.start();
		TermsServer terms = new TermsServer();
		int termsPort = terms.start();
		// The app's plain HTTP goes through the terms server's port as its proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(termsPort));
		AppConfig.mapApiUrl = cms.apiUrl();
		AppConfig.serverHost = cms.host();
		// Every data source is reported as 60000 ms long, so any media the app loads gets info
		// from the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		File screens = new File(System.getProperty("screens.dir", "target/screens"));
		screens.mkdirs();
		Application app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID makes device-dependent requests the same on every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		int count = 0;
		try {
			while (next != null) {
				Class<?> screen = Class.forName(next.getComponent().getClassName());
				Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
				// The next intent is fetched before the screenshot, so the picture shows the
				// screen after its background work has had time to run.
				next = waitForNextActivity(app);
				show(activity, new File(screens, (++count) + "-" + screen.getSimpleName() + ".png"));
			}
		} finally {
			cms.stop();
			terms.stop();
		}
	}

	/** Runs the main looper while the app's threads work, until the app starts another activity or goes quiet. */
	private static Intent waitForNextActivity(Application app) throws InterruptedException {
		long quietSince = System.currentTimeMillis();
		// quietSince is never reset, so each call waits at most QUIET_MILLIS in total, which is
		// about 80 rounds of 100 ms.
		while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// Intents without an explicit component are consumed here and dropped.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A zero width means the window was never laid out. A fixed 480x800 pass gives the bitmap
		// a real size.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("SCREEN " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
		for (String text : texts) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("  screenshot: " + png.getPath());
	}

	private static void collectTexts(View view, List<String> texts) {
		// Hidden subtrees are skipped whole, and texts are gathered depth-first in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
