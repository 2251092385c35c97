/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.welritro.cms.front.and.core;

public class EmptyHolder {
}
