/*
 * ContentItem subtype that adds no fields, constructor or methods.
 */
package com.welritro.cms.front.and.model;

public class ExtraItem extends ContentItem {
}
