/*
 * Persists content items in SQLite (file sf.db, schema version 4) in two tables, keystore and
 * wishlist, which have the same columns and are each keyed by contentID. The save methods map
 * ContentItem fields onto columns and replace one row. bulkInsertKeystore writes a whole list in
 * one transaction, and updateKeystoreItem changes only the columns named in a map. The getters
 * rebuild items by column position as fixed in onCreate. The read and write methods are
 * synchronized on the helper instance, so calls through one instance run one at a time.
 */
package com.welritro.cms.front.and.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentDatabase extends SQLiteOpenHelper {

	private static final String LOG_TAG = null;

	public ContentDatabase(Context context) {
		// Version 4 drives SQLiteOpenHelper: a fresh install calls onCreate, and an existing file
		// with a lower stored version calls onUpgrade on first open.
		super(context, "sf.db", null, 4);
		Log.d(LOG_TAG, "Created");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order fixes the indexes every reader uses: contentID 0, key 1, fileSize 2,
		// fileName 3, contType 4, fileLocalName 5, image 6, downloadStatus 7, days 8, plays 9,
		// time 10, expDate 11, iapID 12, priceID 13, txnID 14, seekTo 15, pkg 16, licType 17. All
		// columns are TEXT, so numbers are stored and read as strings; keystore's licType defaults
		// to '2'.
		db.execSQL("CREATE TABLE keystore (contentID TEXT PRIMARY KEY NOT NULL,"
				+ "key TEXT,fileSize TEXT,fileName TEXT,contType TEXT,fileLocalName TEXT,image TEXT,downloadStatus "
				+ "TEXT,days TEXT,plays TEXT,time TEXT, expDate TEXT,iapID TEXT,priceID TEXT,txnID TEXT, seekTo TEXT,pkg TEXT,licType TEXT DEFAULT '2')");

		// wishlist mirrors keystore's columns, but its licType has no default; "if not exists"
		// lets onUpgrade issue the same statement without failing when the table is already there.
		db.execSQL("CREATE TABLE if not exists wishlist (contentID TEXT PRIMARY KEY NOT NULL,"
				+ "key TEXT,fileSize TEXT,fileName TEXT,contType TEXT,fileLocalName TEXT,image TEXT,downloadStatus "
				+ "TEXT,days TEXT,plays TEXT,time TEXT, expDate TEXT,iapID TEXT,priceID TEXT,txnID TEXT, seekTo TEXT,pkg TEXT,licType TEXT)");

	}

	/**
	 * Returns now plus days × 86,400,000 ms, e.g. "2" gives now + 172,800,000. If days is null or
	 * not a whole number, parseLong throws after expiryTime already holds now, so the result is
	 * the current time.
	 */
	private long expiryFromDays(String days) {
		long expiryTime = 0;
		try {
			expiryTime = System.currentTimeMillis();
			expiryTime = expiryTime + ((long) Long.parseLong(days) * (1000 * 60 * 60 * 24));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return expiryTime;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		try {
			// The ALTER runs for any upgrade, whatever oldVersion was; if licType already exists,
			// SQLite rejects the duplicate column and the exception is caught and printed.
			if (newVersion > oldVersion) {
				String query = "ALTER TABLE keystore ADD COLUMN licType TEXT DEFAULT '2'";
				db.execSQL(query);

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		// A separate try, so the wishlist table is still created when the ALTER above fails.
		try {
			String query = "CREATE TABLE if not exists wishlist (contentID TEXT PRIMARY KEY NOT NULL,"
					+ "key TEXT,fileSize TEXT,fileName TEXT,contType TEXT,fileLocalName TEXT,image TEXT,downloadStatus "
					+ "TEXT,days TEXT,plays TEXT,time TEXT, expDate TEXT,iapID TEXT,priceID TEXT,txnID TEXT, seekTo TEXT,pkg TEXT,licType TEXT)";
			db.execSQL(query);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Inserts or replaces the keystore row for item.dealId and returns the new row id, or -1 when
	 * replace fails. The database is closed afterwards; the next call reopens it through
	 * getWritableDatabase.
	 */
	public synchronized long saveKeystoreItem(ContentItem item) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("contentID", item.dealId);
		values.put("key", item.phone);
		values.put("fileSize", item.email);
		values.put("fileName", item.description);
		values.put("contType", item.title);
		values.put("fileLocalName", item.expiry);
		// image takes oldPrice when it starts with "http", else header when that does; with
		// neither, image is left out and the replacing row gets NULL there.
		if (item.oldPrice != null && item.oldPrice.startsWith("http")) {
			values.put("image", item.oldPrice);
		} else if (item.header != null && item.header.startsWith("http")) {
			values.put("image", item.header);
		}

		// Each save resets downloadStatus to "-1". timeoutMs fills days and also drives expDate,
		// e.g. "7" stores expDate as now + 604,800,000 ms.
		values.put("downloadStatus", "-1");
		values.put("days", item.timeoutMs);
		values.put("plays", item.connectTimeoutMs);
		values.put("time", item.time);
		values.put("expDate", "" + expiryFromDays(item.timeoutMs));
		values.put("iapID", item.closeMarker);
		values.put("priceID", item.slug);
		values.put("txnID", item.openMarker);
		values.put("seekTo", item.score);
		values.put("pkg", item.label);
		values.put("licType", item.limit);

		long id = db.replace("keystore", null, values);
		db.close();
		return id;

	}

	/**
	 * Same field-to-column mapping as saveKeystoreItem, written to wishlist.
	 */
	public synchronized long saveWishlistItem(ContentItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("contentID", item.dealId);
		values.put("key", item.phone);
		values.put("fileSize", item.email);
		values.put("fileName", item.description);
		values.put("contType", item.title);
		values.put("fileLocalName", item.expiry);
		if (item.oldPrice != null && item.oldPrice.startsWith("http")) {
			values.put("image", item.oldPrice);
		} else if (item.header != null && item.header.startsWith("http")) {
			values.put("image", item.header);
		}

		values.put("downloadStatus", "-1");
		values.put("days", item.timeoutMs);
		values.put("plays", item.connectTimeoutMs);
		values.put("time", item.time);
		values.put("expDate", "" + expiryFromDays(item.timeoutMs));
		values.put("iapID", item.closeMarker);
		values.put("priceID", item.slug);
		values.put("txnID", item.openMarker);
		values.put("seekTo", item.score);
		values.put("pkg", item.label);
		values.put("licType", item.limit);
		// Inserting Row

		long id = db.replace("wishlist", null, values);
		db.close();
		return id;

	}

	/**
	 * Writes all items through one compiled statement in one transaction. bindString rejects null,
	 * so every bound field must be non-null. On an exception, setTransactionSuccessful is skipped,
	 * endTransaction rolls back every row, and the exception reaches the caller. Unlike the single
	 * saves, downloadStatus is "2", image is always oldPrice, and txnID and seekTo are "0".
	 */
	public synchronized void bulkInsertKeystore(ArrayList<ContentItem> items) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.beginTransaction();
		SQLiteStatement stmt2 = db
				.compileStatement("Insert or Replace into keystore (contentID ,key ,fileSize ,fileName ,contType ,"
						+ "fileLocalName ,image ,  downloadStatus, days , plays ,time ,expDate ,iapID ,priceID ,txnID ,seekTo ,pkg ,licType) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		try {
			for (int i = 0; i < items.size(); i++) {
				ContentItem item = items.get(i);
				// This overwrites the caller's closeMarker and slug with the first option's.
				if (item.options != null && item.options.size() > 0) {
					item.closeMarker = item.options.get(0).closeMarker;
					item.slug = item.options.get(0).slug;
				}

				stmt2.bindString(1, item.dealId);
				stmt2.bindString(2, item.phone);
				stmt2.bindString(3, item.email);
				stmt2.bindString(4, item.description);
				stmt2.bindString(5, item.title);
				stmt2.bindString(6, item.expiry);
				stmt2.bindString(7, item.oldPrice);
				stmt2.bindString(8, "2");
				stmt2.bindString(9, item.timeoutMs);
				stmt2.bindString(10, item.connectTimeoutMs);
				stmt2.bindString(11, item.time);
				stmt2.bindString(12, "" + expiryFromDays(item.timeoutMs));
				stmt2.bindString(13, item.closeMarker);
				stmt2.bindString(14, item.slug);
				stmt2.bindString(15, "0");
				stmt2.bindString(16, "0");
				stmt2.bindString(17, item.label);
				stmt2.bindString(18, item.limit);

				stmt2.execute();
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			stmt2.close();
		}

	}

	/**
	 * Updates the row whose contentID equals items.get("contentID"), using only the column keys
	 * checked below; iapID, priceID, txnID and any other key are ignored. Returns the number of
	 * rows changed, or 0 when anything throws, including for a null map or a map that names none
	 * of the checked columns.
	 */
	public synchronized int updateKeystoreItem(HashMap<String, String> items) {

		int val = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			if (items != null && items.size() > 0) {
				if (items.containsKey("key"))
					values.put("key", items.get("key"));
				if (items.containsKey("fileSize"))
					values.put("fileSize", items.get("fileSize"));
				if (items.containsKey("fileName"))
					values.put("fileName", items.get("fileName"));
				if (items.containsKey("contType"))
					values.put("contType", items.get("contType"));
				if (items.containsKey("fileLocalName"))
					values.put("fileLocalName", items.get("fileLocalName"));
				if (items.containsKey("image"))
					values.put("image", items.get("image"));
				if (items.containsKey("downloadStatus"))
					values.put("downloadStatus", items.get("downloadStatus"));
				if (items.containsKey("days")) {
					values.put("days", items.get("days"));
				}
				if (items.containsKey("plays"))
					values.put("plays", items.get("plays"));

				if (items.containsKey("time"))
					values.put("time", items.get("time"));

				if (items.containsKey("seekTo"))
					values.put("seekTo", items.get("seekTo"));
				if (items.containsKey("pkg"))
					values.put("pkg", items.get("pkg"));
				if (items.containsKey("licType"))
					values.put("licType", items.get("licType"));

				if (items.containsKey("expDate"))
					values.put("expDate", items.get("expDate"));

			}

			val = db.update("keystore", values, "contentID = ?", new String[] { items.get("contentID") });

		} catch (Exception e) {

		}

		return val;
	}

	/**
	 * Returns true even when no row matched, and false only when opening the database or the
	 * delete throws. A null id becomes the text "null" through String.valueOf.
	 */
	public synchronized boolean removeFromWishlist(String contentID) {
		boolean result = true;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			String query = "DELETE FROM  wishlist where contentID=?";
			Log.d("query", query);
			db.execSQL(query, new Object[] { String.valueOf(contentID) });

		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	/**
	 * Returns null when no row matches; contentID is the primary key, so the loop runs at most
	 * once. Fields are read by column index, so reordering the columns in onCreate would shift
	 * them.
	 */
	public synchronized ContentItem getKeystoreItem(String query) {
		String selectQuery = "SELECT * FROM keystore where contentID=?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(query) });
		ContentItem item = null;
		if (cursor.moveToFirst()) {
			do {
				item = new ContentItem();
				item.dealId = cursor.getString(0);
				item.phone = cursor.getString(1);

				item.email = cursor.getString(2);
				item.description = cursor.getString(3);
				item.title = cursor.getString(4);
				item.expiry = cursor.getString(5);
				item.oldPrice = cursor.getString(6);
				// Column 7 (downloadStatus) goes into website, and column 6 (image) into oldPrice.
				item.website = cursor.getString(7);
				item.timeoutMs = cursor.getString(8);
				item.connectTimeoutMs = cursor.getString(9);
				item.time = cursor.getString(10);
				// A NULL or non-numeric expDate makes Long.parseLong throw NumberFormatException
				// to the caller.
				item.updatedAt = Long.parseLong(cursor.getString(11));
				item.closeMarker = cursor.getString(12);
				item.slug = cursor.getString(13);
				item.openMarker = cursor.getString(14);
				item.score = cursor.getString(15);
				item.label = cursor.getString(16);
				item.limit = cursor.getString(17);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return item;

	}

	/**
	 * Same lookup and index mapping as getKeystoreItem, run against wishlist.
	 */
	public synchronized ContentItem getWishlistItem(String query) {
		String selectQuery = "SELECT * FROM wishlist where contentID=?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(query) });
		ContentItem item = null;
		if (cursor.moveToFirst()) {
			do {
				item = new ContentItem();
				item.dealId = cursor.getString(0);
				item.phone = cursor.getString(1);

				item.email = cursor.getString(2);
				item.description = cursor.getString(3);
				item.title = cursor.getString(4);
				item.expiry = cursor.getString(5);
				item.oldPrice = cursor.getString(6);
				item.website = cursor.getString(7);
				item.timeoutMs = cursor.getString(8);
				item.connectTimeoutMs = cursor.getString(9);
				item.time = cursor.getString(10);
				item.updatedAt = Long.parseLong(cursor.getString(11));
				item.closeMarker = cursor.getString(12);
				item.slug = cursor.getString(13);
				item.openMarker = cursor.getString(14);
				item.score = cursor.getString(15);
				item.label = cursor.getString(16);
				item.limit = cursor.getString(17);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return item;

	}

	/**
	 * Reads every row with the same index mapping; an empty table yields an empty list, not null.
	 */
	public synchronized ArrayList<ContentItem> getAllKeystoreItems() {

		String selectQuery = "SELECT * FROM keystore";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ContentItem> itemList = new ArrayList<ContentItem>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ContentItem item = new ContentItem();
				item.dealId = cursor.getString(0);
				item.phone = cursor.getString(1);

				item.email = cursor.getString(2);
				item.description = cursor.getString(3);
				item.title = cursor.getString(4);
				item.expiry = cursor.getString(5);
				item.oldPrice = cursor.getString(6);
				item.website = cursor.getString(7);
				item.timeoutMs = cursor.getString(8);
				item.connectTimeoutMs = cursor.getString(9);
				item.time = cursor.getString(10);
				item.updatedAt = Long.parseLong(cursor.getString(11));
				item.closeMarker = cursor.getString(12);
				item.slug = cursor.getString(13);
				item.openMarker = cursor.getString(14);
				item.score = cursor.getString(15);
				item.label = cursor.getString(16);
				item.limit = cursor.getString(17);

				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return itemList;
	}

	public synchronized ArrayList<ContentItem> getAllWishlistItems() {
		String selectQuery = "SELECT * FROM wishlist";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ContentItem> itemList = new ArrayList<ContentItem>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ContentItem item = new ContentItem();
				item.dealId = cursor.getString(0);
				item.phone = cursor.getString(1);
				item.email = cursor.getString(2);
				item.description = cursor.getString(3);
				item.title = cursor.getString(4);
				item.expiry = cursor.getString(5);
				item.oldPrice = cursor.getString(6);
				// Only this reader also copies image into header.
				item.header = cursor.getString(6);
				item.website = cursor.getString(7);
				item.timeoutMs = cursor.getString(8);
				item.connectTimeoutMs = cursor.getString(9);
				item.time = cursor.getString(10);
				item.updatedAt = Long.parseLong(cursor.getString(11));
				item.closeMarker = cursor.getString(12);
				item.slug = cursor.getString(13);
				item.openMarker = cursor.getString(14);
				item.score = cursor.getString(15);
				item.label = cursor.getString(16);
				item.limit = cursor.getString(17);

				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return itemList;
	}

}
