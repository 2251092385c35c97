/*
 * ContentItem subtype whose constructor sets itemType to 3.
 */
package com.welritro.cms.front.and.model;

public class ItemTypeThree extends ContentItem {

    public ItemTypeThree() {
        itemType = 3;
    }

}
