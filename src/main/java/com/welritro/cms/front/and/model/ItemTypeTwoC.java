/*
 * ContentItem subtype whose constructor assigns itemType the value 2.
 */
package com.welritro.cms.front.and.model;

public class ItemTypeTwoC extends ContentItem {

    public ItemTypeTwoC() {
        itemType = 2;
    }

}
