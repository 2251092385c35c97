/*
 * Holds the terms configuration downloaded as JSON. Because field visibility is ANY, Jackson fills
 * the private fields directly, and it skips unknown properties. The getters therefore only read
 * the stored values. Every field is a boxed type, so a property missing from the reply stays null,
 * and callers must treat null as absent.
 */
package com.velteno.libterms.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represents a dialog configuration (urls etc) and the criteria that define when the dialog should be shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public final class TermsConfig implements Serializable {

    @Override
    public String toString() {
        // requiresAgeGate is left out of this text.
        return "TermsConfig{" +
                "termsOfService='" + termsOfServiceUrl + '\'' +
                ", eula='" + eulaUrl + '\'' +
                ", privacyPolicy='" + privacyPolicyUrl + '\'' +
                ", version=" + version +
                ", requiresReaccept=" + requiresReaccept +
                ", ageRequired=" + ageRequired +
                ", countryCode='" + countryCode + '\'' +
                ", requiresTermsAccept=" + requiresTermsAccept +
                ", ageFailureWaitTime=" + ageFailureWaitTime +
                '}';
    }

    private String termsOfServiceUrl;
    private String eulaUrl;
    private String privacyPolicyUrl;
    private Integer version;
    private Boolean requiresReaccept;
    private Integer ageRequired;
    private String countryCode;
    private Boolean requiresTermsAccept;

    /**
     * TermsText looks up the URL getters reflectively, as "get" plus the part of a resource name
     * between "default" and "Url". Renaming one makes link building fall back to the bundled
     * default URL.
     */
    public String getTermsOfService() {
        return termsOfServiceUrl;
    }

    public String getEula() {
        return eulaUrl;
    }

    public String getPrivacyPolicy() {
        return privacyPolicyUrl;
    }

    public Integer getVersion() {
        return version;
    }

    public Boolean getRequiresReaccept() {
        return requiresReaccept;
    }

    public Integer getAgeRequired() {
        return ageRequired;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Boolean getRequiresTermsAccept() {
        return requiresTermsAccept;
    }

    public Integer getAgeFailureWaitTime() {
        return ageFailureWaitTime;
    }

    public Boolean getRequiresAgeGate() {
        return requiresAgeGate;
    }

    private Integer ageFailureWaitTime;
    private Boolean requiresAgeGate;
}
