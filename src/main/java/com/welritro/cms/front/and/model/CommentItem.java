/*
 * ContentItem subtype that only sets itemType to 2 on construction.
 */
package com.welritro.cms.front.and.model;

public class CommentItem extends ContentItem {

    public CommentItem() {
        itemType = 2;
    }

}
