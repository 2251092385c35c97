/*
 * Keeps the user's terms state in memory and persists it to an app-private file as one serialized
 * SettingsData. Callers must run load or reset before any accessor, because every accessor
 * dereferences the in-memory data. load falls back to defaults when the file is missing or
 * unreadable, and changes reach disk only through save. Reads and writes are static and
 * synchronized on the class, so they never overlap across instances.
 */
package com.velteno.libterms.settings;

import android.content.Context;
import android.util.Log;

import com.velteno.libterms.ComplianceLevel;
import com.velteno.libterms.model.TermsConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Random;

public class TermsSettings {
	private static final String TAG = TermsSettings.class.getSimpleName();

	private static final String FILENAME = "Velteno-SharedData";

	/**
	 * When set, each instance picks one random file name on first use and then reuses it. load and
	 * save on that instance therefore meet the same file, but another instance starts from a
	 * different one.
	 */
	private final boolean randomizeFileName;
	private final Context context;
	private SettingsData data;
	private String fileName;

	public TermsSettings(Context context) {
		this(context, false);
	}

	public TermsSettings(Context context, boolean randomizeFileName) {
		if (context == null)
			throw new IllegalArgumentException("No context supplied");

		this.context = context;
		this.randomizeFileName = randomizeFileName;
	}

	private String getFileName() {
		if (randomizeFileName) {
			if (fileName == null)
				fileName = FILENAME + '-' + new Random().nextInt();
			return fileName;
		}
		return FILENAME;
	}

	private static synchronized SettingsData readSettings(Context context, String fileName) {
		ObjectInputStream in = null;
		FileInputStream fis = null;
		try {
			try {
				// Opened through the application context; a stored object of another type fails
				// the cast below and is handled like any other read failure.
				fis = context.getApplicationContext().openFileInput(fileName);
				in = new ObjectInputStream(fis);
				return (SettingsData) in.readObject();
			} catch (FileNotFoundException e) {
				Log.d(TAG, "Shared data file not found");
				return null;
			}
		}
		// Any other failure reading the stored data is treated as no data
		catch (Throwable e) {
			Log.w(TAG, e);
			return null;
		}

		finally {
			// The file is closed even when no object stream could be built on it.
			if (fis != null) {
				try {
					fis.close();
				} catch (Throwable e) {
					Log.w(TAG, e);
				}
			}
		}
	}

	private static synchronized void writeSettings(Context context, String fileName, SettingsData data) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier file contents, and the sync forces the bytes to
			// disk before the stream is closed.
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(fos);
			out.writeObject(data);
			fos.getFD().sync();
		} catch (IOException e) {
			Log.w(TAG, e);
		} finally {
			// Closing the object stream also closes the file stream beneath it.
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					Log.w(TAG, e);
				}
			}
		}
	}

	// region Persistence
	public void load() {
		data = readSettings(context, getFileName());
		if (data == null) {
			// These defaults exist in memory only and are not written to disk until save is
			// called.
			data = new SettingsData();
			reset();
		}
	}

	public void save() {
		// Before load or reset has run, data is null, so save writes nothing.
		if (data != null)
			writeSettings(context, getFileName(), data);
	}

	public void reset() {
		// Fields not set here start as null, such as the opt-ins, compliance level, package name
		// and accepted date.
		data = new SettingsData();
		data.setRegion(null);
		data.setAge(0);
		data.setAccepted(false);
		data.setNotified(false);
		data.setVersion(0);
		data.setTerms(null);
	}
	// endregion

	// region Accessors

	public String getRegion() {
		return data.getRegion();
	}

	public void setRegion(String value) {
		data.setRegion(value);
	}

	/**
	 * The version of the terms last accepted, kept in the stored field "age".
	 */
	public Integer getAcceptedTermsVersion() {
		return data.getAge();
	}

	public void setAcceptedTermsVersion(Integer value) {
		data.setAge(value);
	}

	public Boolean getAccepted() {
		return data.getAccepted();
	}

	public void setAccepted(Boolean value) {
		data.setAccepted(value);
	}

	public Boolean getNotified() {
		return data.getNotified();
	}

	public void setNotified(Boolean value) {
		data.setNotified(value);
	}

	/**
	 * The age the user gave at the last accept, kept in the stored field "version".
	 */
	public Integer getAcceptedAge() {
		return data.getVersion();
	}

	public void setAcceptedAge(Integer value) {
		data.setVersion(value);
	}

	public TermsConfig getTerms() {
		return data.getTerms();
	}

	public void setTerms(TermsConfig terms) {
		data.setTerms(terms);
	}

	public long getTimeSinceAccepted() {
		Date accepted = data.getAcceptedDate();
		// Returns -1 when no accept date is stored; otherwise it returns the elapsed milliseconds,
		// e.g. accepted at 1,000 with now at 91,000 gives 90,000.
		if (accepted == null)
			return -1;
		Date now = new Date();
		return now.getTime() - accepted.getTime();
	}

	public void setAcceptedDate(Date value) {
		data.setAcceptedDate(value);
	}

	// region Extended

	public void setMarketingOptIn(Boolean value) {
		data.setMarketingOptIn(value);
	}

	public Boolean getMarketingOptIn() {
		return data.getMarketingOptIn();
	}

	public void setEmailOptIn(Boolean value) {
		data.setEmailOptIn(value);
	}

	public Boolean getEmailOptIn() {
		return data.getEmailOptIn();
	}

	public void setStatsOptIn(Boolean value) {
		data.setStatsOptIn(value);
	}

	public Boolean getStatsOptIn() {
		return data.getStatsOptIn();
	}

	public void setComplianceLevel(ComplianceLevel value) {
		data.setComplianceLevel(value);
	}

	public ComplianceLevel getComplianceLevel() {
		return data.getComplianceLevel();
	}

	public void setPackageName(String value) {
		data.setPackageName(value);
	}

	public String getPackageName() {
		// Falls back to the app's own package name when none is stored, so TermsRequest looks up
		// its language with the app package by default.
		return data.getPackageName() != null
				? data.getPackageName()
				: context.getPackageName();
	}
	// endregion

	// endregion
}
