/*
 * Serializable record for one piece of content: its text, prices, media, layout settings and
 * contact details, mostly strings with empty or fixed defaults. Static labels hold UI text shared
 * by all items. Identity is the pair dealId and categoryId. equals and hashCode use only those
 * two, so lists and hashed collections match items by id whatever their other fields hold.
 */
package com.welritro.cms.front.and.model;

import android.text.TextUtils;
import android.view.View;

import com.welritro.cms.front.and.AdSlot;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A content item
 */
public class ContentItem implements Serializable {

    /**
     * Static, so these labels are shared by every item and are not written during serialization.
     */
    public static String playLabel = "";
    public static String installLabel = "";
    public static String aboutLabel = "About";
    public static String termsLabel = "Terms of Service";
    public static String privacyLabel = "Privacy Policy";
    public static String eulaLabel = "End User License Agreement";
    public static String searchLabel = "";
    public static String redeemLabel = "";

    public String dealId = "0";
    public String categoryId = "0";

    public String title = "";
    public String displayType = "";
    public String description = "";
    public String shortDescription = "";
    public String longDescription = "";
    public String extraInfo = "";

    public String thumbUrl = "";
    public String oldPrice = "";
    public String discount = "";
    public String expiry = "";

    public int pageIndex = 1;
    public int count = 0;
    public float rating = 1;

    public String layoutType = "11";
    public String viewType = "1";
    public int columns = 1;
    /**
     * Defaults to 1; subclasses overwrite it in their constructors, for example HeaderItem sets
     * 10.
     */
    public int itemType = 1;
    public int versionCode = 0;
    public String label = "";
    public String tag = "";
    public String url = "";
    public boolean selected = false;
    /**
     * Transient, so serialization skips it and a deserialized item has a null view.
     */
    public transient View view = null;

    public String screenshotUrls = "";

    public boolean expanded = false;
    public String trailerUrl = "";
    public String scrollType = "";
    public ArrayList<ContentModel> options = new ArrayList<>();

    public String duration = "";
    public boolean hasCc = false;
    public boolean hasHd = false;
    public String note = "";

    public String year = "";
    public String region = "";
    public String city = "";
    public String address = "";
    public String phone = "";
    public String email = "";
    public String website = "";

    public String timeoutMs = "10000";
    public String connectTimeoutMs = "10000";
    public String time = "-1";
    public long createdAt = 0;
    public long updatedAt = 0;
    public boolean active = true;

    public String openMarker = "_SF_";
    public String closeMarker = "_SF_";

    public String slug = "";

    public String score = "0";
    public int selectedIndex = -1;
    public String limit = "2";

    public String header = "";
    public String footer = "";

    public String priority = "0";

    public boolean featured = false;

    public String author = "";

    public String source = "";
    public String category = "";
    public String badge = "DEAL";
    public boolean pinned = false;
    public ArrayList<AdSlot> ads = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // instanceof accepts subclasses, so a HeaderItem and an ItemTypeOne with the same ids are
        // equal; null gives false.
        if (!(obj instanceof ContentItem)) {
            return false;
        }

        ContentItem item = (ContentItem) obj;

        // TextUtils.equals treats two nulls as equal. For example, dealId "7" and categoryId "0"
        // on both items means equal, even if their titles differ.
        if (!TextUtils.equals(item.dealId, this.dealId) || !TextUtils.equals(item.categoryId, this.categoryId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items hash alike; null fields
        // are accepted.
        return java.util.Objects.hash(dealId, categoryId);
    }
}
