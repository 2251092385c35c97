/*
 * Drives TermsActivity end to end against the terms server through TermsHarness, which records
 * listener callbacks in order. Each test gets a fresh harness and closes it afterwards, so proxy
 * settings and notifier observers do not carry over. Most tests open the screen through openScreen
 * once the configuration download has finished. They then act on the seek bar and buttons and
 * check the finish state, the recorded callbacks, the stored settings or the dialog shown.
 */
package com.velteno.libterms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.velteno.libterms.model.TermsConfig;
import com.velteno.libterms.settings.TermsSettings;
import com.velteno.libterms.ui.TermsActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TermsFlowTest {
    private TermsHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new TermsHarness();
    }

    /**
     * Closing also clears the global observers, which would otherwise receive the next test's
     * events.
     */
    @After
    public void tearDown() {
        harness.close();
    }

    /**
     * The download has finished before the activity is built and taken through setup.
     */
    private TermsActivity openScreen(ComplianceLevel level) throws InterruptedException {
        TermsIntentProvider terms = harness.createAndDownload(level);
        return Robolectric.buildActivity(TermsActivity.class, terms.createIntent()).setup().get();
    }

    /**
     * Robolectric's showDialog asks onCreateDialog(int) only; the platform asks
     * onCreateDialog(int, Bundle), which the screen implements.
     */
    private static Dialog shownDialog(TermsActivity screen) {
        // Passes the id of the last shown dialog and a null Bundle. The dialog is shown here so
        // its views can be looked up.
        Dialog dialog = ReflectionHelpers.callInstanceMethod(screen, "onCreateDialog",
                ClassParameter.from(int.class, shadowOf(screen).getLastShownDialogId()), ClassParameter.from(Bundle.class, null));
        dialog.show();
        return dialog;
    }

    @Test
    public void downloadedTermsAreShownAndAcceptTellsTheListener() throws Exception {
        TermsActivity screen = openScreen(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT);

        // Exactly one configuration request is made, and its path carries the ANDROID_ID that the
        // harness set.
        assertEquals(Collections.singletonList("/getLatest/unknown/0/terms-2.10-498,termsapi-1.3/a1b2c3d4/Android/false/0/fullyCompliant"),
                harness.server.getRequests());
        assertEquals("en", harness.server.getLastLanguage());
        // informed arrives during the download, before any user action.
        assertEquals(Collections.singletonList("informed"), harness.calls);

        TextView label = (TextView) screen.findViewById(R.id.velteno_iAcceptLabel);
        URLSpan[] links = ((Spanned) label.getText()).getSpans(0, label.getText().length(), URLSpan.class);
        assertEquals("http://terms.example/docs/tos.html", links[0].getURL());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.velteno_ageSeekBar).getVisibility());

        ((SeekBar) screen.findViewById(R.id.velteno_ageSeekBar)).setProgress(20);
        screen.findViewById(R.id.velteno_acceptButton).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("informed", "accepted"), harness.calls);
        // A new TermsSettings reads back what the accept stored.
        TermsSettings settings = new TermsSettings(screen);
        settings.load();
        assertTrue(settings.getAccepted());
        assertEquals(Integer.valueOf(20), settings.getAcceptedAge());
        assertEquals(Integer.valueOf(3), settings.getAcceptedTermsVersion());
    }

    @Test
    public void onlyTheNewestTermsAnswersTheAccept() throws Exception {
        // Two terms instances exist, but only the second one's screen is opened and accepted. A
        // single accepted must follow both informed calls.
        harness.createAndDownload(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT);
        TermsIntentProvider terms = harness.create(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT);
        TermsActivity screen = Robolectric.buildActivity(TermsActivity.class, terms.createIntent()).setup().get();

        ((SeekBar) screen.findViewById(R.id.velteno_ageSeekBar)).setProgress(20);
        screen.findViewById(R.id.velteno_acceptButton).performClick();

        assertEquals(Arrays.asList("informed", "informed", "accepted"), harness.calls);
    }

    @Test
    public void screenBackFromHomeStillTakesNewTerms() throws Exception {
        // Cast to Terms so the test can deliver a configuration directly.
        Terms terms = (Terms) harness.createAndDownload(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT);
        ActivityController<TermsActivity> controller = Robolectric.buildActivity(TermsActivity.class, terms.createIntent()).setup();
        // Pause, stop, restart, start and resume mirror leaving for the home screen and coming
        // back.
        controller.pause().stop().restart().start().resume();

        // A configuration with no age requirement arrives after the screen is back. The screen
        // must react by hiding the accept label and switching the button text.
        terms.onTermsLoaded(new ObjectMapper().readValue("{\"version\":3,\"ageRequired\":0}", TermsConfig.class));

        assertEquals(View.GONE, controller.get().findViewById(R.id.velteno_iAcceptLabel).getVisibility());
        assertEquals(controller.get().getString(R.string.velteno_acceptButtonNoTerms),
                ((Button) controller.get().findViewById(R.id.velteno_acceptButton)).getText().toString());
    }

    @Test
    public void tooYoungAgeLocksTheScreen() throws Exception {
        TermsActivity screen = openScreen(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_GATED);
        Button accept = (Button) screen.findViewById(R.id.velteno_acceptButton);
        // An age-gated screen starts with accept disabled.
        assertFalse(accept.isEnabled());

        ((SeekBar) screen.findViewById(R.id.velteno_ageSeekBar)).setProgress(12);
        accept.performClick();

        Dialog lockdown = shownDialog(screen);
        assertTrue(lockdown.isShowing());
        assertEquals(screen.getString(R.string.velteno_criteriaNotMetDescription),
                ((TextView) lockdown.findViewById(R.id.velteno_dialogMessage)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(Collections.singletonList("informed"), harness.calls);
    }

    @Test
    public void declineShowsTheErrorAndPassesNothing() throws Exception {
        TermsActivity screen = openScreen(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT);

        // Declining opens an error dialog. Its button closes only the dialog, and no callback
        // beyond informed is recorded.
        screen.findViewById(R.id.velteno_declineButton).performClick();

        Dialog error = shownDialog(screen);
        assertEquals(screen.getString(R.string.velteno_declineErrorDescription),
                ((TextView) error.findViewById(R.id.velteno_dialogMessage)).getText().toString());
        error.findViewById(R.id.velteno_dialogAcceptButton).performClick();
        assertFalse(error.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(Collections.singletonList("informed"), harness.calls);
    }
}
