/*
 * Round-trips ContentItem records through the keystore and wishlist tables of ContentDatabase.
 * item builds a fully filled record whose field values come from its id, so each assertion shows
 * which stored field came back where. The keystore test saves a record, updates it with a column
 * map, bulk-inserts a purchased item with an option, and then checks that a bulk insert that fails
 * on another thread leaves the database readable. The wishlist test saves, lists and removes
 * entries, and shows that the two tables are kept apart.
 */
package com.welritro.cms.front.and.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.ContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {
    /**
     * Each test instance opens its own ContentDatabase on the application context.
     */
    private final ContentDatabase db = new ContentDatabase(RuntimeEnvironment.getApplication());

    private static ContentItem item(String id) {
        ContentItem item = new ContentItem();
        item.dealId = id;
        item.phone = "k" + id;
        item.email = "2048";
        item.description = "Film " + id;
        item.title = "video";
        item.expiry = id + ".3gp";
        item.header = "http://img/" + id + ".png";
        item.timeoutMs = "3";
        item.time = "30";
        item.closeMarker = "sku" + id;
        item.slug = "p" + id;
        item.openMarker = "txn" + id;
        item.label = "com.example";
        item.limit = "1";
        return item;
    }

    @Test
    public void keystoreRoundTrip() throws Exception {
        long before = System.currentTimeMillis();
        db.saveKeystoreItem(item("101"));
        ContentItem back = db.getKeystoreItem("101");
        assertEquals("k101", back.phone);
        assertEquals("Film 101", back.description);
        assertEquals("101.3gp", back.expiry);
        // The header URL that was saved comes back in oldPrice, and website reads "-1" for a plain
        // save.
        assertEquals("http://img/101.png", back.oldPrice);
        assertEquals("-1", back.website);
        assertEquals("30", back.time);
        assertEquals("sku101", back.closeMarker);
        assertEquals("p101", back.slug);
        assertEquals("txn101", back.openMarker);
        assertEquals("1", back.limit);
        // 3 × 86,400,000 ms is 259,200,000 ms, so updatedAt must be at least three days past the
        // time captured before saving.
        assertTrue(back.updatedAt >= before + 3L * 86400000L);

        HashMap<String, String> values = new HashMap<String, String>();
        values.put("contentID", "101");
        values.put("downloadStatus", "2");
        values.put("seekTo", "1500");
        // The update is keyed by contentID and returns the number of rows changed. downloadStatus
        // comes back in website and seekTo in score, while columns not in the map, such as
        // closeMarker, keep their values.
        assertEquals(1, db.updateKeystoreItem(values));
        back = db.getKeystoreItem("101");
        assertEquals("2", back.website);
        assertEquals("1500", back.score);
        assertEquals("sku101", back.closeMarker);

        ContentItem bought = item("102");
        ContentModel option = new ContentModel();
        option.closeMarker = "sku102b";
        option.slug = "p102b";
        bought.options.add(option);
        ArrayList<ContentItem> owned = new ArrayList<ContentItem>();
        owned.add(bought);
        db.bulkInsertKeystore(owned);
        // For a bought item with an option, the option's closeMarker replaces the item's own, and
        // website reads "2".
        assertEquals("sku102b", db.getKeystoreItem("102").closeMarker);
        assertEquals("2", db.getKeystoreItem("102").website);
        assertEquals(2, db.getAllKeystoreItems().size());
        assertNull(db.getKeystoreItem("103"));

        // A sync thread whose insert fails on a null image ends its transaction, so others still read.
        ContentItem noImage = item("103");
        noImage.oldPrice = null;
        owned.set(0, noImage);
        // The thread catches the expected exception so it ends normally, and join makes sure it
        // has ended before the read starts.
        Thread sync = new Thread(() -> {
            try {
                db.bulkInsertKeystore(owned);
            } catch (IllegalArgumentException expected) {
            }
        });
        sync.start();
        sync.join();
        // The read runs on yet another thread with a five-second limit, so a blocked database
        // fails the test instead of hanging it. The count staying at 2 shows that 103 was not
        // added.
        FutureTask<Integer> read = new FutureTask<Integer>(() -> db.getAllKeystoreItems().size());
        new Thread(read).start();
        assertEquals(2, (int) read.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void wishlistRoundTrip() {
        db.saveWishlistItem(item("201"));
        db.saveWishlistItem(item("202"));
        assertEquals("Film 201", db.getWishlistItem("201").description);
        ArrayList<ContentItem> all = db.getAllWishlistItems();
        assertEquals(2, all.size());
        // getAllWishlistItems returns entries in the order they were saved, so 202 is second.
        assertEquals("http://img/202.png", all.get(1).header);
        assertTrue(db.removeFromWishlist("201"));
        assertNull(db.getWishlistItem("201"));
        assertEquals(1, db.getAllWishlistItems().size());
        // 202 was only wishlisted, so the keystore has no row for it.
        assertNull(db.getKeystoreItem("202"));
    }
}
