/*
 * Holds app-wide settings as mutable public static fields: endpoint URLs, server host, app title,
 * account identifiers, a cache size limit, a service class name and version strings.
 */
package com.welritro.cms.front.and.core;

public class AppConfig {
	
	public static String mapApiUrl = "http://cms.example/api/map.games.php";

	public static String serverHost = "cms.example";

	public static String appTitle = "GAME ZONE";

	public static String apiKey = "YOUR_API_KEY";
	public static String partnerCode = "YOUR_PARTNER_CODE";
	public static String hubId = "YOUR_HUB_ID";

	/**
	 * 8192 × 512 = 4,194,304 bytes, i.e. 4 MiB.
	 */
	public static int maxCacheBytes = 8192 * 512;

	public static String intentServiceClass = "com.welritro.cms.front.and.EAGCMIntentService";

	public static String appVersion = "1.0.0";
	public static String buildId = "002_561b6c5";

	public static String goLinkUrl = "http://cms.example/api/goLink.php";
	
	
	public static String versionText = "";
	public static String uniqueCustomId = "";

}
