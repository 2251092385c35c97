package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.model.ContentItem;

/**
 * Process-wide session state held in statics.
 */
public class AppSession {
	

	private static int userId = 0;

	public static boolean hasServer = false;

	public static ContentItem serverItem = new ContentItem();

	public static String serverUrl = "";

	public static int accessLevel = 1;
	public static String userName = "Guest";

	public static String authToken = "";

	public static String clientId = "";

	public static String clientSecret = "";

	public static int getUserId() {
		return userId;
	}

	public static void setUserId(int id) {
		userId = id;
	}

	/**
	 * Input that cannot be parsed leaves the previous userId in place.
	 */
	public static void setUserIdFromString(String user_idstr) {
		try {
			userId = Integer.parseInt(user_idstr);

		} catch (Exception ex) {

		}
	}

	public static void setServerConfig(String cfg, String partner_code) {

		try {

			if (cfg.length() > 0) {

				if (!partner_code.trim().equalsIgnoreCase(
						AppConfig.partnerCode)) {
					// server exists.
					String[] cfgchunks = cfg.split(":", 3);
					if (cfgchunks.length >= 3) {

						serverItem = new ContentItem();
						hasServer = true;

						serverItem.title = "App";
						serverItem.description = cfgchunks[0].trim();
						serverItem.expiry = cfgchunks[1].trim();
						serverUrl = "http://" + cfgchunks[2].trim();

					}

				} else {

					hasServer = false;

				}

			} else {

				hasServer = false;

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

}
