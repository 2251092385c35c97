/*
 * Decides whether an Android app must show a terms dialog and tells the app's listener what it
 * found. The constructor loads and updates stored settings, reconciles a changed compliance level,
 * starts a configuration download when the stored one is stale, sets the opt-in flags and then
 * checks whether a dialog is needed. Results reach the caller through TermsListener callbacks:
 * onTermsInformed when a dialog is needed, and onTermsAccepted or onAgeGateRequired once the
 * requirement is resolved. The download answers through onTermsLoaded or onTermsError, and a press
 * of the dialog's accept button comes back through update(). All of these read and write the same
 * TermsSettings object.
 */
package com.velteno.libterms;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.velteno.libterms.model.TermsConfig;
import com.velteno.libterms.consent.ConsentRequirement;
import com.velteno.libterms.consent.RegionalConsentRequirement;
import com.velteno.libterms.download.TermsLoadedListener;
import com.velteno.libterms.download.TermsLoader;
import com.velteno.libterms.download.AsyncTermsLoader;
import com.velteno.libterms.download.TermsRequest;
import com.velteno.libterms.util.Logger;
import com.velteno.libterms.settings.TermsInfo;
import com.velteno.libterms.settings.TermsSettings;
import com.velteno.libterms.ui.DialogEvent;
import com.velteno.libterms.ui.DialogEventNotifier;
import com.velteno.libterms.ui.TermsActivity;
import com.velteno.libterms.ui.TermsEvent;
import com.velteno.libterms.ui.TermsStateNotifier;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * Terms, an object providing an API to accessing important user checkpoints.
 * This class is responsible for presenting a dialogs to the user which tick all
 * the required boxes/check-marks (dependent on region and age).
 */
