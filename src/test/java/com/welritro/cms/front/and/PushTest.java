/*
 * Checks the push path end to end: registration keeps the id and posts it to the server, a
 * received push reaches the intent service which shows a notification, and a widget click starts
 * the splash screen. In both the push and widget cases a home built afterwards fetches the single
 * item by its id and opens its screen. setUp clears the registrar singleton and tearDown empties
 * the static pending values, so no test sees another's state.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.welritro.cms.front.and.core.AppSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends CmsTestSupport {
    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes getInstance build a fresh registrar in each test.
        ReflectionHelpers.setStaticField(GcmRegistrar.class, "instance", null);
    }

    @After
    public void tearDown() {
        // These statics outlive a test, so a pending item from one test would otherwise open in
        // the next.
        EAGCMIntentService.pendingAction = "";
        EAGCMIntentService.lastSid = "";
        WidgetBroadcastReceiver.lastWidgetId = "";
    }

    @Test
    public void registrationKeepsTheIdAndSendsItToTheCms() throws Exception {
        GcmRegistrar.getInstance(app).register();
        waitFor(() -> !server.requests("gcmreg").isEmpty());
        // The id kept in the VENVDATA preferences starts with the sender id and a colon, matches
        // the session field and is sent once as gcmregid.
        String id = app.getSharedPreferences("VENVDATA", Context.MODE_PRIVATE).getString("registration_id", "");
        assertTrue(id.startsWith(GcmRegistrar.SENDER_ID + ":"));
        assertEquals(id, AppSession.gcmRegistrationId);
        List<Map<String, String>> sent = server.requests("gcmreg");
        assertEquals(1, sent.size());
        assertEquals(id, sent.get(0).get("gcmregid"));
    }

    /**
     * Native graphics lets the downloaded image decode into a real bitmap, whose width of 96 is
     * checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPushedMessageShowsTheNotificationAndTheHomeOpensItsItem() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Read the house rules")
                .putExtra("sid", "401").putExtra("url", server.baseUrl() + "/files/img/tile.png");
        // The receiver only starts the intent service, and Robolectric just records that start, so
        // the service is built and onHandleIntent called directly.
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(EAGCMIntentService.class.getName(), delivered.getComponent().getClassName());
        Robolectric.buildService(EAGCMIntentService.class, delivered).create().get().onHandleIntent(delivered);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Read the house rules", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(96, ((Bitmap) shown.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(ActGameSplash.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // A home built afterwards picks up the pending sid, fetches item 401 with a single request
        // and opens the text screen for it.
        Robolectric.buildActivity(ActAptifun.class).setup();
        Intent opened = nextStartedActivity();
        assertEquals(ActTextItem.class.getName(), opened.getComponent().getClassName());
        assertEquals("401", opened.getStringExtra("CONTENT_WIDGET"));
        assertEquals("401", server.requests("single").get(0).get("conid"));
    }

    @Test
    public void aWidgetClickStartsTheAppAtItsItem() throws Exception {
        Intent click = new Intent("com.welritro.cms.front.and.intent.action.CLICK_WIDGET").putExtra("widid", "201");
        // onReceive is called directly, and the widget id 201 goes to the splash screen under
        // CONTENT_WIDGET.
        new WidgetBroadcastReceiver().onReceive(app, click);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActGameSplash.class.getName(), started.getComponent().getClassName());
        assertEquals("201", started.getStringExtra("CONTENT_WIDGET"));

        Robolectric.buildActivity(ActAptifun.class).setup();
        Intent opened = nextStartedActivity();
        assertEquals(ActAudioItem.class.getName(), opened.getComponent().getClassName());
        assertEquals("201", server.requests("single").get(0).get("conid"));
        // Once the home has opened the widget's item, the stored widget id is empty.
        assertEquals("", WidgetBroadcastReceiver.lastWidgetId);
    }
}
