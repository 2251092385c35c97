/*
 * Sets up what the terms tests share: it starts the server and routes HTTP to it, builds a host
 * activity, fixes the ANDROID_ID and registers itself with TermsStateNotifier. createAndDownload
 * creates terms with this harness as listener and spins the main looper until update reports the
 * download done. close must run after each test to undo the proxy properties and the global
 * observers.
 */
package com.velteno.libterms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.velteno.libterms.ui.DialogEventNotifier;
import com.velteno.libterms.ui.TermsStateNotifier;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import stub.TermsServer;

/**
 * The terms stand-in reached through the JVM's HTTP proxy setting, a host activity and a listener
 * that records the callbacks it gets.
 */
class TermsHarness implements TermsListener, Observer {
    final TermsServer server;
    final Activity host;
    final List<String> calls = new ArrayList<String>();
    /**
     * Written from update and read by the waiting loop, so volatile keeps the change visible
     * across threads.
     */
    private volatile boolean downloadFinished;

    TermsHarness() throws IOException {
        server = new TermsServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TermsStateNotifier.getInstance().addObserver(this);
    }

    void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        DialogEventNotifier.getInstance().deleteObservers();
        TermsStateNotifier.getInstance().deleteObservers();
    }

    TermsIntentProvider create(ComplianceLevel level) {
        return TermsFactory.createTerms(host, this, false, level, null);
    }

    /** Creates the terms and runs the main looper until their configuration download has finished. */
    TermsIntentProvider createAndDownload(ComplianceLevel level) throws InterruptedException {
        // Reset first, so a notice from earlier terms does not end the wait.
        downloadFinished = false;
        TermsIntentProvider terms = create(level);
        // Waits up to 30 seconds, idling the looper every 10 ms. The assert fails the test if the
        // download never finishes.
        long deadline = System.currentTimeMillis() + 30000;
        while (!downloadFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("terms download finished", downloadFinished);
        return terms;
    }

    @Override
    public void update(Observable observable, Object event) {
        // Any notification counts, whatever the event.
        downloadFinished = true;
    }

    /**
     * Callbacks are recorded by name in call order, for the tests to compare.
     */
    @Override
    public void onTermsAccepted() {
        calls.add("accepted");
    }

    @Override
    public void onAgeGateRequired() {
        calls.add("ageGate");
    }

    @Override
    public void onTermsInformed() {
        calls.add("informed");
    }

    @Override
    public void onDialogDismissed() {
        calls.add("dismissed");
    }
}
