package com.welritro.cms.front.and;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ea.gamestore.R;

import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.core.XmlReader;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.QuiltView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.CmsServer;

/** What the tests share: the stand-in CMS with a fresh content manager, and waiting while the app's threads work. */
public abstract class CmsTestSupport {
	protected CmsServer server;
	protected Application app;

	/** Starts the stand-in CMS, points the app at it and drops the content manager, popup and downloads an earlier test left. */
	@Before
	public void startCms() throws Exception {
		server = new CmsServer();
		server.start();
		AppConfig.mapApiUrl = server.apiUrl();
		AppConfig.serverHost = server.host();
		ReflectionHelpers.setStaticField(ContentManager.class, "instance", null);
		ContentManager.popupWindow = null;
		ContentManager.selectedContentId = "";
		FileDownloader.downloads.clear();
		app = RuntimeEnvironment.getApplication();
		ContentManager.initImageLoader(app);
	}

	@After
	public void stopCms() {
		server.stop();
	}

	/** Runs the main looper while the app's threads work, until the condition holds (at most 20 s). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static HomeFragment tab(ActAptifun home, int index) {
		return (HomeFragment) home.pagerAdapter.getItem(index);
	}

	static boolean loaded(ActAptifun home) {
		return home.pagerAdapter.getCount() == 4 && tab(home, 1).quiltView != null
				&& tab(home, 1).adapter.items.size() > 1 && !home.loadingDialog.isShowing();
	}

	/** Opens the home screen and waits for its load from the CMS. */
	protected static ActAptifun openHome() throws Exception {
		ActAptifun home = Robolectric.buildActivity(ActAptifun.class).setup().get();
		waitFor(() -> loaded(home));
		return home;
	}

	/** Taps the button of the content popup and returns the intent the app sends. */
	protected static Intent openFromPopup() {
		ContentManager.popupLayout.findViewById(R.id.n_itm_vdo_price).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the tile at index in a recommendation section, then its popup's button. */
	static Intent openRecommended(ContentItem section, int index) {
		((ViewGroup) section.view.findViewById(R.id.innerhori)).getChildAt(index).performClick();
		return openFromPopup();
	}

	/** Waits until the app starts an activity and returns its intent. */
	protected static Intent nextStartedActivity() throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Takes one item from the CMS (act=single) as the app reads it. */
	protected static ContentItem fetchItem(String id) throws Exception {
		ContentManager manager = ContentManager.getInstance(RuntimeEnvironment.getApplication());
		List<NameValuePair> params = manager.buildParams();
		params.add(new BasicNameValuePair("act", "single"));
		params.add(new BasicNameValuePair("conid", id));
		XmlReader reader = new XmlReader();
		String xml = CmsUtils.fetchContent(params, RuntimeEnvironment.getApplication(), 0);
		return manager.parseContents(reader, reader.parseXml(xml)).get(0);
	}

	/** Drags the grid upward, as a finger does, until it reports its end. */
	static void dragToEnd(QuiltView grid) {
		View scroll = grid.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		for (int drag = 0; drag < 4; drag++) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
			for (int y = 960; y >= 0; y -= 40) {
				scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
			}
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
		}
	}
}
