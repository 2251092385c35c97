package com.velteno.libterms;

/**
 * Enum containing compliance levels supported by the compliance setting of
 * {@link Terms}.
 */
public enum ComplianceLevel {
    /**
     * Fully compliant setting.
     */
    TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT,

    /**
     * Age sensitive setting.
     */
    TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE,

    /**
     * Age gated setting.
     */
    TERMS_COMPLIANCE_LEVEL_AGE_GATED
}
