/*
 * Empty ContentItem subtype that inherits every default, including itemType 1.
 */
package com.welritro.cms.front.and.model;

public class PlaceholderItem extends ContentItem {
}
