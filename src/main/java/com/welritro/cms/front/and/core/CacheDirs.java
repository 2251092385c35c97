/*
 * Resolves and creates the app's storage directories and maps cache keys to files. resolveDir uses
 * the external files dir for downloads, the external cache dir for other tags, or the internal
 * cache dir when external storage is not mounted. ensureDirPath then creates the tag subdirectory
 * and returns its absolute path with a trailing slash. Each instance resolves the "cache"
 * directory once when constructed.
 */
package com.welritro.cms.front.and.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirs {

	public static String cacheDirName = "cache";
	public static String downloadsDirName = "downloads";
	public static String tempDirName = "temp";
	public static String downloadsListFile = "downloads.txt";

	public static String itemsStoreName = "SFITEMS";

	public static String rootPath = "";

	private File cacheDir;

	/**
	 * Returns "" when anything throws; a plain file at the path is deleted and replaced by a
	 * directory of the same name.
	 */
	private static final String ensureDirPath(File d) {
		String dirPath = "";
		try {
			if (!d.exists()) {
				d.mkdirs();
				dirPath = d.getAbsolutePath() + "/";
			} else {
				if (d.isDirectory()) {
					dirPath = d.getAbsolutePath() + "/";
				} else {
					d.delete();
					d.mkdirs();
					dirPath = d.getAbsolutePath() + "/";
				}
			}
		} catch (Exception e) {

		}
		return dirPath;
	}

	public static String resolveDir(Context context, String tag) {

		String baseDir = "";
		File parentDir = null;

		if (isExternalStorageMounted()) {
			if (tag.equals(downloadsDirName)) {
				parentDir = context.getExternalFilesDir(null);
			} else {
				parentDir = context.getExternalCacheDir();
			}
		} else {
			parentDir = context.getCacheDir();
		}

		baseDir = ensureDirPath(new File(parentDir, tag));
		return baseDir;

	}

	public static boolean isExternalStorageMounted() {
		if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			return false;
		} else
			return true;
	}

	public static final String getDownloadsDir(Context context) {
		return resolveDir(context, downloadsDirName);
	}

	public CacheDirs(Context context) {
		if (cacheDir == null) {
			String cacheDirPath = resolveDir(context, cacheDirName);
			if (cacheDirPath != "") {
				cacheDir = new File(cacheDirPath);
			} else {
				cacheDir = null;
			}
		}
	}

	/**
	 * Returns null when the cache directory could not be resolved.
	 */
	public File fileForKey(String key) {
		File result = null;
		if (cacheDir != null) {
			// Keys with equal hashCode share one file; names can be negative, e.g. "-1234".
			String fileName = String.valueOf(key.hashCode());
			result = new File(cacheDir, fileName);
		}
		return result;
	}
}
