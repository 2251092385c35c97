/*
 * Holds the user's persisted terms state, which TermsSettings writes and reads as a whole through
 * Java serialization. Every field is a boxed or reference type, so null marks a value that was
 * never set.
 */
package com.velteno.libterms.settings;

import com.velteno.libterms.ComplianceLevel;
import com.velteno.libterms.model.TermsConfig;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one and previously
 * saved files fail to read. TermsSettings then treats such a file as missing and resets to
 * defaults. A save also succeeds only if the stored TermsConfig is serializable.
 */
final class SettingsData implements Serializable {
	private Date acceptedDate;
	private String region;
	private Integer age;
	private Boolean accepted;
	private Boolean notified;
	private Integer version;
	private TermsConfig terms;
	private ComplianceLevel complianceLevel;
	private Boolean marketingOptIn;
	private Boolean emailOptIn;
	private Boolean statsOptIn;
	private String packageName;

	public String getRegion() {
		return region;
	}

	public void setRegion(String value) {
		region = value;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer value) {
		age = value;
	}

	public Boolean getAccepted() {
		return accepted;
	}

	public void setAccepted(Boolean value) {
		accepted = value;
	}

	public Boolean getNotified() {
		return notified;
	}

	public void setNotified(Boolean value) {
		notified = value;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer value) {
		version = value;
	}

	public TermsConfig getTerms() {
		return terms;
	}

	public void setTerms(TermsConfig value) {
		terms = value;
	}

	/**
	 * From here on the accessors are package-private, so they can be reached only through
	 * TermsSettings and other classes in this package.
	 */
	Date getAcceptedDate() {
		return acceptedDate;
	}

	void setAcceptedDate(Date value) {
		acceptedDate = value;
	}

	Boolean getMarketingOptIn() {
		return marketingOptIn;
	}

	void setMarketingOptIn(Boolean value) {
		marketingOptIn = value;
	}

	Boolean getEmailOptIn() {
		return emailOptIn;
	}

	void setEmailOptIn(Boolean value) {
		emailOptIn = value;
	}

	Boolean getStatsOptIn() {
		return statsOptIn;
	}

	void setStatsOptIn(Boolean value) {
		statsOptIn = value;
	}

	ComplianceLevel getComplianceLevel() {
		return complianceLevel;
	}

	void setComplianceLevel(ComplianceLevel value) {
		complianceLevel = value;
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName(String value) {
		packageName = value;
	}
}