public final class Terms implements TermsIntentProvider, TermsLoadedListener,
    Observer {
    /* 14 days */
    private static final long REFRESH_INTERVAL_MS = TimeUnit.DAYS.toMillis(14L);
    /** The newest Terms, the only one that observes the dialog events. */
    private static Terms observing;

    /**
     * Dialog settings that createIntent passes on to TermsActivity; may be null.
     */
    private UiConfig uiConfig;
    /**
     * Decides whether onDialogDismissed is posted after a download finishes or fails.
     */
    private ConsentRequirement dialogPolicy;
    /**
     * Set once onTermsInformed has been sent, so that callback fires at most once per instance.
     */
    private boolean listenerInformed = false;
    /**
     * Set once the requirement is resolved; after that, neither informListenerOnce nor
     * resolveDialogRequirement notifies again.
     */
    private boolean dialogDisplayed = false;

    /**
     * Weak reference, so the listener can be collected while this object still exists; every
     * callback checks for null first.
     */
    private final WeakReference<TermsListener> listenerRef;
    private final Activity activity;
    private boolean preCoppa = false;
    private TermsLoader configController;
    private TermsSettings preferences;
    /**
     * Compared with the stored level by applyComplianceLevel and used to choose the branch in the
     * dialog logic and in resolveDialogRequirement.
     */
    private ComplianceLevel complianceLevel;

    Terms(final Activity act,
        final TermsListener listener,
        final TermsLoader configController,
        final TermsSettings settings,
        final boolean preCoppa,
        final ComplianceLevel complianceLevel,
        final UiConfig uiConfig,
        final String packageName) {

        // complianceLevel.name() runs before the argument checks below, so a null level fails here
        // first.
        Logger.debug("Terms", "Terms constructing [listener " + listener +
            "][configController " + configController + "][preCoppa " +
            preCoppa + "][resPkg " + packageName + "][cmpLvl " +
            complianceLevel.name() + "]");

        if (listener == null) {
            throw new IllegalArgumentException("TermsListener must be set on " +
                    "construction of Terms");
        }

        if (act == null) {
            throw new IllegalArgumentException("No activity");
        }

        /** The configuration passed to the new presentation object */
        this.uiConfig = uiConfig;

        // The consent policy is always the regional one; no constructor takes another.
        this.dialogPolicy = new RegionalConsentRequirement();

        // The notifier holds its observers strongly, so finalize never removes an earlier Terms:
        // the new one takes its place here.
        DialogEventNotifier.getInstance().deleteObserver(observing);
        // Keeps the static reference on the newest instance so that the next constructor can
        // remove this one.
        observing = this;
        DialogEventNotifier.getInstance().addObserver(this);
        listenerRef = new WeakReference<TermsListener>(listener);
        activity = act;
        this.configController = configController;
        this.preCoppa = preCoppa;
        this.complianceLevel = complianceLevel;

        // The public constructor passes null, so stored settings are then created from the
        // activity.
        if (settings == null) {
            preferences = new TermsSettings(act);
        } else {
            preferences = settings;
        }

        // Reads storage, records the package name and saves before any step below reads or changes
        // the settings.
        preferences.load();
        preferences.setPackageName(packageName);
        preferences.save();

        // The order matters: the level is reconciled first (which may clear the stored config and
        // set the re-accept flag), then the download starts, then the opt-in flags are set, and
        // only then is the listener told.
        applyComplianceLevel(preferences, complianceLevel);
        downloadConfigIfStale(preferences);
        applyDialogLogic(preferences);
        notifyListenerIfRequired();

        Logger.info("Terms", "*** [TermsSDK] v2.10 build 498 (" + "release" + ") ***");
    }

    /**
     * Terms constructor.
     *
     * @param act act used to link notifications from {@link TermsActivity} to caller
     * @param listener notifications from the Terms object to the caller
     * @param preCoppa switch the age gating logic on and off
     * @param compLevel the level of compliance to provide in the dialog
     * @param uiConfig optional specialised dialog configuration
     * @param packageName android package name for res
     */
    public Terms(final Activity act,
        final TermsListener listener,
        final boolean preCoppa,
        final ComplianceLevel compLevel,
        final UiConfig uiConfig,
        final String packageName) {

        // A null loader and null settings make the main constructor build an AsyncTermsLoader
        // (when a download is due) and a fresh TermsSettings.
        this(act, listener, null, null, preCoppa, compLevel, uiConfig,
            packageName);
    }

    @Override
    public void finalize() throws Throwable {
        // Stops observing dialog events before the usual finalization.
        DialogEventNotifier.getInstance().deleteObserver(this);
        super.finalize();
    }

    @Override
    public Intent createIntent() {
        final Intent intent = new Intent(activity, TermsActivity.class);

        // NEW_TASK lets the intent be started from a non-activity context, and REORDER_TO_FRONT
        // brings an existing TermsActivity forward instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (uiConfig != null) {
            // The dialog settings travel as an integer list under the "uiConfig" key; the extra is
            // left out when no config was given.
            intent.putIntegerArrayListExtra("uiConfig", uiConfig.toIntegerList());
        }

        return intent;
    }

    /**
     * Notify the listener that the Terms system determined that a dialog is required.
     */
    private void notifyListenerIfRequired() {
        // With preCoppa on and an age-gated or age-sensitive level, nothing is reported until a
        // config is stored; onTermsLoaded calls this method again once the download succeeds.
        if (preCoppa) {
            final boolean ageGatedOrSensitive = (complianceLevel == ComplianceLevel.
                TERMS_COMPLIANCE_LEVEL_AGE_GATED ||
                complianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE);

            if (ageGatedOrSensitive &&
                preferences.getTerms() == null) {
                Logger.debug("Terms", "informListenerIfDialogRequired - " +
                    "preCOPPA age gated game without download - not doing " +
                    "anything yet");
                return;
            }
        }

        // A dialog is either needed, and the caller is told once, or not needed, and the
        // requirement is resolved at once.
        if (isDialogRequired()) {
            informListenerOnce();
        } else {
            resolveDialogRequirement();
        }
    }

    private void informListenerOnce() {
        // Skipped if the listener was already informed or the requirement was already resolved.
        if (!listenerInformed && !dialogDisplayed) {
            listenerInformed = true;
            final TermsListener listener = listenerRef.get();
            if (listener != null) {
                listener.onTermsInformed();
            }
        }
    }

    private void resolveDialogRequirement() {
        if (!dialogDisplayed) {
            // Set before the switch so that a second caller, such as update() after an accept,
            // does not notify again.
            dialogDisplayed = true;
            switch (this.complianceLevel) {
                case TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT:
                    notifyAccepted();
                    break;

                case TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE:
                    final Integer acceptedAge = preferences.getAcceptedAge();

                    // Example: accepted age 12 and a config ageRequired of 13 give 12 < 13, so
                    // onAgeGateRequired fires; a null accepted age always leads to the age gate.
                    if (acceptedAge == null || acceptedAge < getAgeThreshold()) {
                        notifyAgeGateRequired();
                    } else {
                        notifyAccepted();
                    }
                    break;

                case TERMS_COMPLIANCE_LEVEL_AGE_GATED:
                    // The age-gated level reports acceptance the same way the fully compliant
                    // level does.
                    notifyAccepted();
                    break;

                default:
                    throw new IllegalStateException("Unsupported " +
                        "compliance level");
            }
        }
    }

    private void notifyAccepted() {
        final TermsListener listener = listenerRef.get();
        if (listener != null) {
            listener.onTermsAccepted();
        }
    }

    private void notifyAgeGateRequired() {
        final TermsListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAgeGateRequired();
        }
    }

    private int getAgeThreshold() {
        int ageThreshold;
        // The server's ageRequired wins when present; otherwise TermsInfo.defaultAgeRequired is
        // used.
        final TermsConfig termsConfig = preferences.getTerms();

        if (termsConfig != null && termsConfig.getAgeRequired() != null) {
            ageThreshold = termsConfig.getAgeRequired();
        } else {
            ageThreshold = TermsInfo.defaultAgeRequired;
        }

        return ageThreshold;
    }

    private TermsLoader createConfigController() {
        return new AsyncTermsLoader(activity);
    }

    private String getConfigUrl() {
        String serverUrl;

        try {
            // The server address is stored URL-encoded and decoded as UTF-8; if that encoding is
            // reported unsupported, the plain literal in the catch block is used instead.
            serverUrl = URLDecoder.decode("http%3A%2F%2Fterms.example",
                    "UTF-8");

            // An empty decode result is treated as a parse failure and stops construction with an
            // exception.
            if (serverUrl == null || serverUrl.length() == 0) {
                throw new IllegalArgumentException("Could not parse the terms " +
                        "configuration url");
            }

        } catch (final UnsupportedEncodingException e) {
            Logger.error("Terms", "Unsupported encoding" + e);
            serverUrl = "http://terms.example";
        }

        return serverUrl;
    }

    private void downloadConfigIfStale(final TermsSettings settings) {
        final Long timeSinceTermsAccepted = settings.getTimeSinceAccepted();

        // Downloads when nothing was accepted yet (-1) or the last acceptance is more than 14 days
        // old; for example, 15 days is more than 14, so a refresh starts.
        if (timeSinceTermsAccepted == -1 || timeSinceTermsAccepted > REFRESH_INTERVAL_MS) {
            Logger.debug("Terms", "Starting TermsConfigurationDownloadController...");
            // A loader injected through the package constructor is reused; otherwise an
            // AsyncTermsLoader is created when it is first needed.
            if (configController == null) {
                configController = createConfigController();
            }

            final String serverURLString = getConfigUrl();

            Logger.debug("Terms", "Using Server URL: " + serverURLString);
            final TermsRequest request = new TermsRequest(activity,
                preferences, serverURLString, preCoppa, complianceLevel);
            // The result comes back to this object through onTermsLoaded or onTermsError.
            configController.load(request, this);
        } else {
            Logger.debug("Terms", "TermsConfig is up-to-date");
        }
    }

    /**
     * TermsConfig dialog logic based on the compliance setting in use.
     * Rules:
     * - marketing
     * - emails
     * - statistics
     *
     * @param settings The config data
     */
    private void applyDialogLogic(final TermsSettings settings) {
        boolean logicEmail = false;
        boolean logicMarketing = false;
        boolean logicStatistics = false;

        // Base flags from the preCoppa and level pair: all three flags are off in both preCoppa
        // cases except age-sensitive, which turns statistics on; without preCoppa, marketing is on
        // for all three levels, email is on for age-sensitive and age-gated, and statistics is on
        // for fully compliant and age-sensitive.
        if (preCoppa && complianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT) {
            Logger.debug("Terms", "Dialog logic: pre-coppa & fully compliant - tau");
            logicEmail = false;
            logicMarketing = false;
            logicStatistics = false;
        } else if (preCoppa && complianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE) {
            Logger.debug("Terms", "Dialog logic: pre-coppa & age sensitive - taU");
            logicEmail = false;
            logicMarketing = false;
            logicStatistics = true;
        } else if (preCoppa && complianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_GATED) {
            Logger.debug("Terms", "Dialog logic: pre-coppa & age gated - tau");
            logicEmail = false;
            logicMarketing = false;
            logicStatistics = false;
        } else if (!preCoppa && complianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT) {
            Logger.debug("Terms", "Dialog logic: post-coppa & fully compliant - TaU");
            logicEmail = false;
            logicMarketing = true;
            logicStatistics = true;
        } else if (!preCoppa && complianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE) {
            Logger.debug("Terms", "Dialog logic: post-coppa & age sensitive - TAU");
            logicEmail = true;
            logicMarketing = true;
            logicStatistics = true;
        } else if (!preCoppa && complianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_GATED) {
            Logger.debug("Terms", "Dialog logic: post-coppa & age gated - TAu");
            logicEmail = true;
            logicMarketing = true;
            logicStatistics = false;
        }

        // The stored config comes from the settings field rather than the parameter; both refer to
        // the same object in every call shown here.
        final TermsConfig termsConfig = preferences.getTerms();

        // Server values replace the base flags when present: ageRequired 0 turns email off and
        // ageRequired above 0 turns it on, while requiresTermsAccept sets marketing directly; for
        // example, age-gated without preCoppa starts with email on, and ageRequired 0 switches it
        // off. Statistics is never overridden.
        if (termsConfig != null) {
            // Override logicEmail
            if (termsConfig.getAgeRequired() != null &&
                    termsConfig.getAgeRequired() == 0 &&
                    logicEmail) {
                Logger.warn("Terms", "Dialog logic: Server override - disabled age gate");
                logicEmail = false;
            }
            // Override logicMarketing
            if (termsConfig.getRequiresTermsAccept() != null &&
                    !termsConfig.getRequiresTermsAccept() &&
                    logicMarketing) {
                Logger.warn("Terms", "Dialog logic: Server override - disabled terms acceptance");
                logicMarketing = false;
            }
            // Override logicEmail
            if (termsConfig.getAgeRequired() != null &&
                    termsConfig.getAgeRequired() > 0 &&
                    !logicEmail) {
                Logger.warn("Terms", "Dialog logic: Server override - enabled age gate");
                logicEmail = true;
            }
            // Override logicMarketing
            if (termsConfig.getRequiresTermsAccept() != null &&
                    termsConfig.getRequiresTermsAccept() &&
                    !logicMarketing) {
                Logger.warn("Terms", "Dialog logic: Server override - enabled terms acceptance");
                logicMarketing = true;
            }
        }

        // isDialogRequired later reads these flags back, and when email and marketing are both
        // false no dialog is needed.
        settings.setMarketingOptIn(logicMarketing);
        settings.setEmailOptIn(logicEmail);
        settings.setStatsOptIn(logicStatistics);
        settings.save();
    }

    /**
     * Facilitate conflict resolution between the old and new compliance setting.
     *
     * @param settings Config storage object
     * @param newComplianceLevel Newly set compliance level
     */
    private void applyComplianceLevel(final TermsSettings settings, final ComplianceLevel newComplianceLevel) {
        final ComplianceLevel prevComplianceLevel = settings.getComplianceLevel();

        // On first run the level is just recorded; when the level is unchanged, nothing happens.
        if (prevComplianceLevel == null) {
            settings.setComplianceLevel(newComplianceLevel);
            settings.save();
        } else if (prevComplianceLevel != newComplianceLevel) {
            Logger.warn("Terms", "Compliance level change detected!");
            // Uses the age gate of the config stored under the old level, before the reset below
            // clears it.
            int oldAgeGate = TermsInfo.defaultAgeRequired;

            if (preferences.getTerms() != null && preferences.getTerms().getAgeRequired() != null) {
                oldAgeGate = preferences.getTerms().getAgeRequired();
            }

            final Integer acceptedAge = preferences.getAcceptedAge();
            // True when nothing was accepted yet or the old gate is higher than the accepted age;
            // for example, gate 16 and accepted age 13 give true.
            final boolean ageSensitiveChange =
                acceptedAge == null || oldAgeGate > acceptedAge;

            // Any level change drops the acceptance date, the stored config and the re-accept
            // flag; the branches below may set the flag again.
            settings.setAcceptedDate(null);
            settings.setTerms(null);
            settings.setNotified(false);

            /* Resolve the conflict */
            if (prevComplianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT) {
                /* 1 - fully compliant to something else - reset accepted age */
                settings.setNotified(true);
                // Moving away from fully compliant always forces a re-accept and resets the
                // accepted age to 0.
                settings.setAcceptedAge(0);
            } else if (prevComplianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE &&
                newComplianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_GATED) {
                /* 2 - age sensitive to age gated */
                if (ageSensitiveChange) {
                    settings.setNotified(true);
                }
            } else if (prevComplianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_GATED &&
                newComplianceLevel == ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE) {
                /* 3 - age gated to age sensitive */
                if (ageSensitiveChange) {
                    settings.setNotified(true);
                }
            }

            // Other changes, such as age-sensitive to fully compliant, leave the flag false, so no
            // re-display is forced.
            if (settings.getNotified()) {
                Logger.warn("Terms", "Compliance level change necessitates a re-display of the dialog");
            }

            // The new level is stored only after the reconciliation, so the next run compares
            // against it.
            settings.setComplianceLevel(newComplianceLevel);
            settings.save();
        }
    }

    private boolean isDialogRequired() {
        boolean result = false;

        // When the dialog logic turned both email and marketing off, no dialog is needed whatever
        // the acceptance state.
        if (preferences.getEmailOptIn() != null &&
            !preferences.getEmailOptIn() &&
            preferences.getMarketingOptIn() != null &&
            !preferences.getMarketingOptIn()) {
            Logger.debug("Terms", "isDialogRequiredToBeDisplayed - " +
                "populateSharedDataWithDialogLogic determined that it's not " +
                "required");
        } else {
            // An earlier acceptance holds unless a re-accept is pending or, for levels other than
            // age-sensitive, the server now asks for a higher age than the one accepted.
            if (preferences.getAccepted() != null &&
                preferences.getAccepted()) {
                /* Check if reaccept is needed */
                if (preferences.getNotified() != null &&
                    preferences.getNotified()) {
                    Logger.debug("Terms", "isDialogRequiredToBeDisplayed - pending reaccept");
                    // The re-accept flag comes from a level change or from the server's
                    // requiresReaccept.
                    result = true;
                } else if (complianceLevel != ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE &&
                    preferences.getTerms() != null &&
                    preferences.getTerms().getAgeRequired() != null &&
                    preferences.getAcceptedAge() != null &&
                    preferences.getTerms().getAgeRequired() > preferences.getAcceptedAge()) {
                    Logger.debug("Terms", "isDialogRequiredToBeDisplayed - new age " +
                        "is older than current accept");
                    // Example: accepted age 13 and a new ageRequired of 16 mean 16 > 13, so the
                    // dialog is needed again.
                    result = true;
                } else {
                    Logger.debug("Terms", "isDialogRequiredToBeDisplayed - not " +
                        "required - inform that we're all good");
                }
            } else {
                Logger.debug("Terms", "isDialogRequiredToBeDisplayed - still not " +
                    "accepted on first run");
                // A null or false acceptance means the user has never accepted, so the dialog is
                // needed.
                result = true;
            }
        }

        return result;
    }

    // ------------------------------------------------------------------------
    // Terms Callback
    // ------------------------------------------------------------------------

    @Override
    public void onTermsError(final String reason) {
        Logger.debug("Terms", "Terms config download failed [reason " + reason + "]");
        final TermsStateNotifier state = TermsStateNotifier.getInstance();
        // Other parts listening on the shared state notifier see the download as finished but not
        // loaded.
        state.setTermsLoaded(false);
        state.notifyEvent(TermsEvent.TERMS_DOWNLOAD_FINISHED);
        // Falls back to the config stored earlier, which may be null, when asking the policy.
        notifyIfPolicyAllows(preferences.getTerms());
    }

    @Override
    public void onTermsLoaded(final TermsConfig terms) {
        Logger.debug("Terms", "Terms config downloaded [termsConfig " + terms + "]");
        // Re-reads stored settings before changing them, so the save below writes on top of the
        // current stored state.
        preferences.load();

        // Null fields in the download leave the stored re-accept flag and region as they are.
        if (terms.getRequiresReaccept() != null) {
            preferences.setNotified(terms.getRequiresReaccept());
        }

        if (terms.getCountryCode() != null) {
            preferences.setRegion(terms.getCountryCode());
        }

        // The acceptance date is reset to now, and the new config replaces the stored one before
        // the dialog logic runs again with the server overrides.
        preferences.setAcceptedDate(new Date());
        preferences.setTerms(terms);
        applyDialogLogic(preferences);
        preferences.save();

        final TermsStateNotifier state = TermsStateNotifier.getInstance();
        state.setTermsLoaded(true);
        state.notifyEvent(TermsEvent.TERMS_DOWNLOAD_FINISHED);

        // This is the second check for the preCoppa case that waited for a config; the once-only
        // flags stop repeated callbacks.
        notifyListenerIfRequired();
        // Runs after the listener check, so onDialogDismissed is posted later than any direct
        // callback made above.
        notifyIfPolicyAllows(terms);
    }

    /**
     * Posts the listener callback on the main thread when the consent policy
     * requires it for the given configuration.
     *
     * @param terms configuration
     */
    private void notifyIfPolicyAllows(final TermsConfig terms) {
        // The terms argument may be null when called from onTermsError with nothing stored.
        if (dialogPolicy.isConsentRequired(terms)) {
            postDialogDismissed();
        }
    }

    private void postDialogDismissed() {
        // The listener is read now and may already be null; ListenerNotifier skips the callback in
        // that case.
        final TermsListener listener = listenerRef.get();
        final ListenerNotifier notifier = new ListenerNotifier(this, listener);
        // Posting to the activity's main looper runs onDialogDismissed on the UI thread, whichever
        // thread the loader called back on.
        final Handler dialogHandler = new Handler(activity.getMainLooper());
        dialogHandler.post(notifier);
    }

    // ------------------------------------------------------------------------
    // Observable
    // ------------------------------------------------------------------------

    @Override
    public void update(final Observable observable, final Object event) {
        // The event is cast to DialogEvent, so any other object type causes a ClassCastException.
        switch ((DialogEvent) event) {
            case DIALOG_ACCEPT_WAS_PRESSED:
                /* Refresh storage */
                preferences.load();

                // The accepted age is whatever value the dialog notifier holds when the accept is
                // handled.
                preferences.setAcceptedAge(DialogEventNotifier.getInstance().getValue());

                if (preferences.getTerms() != null) {
                    // The accepted version is 0 when no config has been stored.
                    preferences.setAcceptedTermsVersion(preferences.getTerms().getVersion());
                } else {
                    preferences.setAcceptedTermsVersion(0);
                }

                preferences.setAccepted(true);
                // Clearing the re-accept flag here keeps isDialogRequired from asking for the
                // dialog again on the next run.
                preferences.setNotified(false);
                preferences.save();
                // Reports acceptance or the age gate, unless the requirement was already resolved
                // by this instance.
                resolveDialogRequirement();
                break;

            default:
                // Only the accept event is handled; any other DialogEvent value is rejected.
                throw new IllegalStateException("Unknown event while observing TermsActivity");
        }
    }
}
