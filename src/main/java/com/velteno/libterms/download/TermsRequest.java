/*
 * Collects the values sent to the terms server for one request: device and app identity, language,
 * compliance level, and the user's stored region, accepted version and age. The public constructor
 * reads these from a Context and a TermsSettings. That TermsSettings must already hold loaded or
 * reset data, because its accessors dereference that data. The package-private constructor leaves
 * every field except platform null.
 */
package com.velteno.libterms.download;

import android.content.Context;

import com.velteno.libterms.ComplianceLevel;
import com.velteno.libterms.util.DeviceInfo;
import com.velteno.libterms.util.TermsText;
import com.velteno.libterms.settings.TermsInfo;
import com.velteno.libterms.settings.TermsSettings;

@SuppressWarnings("unused")
public final class TermsRequest {

    public final String platform = "Android";

    public String serverUrl;
    public String userAgent;
    public String deviceId;
    public String region;
    public Integer acceptedTermsVersion;
    public Boolean preCoppa;
    public String complianceLevelName;
    public Integer acceptedAge;

    public String language;

    TermsRequest(){}

    public TermsRequest(Context context, TermsSettings settings, String serverUrl, boolean preCoppa, ComplianceLevel complianceLevel){
        this.serverUrl = serverUrl;
        this.userAgent = TermsInfo.getUserAgent();
        this.deviceId = DeviceInfo.getDeviceId(context);
        this.preCoppa = preCoppa;
        // language receives the value of TermsText.getResourceLanguage applied to the settings'
        // package name.
        this.language = TermsText.getResourceLanguage(context, settings.getPackageName());

        setComplianceLevelName(complianceLevel);
        applySettings(settings);
    }

    void setComplianceLevelName(ComplianceLevel complianceLevel) {
        // Switching on a null level throws NullPointerException; any constant not listed below
        // reaches the default and throws IllegalStateException.
        switch (complianceLevel)
        {
            case TERMS_COMPLIANCE_LEVEL_AGE_GATED:
                this.complianceLevelName = "ageGated";
                break;
            case TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT:
                this.complianceLevelName = "fullyCompliant";
                break;
            case TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE:
                this.complianceLevelName = "ageSensitive";
                break;
            default:
                throw new IllegalStateException("Invalid compliance level");
        }
    }

    /**
     * Missing settings are sent as region "unknown", accepted terms version 0 and accepted age 0, never null.
     */
    void applySettings(TermsSettings settings) {
        String regionValue = settings.getRegion();
        region = regionValue != null
                ? regionValue
                : "unknown";
        // Read through the TermsSettings accessors, which handle the mapping to their swapped
        // stored fields, so no swapping is needed here.
        Integer termsVersion = settings.getAcceptedTermsVersion();
        acceptedTermsVersion = termsVersion != null
                ? termsVersion
                : 0;
        Integer age = settings.getAcceptedAge();
        acceptedAge = age != null
                ? age
                : 0;
    }
}
