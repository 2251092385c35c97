/*
 * Data holder for one installed package: display name, package name, install path and version
 * code.
 */
package com.welritro.cms.front.and.core;

public class InstalledApp {


	public String displayName = "";
	public String packageName = "";
	public String installPath = "";
	public int versionCode = 0;

}
