/*
 * Holds session state in static fields: the user's id and profile, a registration id and any
 * upgrade offer. setUpgradeInfo fills upgradeItem and upgradeUrl from a colon-separated config
 * unless the offered value equals AppConfig.partnerCode, and clears upgradeAvailable when the
 * config is empty or the values match.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.model.ContentItem;

public class AppSession {
	

	private static int userId = 0;

	public static boolean upgradeAvailable = false;

	public static ContentItem upgradeItem = new ContentItem();

	public static String upgradeUrl = "";

	public static int accessLevel = 1;
	public static String userName = "Guest";

	public static String userImageUrl = "";

	public static String userLocation = "";

	public static String gcmRegistrationId = "";

	public static int getUserId() {
		return userId;
	}

	public static void setUserId(int id) {
		userId = id;
	}

	/**
	 * Null or non-integer text leaves userId unchanged.
	 */
	public static void setUserIdFromString(String text) {
		try {
			userId = Integer.parseInt(text);

		} catch (Exception ex) {

		}
	}

	public static void setUpgradeInfo(String cfg, String offeredVersion) {

		try {

			if (cfg.length() > 0) {

				if (!offeredVersion.trim().equalsIgnoreCase(
						AppConfig.partnerCode)) {
					// an upgrade is offered.
					String[] cfgchunks = cfg.split(":", 3);
					if (cfgchunks.length >= 3) {

						upgradeItem = new ContentItem();
						upgradeAvailable = true;

						upgradeItem.title = "App";
						upgradeItem.description = cfgchunks[0].trim();
						upgradeItem.expiry = cfgchunks[1].trim();
						upgradeUrl = "http://" + cfgchunks[2].trim();

					}

				} else {

					upgradeAvailable = false;

				}

			} else {

				upgradeAvailable = false;

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

}
