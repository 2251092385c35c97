/*
 * Serializable holder of six string fields. Each field starts as an empty string, not null.
 */
package com.welritro.cms.front.and.model;

import java.io.Serializable;

public class ContentModel implements Serializable {

    public String type = "";
    public String closeMarker = "";
    public String currency = "";
    public String label = "";
    public String amount = "";
    public String slug = "";
}
