/*
 * ContentItem subtype that sets itemType to 1, matching the default.
 */
package com.welritro.cms.front.and.model;

public class ItemTypeOne extends ContentItem {

    public ItemTypeOne() {
        itemType = 1;
    }

}
