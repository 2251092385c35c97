/*
 * Shows the terms-acceptance and age-gate screen and reports the outcome. onCreate loads a layout
 * found by name in the package from TermsSettings, wires the buttons and seek bar, and styles the
 * views from a UiConfig taken from the intent or the theme. It then fills the labels from the
 * settings. While started, the activity observes TermsStateNotifier and refreshes the labels when
 * a download finishes. Accept either posts the chosen age to DialogEventNotifier and finishes, or
 * starts a timed lockdown behind a non-cancelable dialog. The lockdown expiry, the dialog flag and
 * the UiConfig survive recreation through the saved state.
 */
package com.velteno.libterms.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velteno.libterms.UiConfig;
import com.velteno.libterms.model.TermsConfig;
import com.velteno.libterms.settings.TermsInfo;
import com.velteno.libterms.settings.TermsSettings;
import com.velteno.libterms.util.DeviceInfo;
import com.velteno.libterms.util.Logger;
import com.velteno.libterms.util.StringUtils;
import com.velteno.libterms.util.TermsText;
import com.velteno.libterms.util.ViewStyles;

import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public final class TermsActivity extends Activity implements Observer {

    private final String tag = getClass().getSimpleName();
    /**
     * Dialog ids shared by showDialog and onCreateDialog. Final fields set from constants are
     * compile-time constants, which lets them serve as switch case labels.
     */
    private final int criteriaNotMetDialogId = 1;
    private final int declineErrorDialogId = 2;
    private final int declineErrorNoTermsDialogId = 3;
    /**
     * Null until getSharedData first runs, which creates and loads it.
     */
    private TermsSettings sharedData;
    private UiConfig uiConfig;
    /**
     * Null when no lockdown has started; startLockdown sets it and isLockdownActive compares it
     * with the current time.
     */
    private Date lockdownExpiry;
    /**
     * Set when the criteria dialog is shown, so onResume knows there is a dialog to dismiss once
     * the lockdown ends.
     */
    private boolean lockdownDialogShown = false;

    /**
     * Allows us to restore state if the application or menu is restarted.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A zero time counts as unset and is not saved, so restoreState then leaves lockdownExpiry
        // as it was.
        if (lockdownExpiry != null && lockdownExpiry.getTime() != 0) {
            outState.putLong("lockdownExpiryTime", lockdownExpiry.getTime());
        }
        outState.putBoolean("lockdownDialogWasDisplayed", lockdownDialogShown);

        if (uiConfig != null) {
            // UiConfig is stored as an integer list, and UiConfig.fromIntegerList rebuilds it in
            // restoreState.
            outState.putIntegerArrayList("termsUIConfig", uiConfig.toIntegerList());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restoreState(savedInstanceState);
    }

    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getBoolean returns false when the key is absent.
            lockdownDialogShown = savedInstanceState.getBoolean("lockdownDialogWasDisplayed");
            if (savedInstanceState.containsKey("lockdownExpiryTime")) {
                long lockdownExpiryMillis = savedInstanceState.getLong("lockdownExpiryTime");
                lockdownExpiry = new Date(lockdownExpiryMillis);
            }

            if (savedInstanceState.containsKey("termsUIConfig")) {
                ArrayList<Integer> uiConfigData = savedInstanceState.getIntegerArrayList("termsUIConfig");
                uiConfig = UiConfig.fromIntegerList(uiConfigData);
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String packageName = getPackageName();

        // getIdentifier returns 0 when the "terms" layout is missing from the settings package,
        // and creation stops here with a clear message.
        int layoutId = getBaseContext().getResources().getIdentifier("terms", "layout", packageName);
        if (layoutId == 0) {
            throw new IllegalStateException("Failed to obtain terms layout resource (package " + packageName + ")");
        }

        setContentView(layoutId);

        // An integer-list extra named "uiConfig" takes precedence over the theme lookup below.
        ArrayList<Integer> extraPassedUiConfig = getIntent().getIntegerArrayListExtra("uiConfig");
        if (extraPassedUiConfig != null) {
            uiConfig = UiConfig.fromIntegerList(extraPassedUiConfig);
        }

        // setupButtons runs first, so the age text holds "0" and the listeners exist before
        // updateAcceptButton reads the seek value.
        setupButtons();
        updateAcceptButton();

        if (uiConfig == null) {
            // Use built-in theme styling if nothing else has been set.
            uiConfig = ThemeLoader.createTheme(this, packageName);
        }
        if (uiConfig != null) {
            applyUiConfig(uiConfig);
        }
        // Throws if the settings lack either flag or have both flags false, so the activity cannot
        // start in that state.
        updateFromSettings(getSharedData());

        // Paired with deleteObserver in onStop; onRestart adds it again.
        TermsStateNotifier.getInstance().addObserver(this);

        // Runs after the views are styled, so a UiConfig restored here is used by later dialogs
        // and saves but is not reapplied to the current views.
        restoreState(savedInstanceState);
    }

    /**
     * Make sure when we're done looking at the activity the observers are stopped
     */
    @Override
    protected void onStop() {
        super.onStop();

        TermsStateNotifier.getInstance().deleteObserver(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        TermsStateNotifier.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the criteria dialog if the lockdown expired while the activity was away. The flag
        // keeps this from dismissing a dialog that was never shown.
        if (!isLockdownActive() && lockdownDialogShown) {
            dismissDialog(criteriaNotMetDialogId);
        }

        updateAcceptButton();
        applyImmersiveMode();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyImmersiveMode() {
        if (DeviceInfo.isApiAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // ORs the fullscreen layout flag into the existing flags, so other visibility flags
            // are kept; below Lollipop nothing changes.
            int uiOptions = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    // Resources are looked up in the package stored in the shared data.
    @Override
    public String getPackageName() {
        return getSharedData().getPackageName();
    }

    private View findPrefixedView(String resourceName) {
        // Views and strings are looked up as "velteno_" plus the name in the settings package. A
        // missing resource yields null rather than an exception, and callers that use the result
        // then fail with NullPointerException.
        int id = getBaseContext().getResources().getIdentifier("velteno_" + resourceName, "id", getPackageName());
        return id != 0 ? findViewById(id) : null;
    }

    private String getPrefixedString(String resourceName) {
        int id = getBaseContext().getResources().getIdentifier("velteno_" + resourceName, "string", getPackageName());
        return id != 0 ? getString(id) : null;
    }

    private void setupButtons() {
        // Each lookup may return null; the catch blocks log a hint and rethrow, so a missing
        // widget aborts onCreate.
        Button accept = (Button) findPrefixedView("acceptButton");
        try {
            accept.setOnClickListener(new AcceptClickListener(this));

        } catch (NullPointerException e) {
            Logger.error(tag, "NullPointerException thrown updating the accept button UI component - is the Terms library res folder up-to-date?");
            throw e;
        }

        Button decline = (Button) findPrefixedView("declineButton");
        try {
            decline.setOnClickListener(new DeclineClickListener(this));
        } catch (NullPointerException e) {
            Logger.error(tag, "NullPointerException thrown updating the decline button UI component - is the Terms library res folder up-to-date?");
            throw e;
        }

        TextView ageSeekBarText = (TextView) findPrefixedView("ageSeekBarText");
        try {
            ageSeekBarText.setText("0");
        } catch (NullPointerException e) {
            Logger.error(tag, "NullPointerException thrown updating the age textfield UI component - is the Terms library res folder up-to-date?");
            throw e;
        }

        SeekBar ageSeek = (SeekBar) findPrefixedView("ageSeekBar");
        try {
            // The bar's maximum comes from the layout and is passed to the listener together with
            // the text field it updates.
            final int maxAge = ageSeek.getMax();
            ageSeek.setOnSeekBarChangeListener(new SeekBarProgressListener(this, maxAge, ageSeekBarText));
        } catch (NullPointerException e) {
            Logger.error(tag, "NullPointerException thrown updating the age seek bar UI component - is the Terms library res folder up-to-date?");
            throw e;
        }
    }

    final void updateAcceptButton() {

        final Button acceptButton = (Button) findPrefixedView("acceptButton");
        // Example: with the age gate on and the seek bar at 0, the button is disabled, unfocusable
        // and drawn at alpha 50 of 255. Any other age, or the gate turned off, restores 255.
        final boolean isAgeMissing = getAgeSeekValue() == 0 && getSharedData().getMarketingOptIn();

        try {
            acceptButton.setEnabled(!isAgeMissing);
            acceptButton.setFocusable(!isAgeMissing);
            acceptButton.getBackground().setAlpha(isAgeMissing ? 50 : 255);

        } catch (NullPointerException e) {
            Logger.error(tag, "NullPointerException thrown updating a UI component - is the Terms library res folder up-to-date?");
            throw e;
        }
    }

    /**
     * Updates the text fields on the dialog as determined by the shared data.
     */
    private void updateFromSettings(TermsSettings sharedData) {
        // Preconditions: the settings are present, both flags are non-null and at least one is
        // true. A violation throws before any view changes.
        if (sharedData == null) {
            throw new IllegalArgumentException("No shared data");
        }

        if (sharedData.getEmailOptIn() == null) {
            throw new IllegalArgumentException("No terms flag");
        }

        if (sharedData.getMarketingOptIn() == null) {
            throw new IllegalArgumentException("No age flag");
        }

        if (!sharedData.getEmailOptIn() && !sharedData.getMarketingOptIn()) {
            throw new IllegalStateException(
                    "Can't show a dialog with neither the terms nor the age gate required. The dialog should " +
                            "only be activated in response to the ageVerificationPendingDialogDisplay() callback.");
        }

        // The terms are read through the field, not the parameter; getSharedData has filled that
        // field on both call paths, from onCreate and from update.
        String linkedText = TermsText.buildLinkedText(this.sharedData.getTerms(), getApplicationContext(), getPackageName());

        TextView iAcceptLabel = (TextView) findPrefixedView("iAcceptLabel");

        try {
            // This runs after applyUiConfig in onCreate, so the fixed colour is set only when the
            // config has no linkTextColor.
            if (uiConfig == null || uiConfig.linkTextColor == null) {
                iAcceptLabel.setLinkTextColor(0xFF00FF99);
            }
            iAcceptLabel.setText(Html.fromHtml(linkedText));
            iAcceptLabel.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (NullPointerException e) {
            Logger.error(tag, "NullPointerException thrown updating a UI component - is the Terms library res folder up-to-date?");
            throw e;
        }

        // Update label and button text depending on whether the terms are required.
        Button acceptButton = (Button) findPrefixedView("acceptButton");
        Button declineButton = (Button) findPrefixedView("declineButton");
        // getEmailOptIn picks between the two button string pairs and shows or hides the accept
        // label with its links.
        if (sharedData.getEmailOptIn()) {
            try {
                iAcceptLabel.setVisibility(View.VISIBLE);
                acceptButton.setText(getPrefixedString("acceptButton"));
                declineButton.setText(getPrefixedString("declineButton"));

            } catch (NullPointerException e) {
                Logger.error(tag, "NullPointerException thrown updating a UI component - is the Terms library res folder up-to-date?");
                throw e;
            }
        } else {
            try {
                iAcceptLabel.setVisibility(View.GONE);
                acceptButton.setText(getPrefixedString("acceptButtonNoTerms"));
                declineButton.setText(getPrefixedString("declineButtonNoTerms"));
            } catch (NullPointerException e) {
                Logger.error(tag, "NullPointerException thrown updating a UI component - is the Terms library res folder up-to-date?");
                throw e;
            }
        }

        // Show the age controls only if the age gate is required.
        TextView ageSeekBarText = (TextView) findPrefixedView("ageSeekBarText");
        SeekBar ageSeekBar = (SeekBar) findPrefixedView("ageSeekBar");
        TextView ageLabelTextView = (TextView) findPrefixedView("ageLabelTextView");

        // getMarketingOptIn alone controls the age label, the seek bar and its value text.
        if (sharedData.getMarketingOptIn()) {
            try {
                ageLabelTextView.setVisibility(View.VISIBLE);
                ageSeekBar.setVisibility(View.VISIBLE);
                ageSeekBarText.setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                Logger.error(tag, "NullPointerException thrown updating a UI component - is the Terms library res folder up-to-date?");
                throw e;
            }
        } else {
            try {
                ageLabelTextView.setVisibility(View.GONE);
                ageSeekBar.setVisibility(View.GONE);
                ageSeekBarText.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                Logger.error(tag, "NullPointerException thrown updating a UI component - is the Terms library res folder up-to-date?");
                throw e;
            }
        }
    }

    private void applyUiConfig(UiConfig uiConfig) {

        // Set the window background to transparent.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        Button btnAccept = (Button) findPrefixedView("acceptButton");
        Button btnDecline = (Button) findPrefixedView("declineButton");

        TextView ageLabelTextView = (TextView) findPrefixedView("ageLabelTextView");
        TextView iAcceptLabel = (TextView) findPrefixedView("iAcceptLabel");

        LinearLayout mainLayout = (LinearLayout) findPrefixedView("mainLayout");

        TextView ageSeekBarText = (TextView) findPrefixedView("ageSeekBarText");
        SeekBar ageSeekBar = (SeekBar) findPrefixedView("ageSeekBar");

        // Each entry is applied only when it is non-null, so a null entry keeps the layout's own
        // styling. Drawable entries are resource ids, and colour entries are colour values.
        if (uiConfig.ageSeekTextBackground != null) {
            ageSeekBarText.setBackgroundResource(uiConfig.ageSeekTextBackground);
        }
        if (uiConfig.seekBarThumb != null) {
            // The thumb and the layout and button backgrounds get a highlight layer for focused
            // and pressed states through createStateListDrawable; the progress drawable is set as
            // is.
            ageSeekBar.setThumb(ViewStyles.createStateListDrawable(getBaseContext(), uiConfig.seekBarThumb));
        }
        if (uiConfig.seekBarProgressDrawable != null) {
            ageSeekBar.setProgressDrawable(getResources().getDrawable(uiConfig.seekBarProgressDrawable));
        }
        if (uiConfig.acceptButtonBackground != null) {
            ViewStyles.setViewBackground(btnAccept,
                    ViewStyles.createStateListDrawable(
                            getBaseContext(),
                            uiConfig.acceptButtonBackground
                    )
            );
        }
        if (uiConfig.declineButtonBackground != null) {
            ViewStyles.setViewBackground(btnDecline,
                    ViewStyles.createStateListDrawable(
                            getBaseContext(),
                            uiConfig.declineButtonBackground
                    )
            );
        }
        if (uiConfig.labelTextColor != null) {
            ageLabelTextView.setTextColor(uiConfig.labelTextColor);
            iAcceptLabel.setTextColor(uiConfig.labelTextColor);
        }
        if (uiConfig.linkTextColor != null) {
            iAcceptLabel.setLinkTextColor(uiConfig.linkTextColor);
        }
        if (uiConfig.acceptButtonTextColor != null) {
            btnAccept.setTextColor(uiConfig.acceptButtonTextColor);
        }
        if (uiConfig.declineButtonTextColor != null) {
            btnDecline.setTextColor(uiConfig.declineButtonTextColor);
        }
        if (uiConfig.ageSeekTextColor != null) {
            ageSeekBarText.setTextColor(uiConfig.ageSeekTextColor);
        }
        if (uiConfig.mainLayoutBackground != null) {
            ViewStyles.setViewBackground(
                    mainLayout,
                    ViewStyles.createStateListDrawable(
                            getBaseContext(),
                            uiConfig.mainLayoutBackground)
            );
        }
    }

    /**
     * Returns the current selected age
     *
     * @return age
     */
    private Integer getAgeSeekValue() {
        Integer seekAge = 0;
        TextView ageSeekBarText = (TextView) findPrefixedView("ageSeekBarText");

        // Progress is read only when the value text is non-blank. setupButtons sets that text to
        // "0", so after setup this returns the bar's progress.
        if (ageSeekBarText != null && ageSeekBarText.getText() != null && !StringUtils.isBlank(ageSeekBarText.getText().toString())) {
            try {
                SeekBar seekBar = (SeekBar) findPrefixedView("ageSeekBar");
                seekAge = seekBar.getProgress();
            } catch (NullPointerException e) {
                seekAge = 0;
            }
        }

        return seekAge;
    }

    /**
     * Starts a lockdown that lasts for the age failure wait time from the terms, or the default interval.
     */
    private void startLockdown() {
        // This interval is used when the terms, or their wait time, are absent.
        Integer refreshIntervalSeconds = TermsInfo.refreshIntervalSeconds;

        TermsConfig terms = getSharedData().getTerms();
        if (terms != null && terms.getAgeFailureWaitTime() != null) {
            refreshIntervalSeconds = getSharedData().getTerms().getAgeFailureWaitTime();
        }

        lockdownExpiry = new Date();
        // Example: an ageFailureWaitTime of 30 puts the expiry 30,000 ms after now.
        lockdownExpiry.setTime(lockdownExpiry.getTime() + TimeUnit.SECONDS.toMillis(refreshIntervalSeconds));
    }

    private boolean isLockdownActive() {
        // Active only while the expiry is strictly later than the current time; null means there
        // is no lockdown.
        return lockdownExpiry != null && lockdownExpiry.getTime() > new Date().getTime();
    }

    final void onAcceptPressed() {
        // The age is read once and posted with the event on either accepting branch.
        Integer seekAge = getAgeSeekValue();
        if (isAgeRequirementMet()) {
            DialogEventNotifier.getInstance().setValue(seekAge);
            DialogEventNotifier.getInstance().notifyEvent(DialogEvent.DIALOG_ACCEPT_WAS_PRESSED);
            finish();
            return;
        }

        // When getStatsOptIn is true, the press is accepted even though the age check failed.
        if (getSharedData().getStatsOptIn()) {
            DialogEventNotifier.getInstance().setValue(seekAge);
            DialogEventNotifier.getInstance().notifyEvent(DialogEvent.DIALOG_ACCEPT_WAS_PRESSED);
            finish();
            return;

        }

        // The lockdown and the flag are set before the dialog opens, so a save while it is open
        // keeps both, and onResume can dismiss the dialog after expiry.
        startLockdown();

        lockdownDialogShown = true;

        showDialog(criteriaNotMetDialogId);
    }

    /**
     * Shows the decline error dialog that matches whether the terms are required.
     */
    final void onDeclinePressed() {
        if (getSharedData().getEmailOptIn()) {
            showDialog(declineErrorDialogId);
            return;
        }

        showDialog(declineErrorNoTermsDialogId);
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so the back key never closes this
        // activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        InfoDialog infoDialog = null;

        // themeId is 0 when the "termstheme" style is absent.
        int themeId = getBaseContext().getResources().getIdentifier("termstheme", "style", getPackageName());
        switch (id) {
            case criteriaNotMetDialogId:
                infoDialog = new InfoDialog(
                        this,
                        themeId,
                        uiConfig,
                        getPackageName());
                infoDialog.setMessage(getPrefixedString("criteriaNotMetDescription"));
                // Not cancelable; key presses go to BackToHomeKeyListener.
                infoDialog.setCancelable(false);
                infoDialog.setOnKeyListener(new BackToHomeKeyListener(this));
                dialog = infoDialog;
                break;

            case declineErrorDialogId:
                infoDialog = new InfoDialog(
                        this,
                        themeId,
                        uiConfig,
                        getPackageName());
                infoDialog.setMessage(getPrefixedString("declineErrorDescription"));
                infoDialog.showAcceptButton(getPrefixedString("declineErrorButton"));
                dialog = infoDialog;
                break;

            case declineErrorNoTermsDialogId:
                infoDialog = new InfoDialog(
                        this,
                        themeId,
                        uiConfig,
                        getPackageName());
                infoDialog.setMessage(getPrefixedString("declineErrorDescriptionNoTerms"));
                infoDialog.showAcceptButton(getPrefixedString("declineErrorButton"));
                dialog = infoDialog;
                break;
        }

        // An unknown id returns null.
        return dialog;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes the observable is a TermsStateNotifier and the data a TermsEvent; every other
        // event is ignored.
        TermsStateNotifier notifier = (TermsStateNotifier) observable;

        TermsEvent event = (TermsEvent) data;

        switch (event) {
            case TERMS_DOWNLOAD_FINISHED:
                // The settings are reloaded before the labels refresh, so new terms and flags show
                // up. updateFromSettings throws if the new flags break its preconditions.
                if (notifier.isTermsLoaded()) {
                    getSharedData().load();
                    updateFromSettings(getSharedData());
                }
                break;
        }
    }

    /**
     * With the age gate on, the check passes when the seek value is at least ageRequired. For
     * example, ageRequired 13 with a seek value of 12 fails. When ageRequired is absent or -1,
     * TermsInfo.defaultAgeRequired is used as the threshold.
     */
    private boolean isAgeRequirementMet() {
        boolean isMet = true;

        if (getSharedData().getMarketingOptIn()) {
            Integer age = -1;
            if (getSharedData().getTerms() != null && getSharedData().getTerms().getAgeRequired() != null) {
                age = getSharedData().getTerms().getAgeRequired();
            }

            int defaultAge = TermsInfo.defaultAgeRequired;
            // Example: with no terms, age stays -1 and the default threshold applies; ageRequired
            // 16 with a seek value of 16 passes.
            int ageTest = age != -1 ? age : defaultAge;
            Integer ageSeek = getAgeSeekValue();
            isMet = ageSeek >= ageTest;
        }

        return isMet;
    }

    private TermsSettings getSharedData() {
        // Created and loaded once, then cached; later changes need an explicit load, as update
        // does.
        if (sharedData == null) {
            sharedData = new TermsSettings(getApplicationContext());
            sharedData.load();
        }

        return sharedData;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Throws NullPointerException when the "scrollView" resource is missing. The listener is
        // added to the view's tree observer, so it runs on a later layout pass.
        final View view = findPrefixedView("scrollView");
        view.getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(this, view));
    }


}
