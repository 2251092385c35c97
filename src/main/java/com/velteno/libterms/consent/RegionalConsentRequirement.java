/*
 * Decides whether consent is required. A non-null requiresAgeGate flag from the server wins;
 * otherwise the answer depends on the device's default locale country. The fallback is true only
 * for country codes held in regionCodes, which the constructor fills with "RU".
 */
package com.velteno.libterms.consent;

import com.velteno.libterms.model.TermsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RegionalConsentRequirement implements ConsentRequirement {

    private final List<String> regionCodes = new ArrayList<String>();

    public RegionalConsentRequirement() {
        regionCodes.add("RU");
    }

    @Override
    public boolean isConsentRequired(TermsConfig termsConfig) {
        // Prioritise what the remote service tells us about consent requirements
        if (termsConfig != null) {
            Boolean apiResult = termsConfig.getRequiresAgeGate();
            if (apiResult != null) {
                return apiResult;
            }
        }

        return isDeviceRegionRequired();
    }

    private boolean isDeviceRegionRequired() {
        // The default locale is read on each call, so a locale change between calls can change the
        // answer.
        String deviceRegion = Locale.getDefault().getCountry();
        return regionCodes.contains(deviceRegion);
    }
}
