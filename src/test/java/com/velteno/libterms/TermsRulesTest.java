package com.velteno.libterms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velteno.libterms.consent.RegionalConsentRequirement;
import com.velteno.libterms.model.TermsConfig;
import com.velteno.libterms.settings.TermsSettings;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TermsRulesTest {
    private static final ComplianceLevel FULLY = ComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT;
    private TermsHarness harness;
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        harness = new TermsHarness();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        harness.close();
        Locale.setDefault(locale);
    }

    private static TermsConfig config(String json) throws Exception {
        return new ObjectMapper().readValue(json, TermsConfig.class);
    }

    /** Stores a previous accept by a user of the given age, with the terms downloaded the given days ago. */
    private TermsSettings accepted(int age, ComplianceLevel level, int daysAgo) throws Exception {
        TermsSettings settings = new TermsSettings(harness.host);
        settings.load();
        settings.setAccepted(true);
        // The settings keep the user's age as their version and the accepted terms version as their age.
        settings.setVersion(age);
        settings.setAge(3);
        settings.setTerms(config("{\"version\":3,\"ageRequired\":13,\"requiresTermsAccept\":true}"));
        settings.setComplianceLevel(level);
        settings.setAcceptedDate(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)));
        settings.save();
        return settings;
    }

    @Test
    public void serverAgeGateFlagWinsOverTheDeviceRegion() throws Exception {
        RegionalConsentRequirement requirement = new RegionalConsentRequirement();
        Locale.setDefault(new Locale("ru", "RU"));
        assertFalse(requirement.isConsentRequired(config("{\"requiresAgeGate\":false}")));
        assertTrue(requirement.isConsentRequired(config("{}")));
        Locale.setDefault(Locale.US);
        assertFalse(requirement.isConsentRequired(null));
        assertTrue(requirement.isConsentRequired(config("{\"requiresAgeGate\":true}")));
    }

    @Test
    public void acceptStandsForFourteenDaysThenANewTermsVersionAsksAgain() throws Exception {
        accepted(20, FULLY, 13);
        harness.create(FULLY);
        assertEquals(Collections.singletonList("accepted"), harness.calls);

        accepted(20, FULLY, 15);
        harness.server.setVersion(4);
        harness.createAndDownload(FULLY);
        assertEquals(1, harness.server.getRequests().size());
        assertTrue(harness.server.getRequests().get(0), harness.server.getRequests().get(0).startsWith("/getLatest/unknown/3/"));

        harness.create(FULLY);
        assertEquals(Arrays.asList("accepted", "accepted", "informed"), harness.calls);
    }

    @Test
    public void storedAgeBelowTheRequiredAgeAsksAgainOrGatesByComplianceLevel() throws Exception {
        accepted(10, FULLY, 0);
        harness.create(FULLY);
        assertEquals(Collections.singletonList("informed"), harness.calls);

        harness.calls.clear();
        accepted(10, ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE, 0);
        harness.create(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_SENSITIVE);
        assertEquals(Collections.singletonList("ageGate"), harness.calls);
    }

    @Test
    public void complianceLevelChangeAsksForAcceptAgain() throws Exception {
        accepted(20, FULLY, 0);
        harness.create(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_GATED);
        assertEquals(Collections.singletonList("informed"), harness.calls);
        TermsSettings settings = new TermsSettings(harness.host);
        settings.load();
        assertEquals(ComplianceLevel.TERMS_COMPLIANCE_LEVEL_AGE_GATED, settings.getComplianceLevel());
    }
}
