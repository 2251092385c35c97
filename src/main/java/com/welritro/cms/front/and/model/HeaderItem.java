/*
 * ContentItem subtype whose constructor sets itemType to 10.
 */
package com.welritro.cms.front.and.model;

public class HeaderItem extends ContentItem {

    public HeaderItem() {
        itemType = 10;
    }

}
