/*
 * A serializable record of one ad placement: its time as text and as a number, its ids, its type
 * and whether it was shown.
 */
package com.welritro.cms.front.and;

import java.io.Serializable;

public class AdSlot implements Serializable {

    public String timeText = "";
    public long time = 0;
    public String adId = "";
    public String type = "";
    public String productId = "";
    public boolean shown = false;
}
