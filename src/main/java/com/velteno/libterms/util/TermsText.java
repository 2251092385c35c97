package com.velteno.libterms.util;

import android.content.Context;
import android.util.Log;

import com.velteno.libterms.model.TermsConfig;

import java.util.Locale;

public class TermsText {

    private static final String TAG = TermsText.class.getSimpleName();

    /**
     * Generates the linked text (Terms/Privacy/etc) based on resources provided
     */
    public static String buildLinkedText(TermsConfig terms, Context context, String packageName) {
        // Any of these lookups may return null. The label resource must exist whenever a link text
        // and its URL both resolve, because replace is then called on it.
        String labelString = getStringResource(context, packageName, "iAcceptLabel");
        String privacyLink = getStringResource(context, packageName, "inlineLink_privacyPolicy");
        String eulaLink = getStringResource(context, packageName, "inlineLink_eula");
        String tosLink = getStringResource(context, packageName, "inlineLink_tos");

        String defaultPrivacyUrl = getUrlOrDefault(terms, context, packageName, "defaultPrivacyPolicyUrl");
        String defaultEulaUrl = getUrlOrDefault(terms, context, packageName, "defaultEulaUrl");
        String defaultTosUrl = getUrlOrDefault(terms, context, packageName, "defaultTermsOfServiceUrl");

        // replace takes the link text and the URL literally. Every occurrence is wrapped, and later
        // replacements also scan the markup added by earlier ones.
        if (StringUtils.isNotBlank(privacyLink) && StringUtils.isNotBlank(defaultPrivacyUrl)) {
            labelString = labelString.replace(privacyLink, "<a href=\"" + defaultPrivacyUrl + "\">" + privacyLink + "</a>");
        }

        if (StringUtils.isNotBlank(eulaLink) && StringUtils.isNotBlank(defaultEulaUrl)) {
            labelString = labelString.replace(eulaLink, "<a href=\"" + defaultEulaUrl + "\">" + eulaLink + "</a>");
        }

        if (StringUtils.isNotBlank(tosLink) && StringUtils.isNotBlank(defaultTosUrl)) {
            labelString = labelString.replace(tosLink, "<a href=\"" + defaultTosUrl + "\">" + tosLink + "</a>");
        }

        return labelString;
    }

    private static String getUrlOrDefault(TermsConfig terms, Context context, String packageName, String resourceName) {
        // The getter name comes from the resource key. For example, "defaultEulaUrl" gives "Eula",
        // so getEula is invoked on the config.
        String term = StringUtils.substringBetween(resourceName, "default", "Url");
        if (terms != null) {
            try {
                // A missing getter, a non-String result or any other failure is logged, and the
                // bundled resource is used instead. A blank downloaded URL also falls back.
                String downloadedUrl = (String) TermsConfig.class.getMethod("get" + term).invoke(terms);
                if (StringUtils.isNotBlank(downloadedUrl)) {
                    return downloadedUrl;
                }
            } catch (Throwable t) {
                Log.e(TAG, "Unable to get downloaded string for " + term, t);
            }
        }

        return getStringResource(context, packageName, resourceName);
    }

    private static String getStringResource(Context context, String packageName, String resourceName) {
        // Looks up "velteno_" + resourceName in packageName. An unknown name gives null rather
        // than throwing.
        int resId = context.getResources().getIdentifier("velteno_" + resourceName, "string", packageName);
        String result = null;
        if (resId != 0) {
            result = context.getString(resId);
        }
        return result;
    }

    /**
     * Returns the velteno_language resource, or "en" when it is absent. A mismatch with the
     * device language is only logged as a warning.
     */
    public static String getResourceLanguage(Context context, String packageName) {
        if (context == null) {
            throw new IllegalArgumentException("Should specify context");
        }

        if (packageName == null) {
            throw new IllegalArgumentException("Should specify packageName");
        }

        String languageCode = "en";

        Locale currentLocale = Locale.getDefault();

        Logger.debug(TAG, "Users current Locale: " + currentLocale);

        int languageId = context.getResources().getIdentifier("velteno_language", "string", packageName);
        if (languageId != 0) {
            languageCode = context.getString(languageId);
        }

        String deviceLanguage = currentLocale.getLanguage();
        if (languageCode.compareTo(deviceLanguage) != 0) {
            Logger.warn(TAG, "Country code mismatch.  Device locale language code is " + deviceLanguage + " which differs to language code determined from resource package " + languageCode);
        }

        return languageCode;
    }
}
