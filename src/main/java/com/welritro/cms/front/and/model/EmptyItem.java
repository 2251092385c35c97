/*
 * ContentItem subtype marked with itemType 2 and no further fields.
 */
package com.welritro.cms.front.and.model;

public class EmptyItem extends ContentItem {

    public EmptyItem() {
        itemType = 2;
    }

}
