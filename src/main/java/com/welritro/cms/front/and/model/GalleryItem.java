/*
 * ContentItem subtype setting itemType to 1, the same as the base default.
 */
package com.welritro.cms.front.and.model;

public class GalleryItem extends ContentItem {

    public GalleryItem() {
        itemType = 1;
    }

}
