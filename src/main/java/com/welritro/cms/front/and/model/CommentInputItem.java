/*
 * ContentItem subtype whose constructor sets itemType to 2; it adds no fields.
 */
package com.welritro.cms.front.and.model;

public class CommentInputItem extends ContentItem {

    public CommentInputItem() {
        itemType = 2;
    }

}
