/*
 * Holds twelve optional style values and converts them to and from a flat list of Integers, so the
 * whole set can travel as one list value. toIntegerList and fromIntegerList use the same fixed
 * positions, 0 through 11, in field declaration order. A field added or moved must be changed in
 * both methods together.
 */
package com.velteno.libterms;

import java.util.ArrayList;

/**
 * Optional styling of the terms screen and its dialogs: drawable resource ids and ARGB colours.
 * A null field keeps the layout's own styling.
 */
public final class UiConfig {
    public Integer ageSeekTextBackground;
    public Integer seekBarThumb;
    public Integer seekBarProgressDrawable;
    public Integer acceptButtonBackground;
    public Integer declineButtonBackground;
    public Integer mainLayoutBackground;
    public Integer labelTextColor;
    public Integer linkTextColor;
    public Integer acceptButtonTextColor;
    public Integer declineButtonTextColor;
    public Integer ageSeekTextColor;
    public Integer messageTextColor;

    /**
     * Builds a list of exactly twelve entries. Null fields stay in the list as null elements, so
     * the positions never shift.
     */
    public ArrayList<Integer> toIntegerList() {
        ArrayList<Integer> values = new ArrayList<Integer>();
        values.add(ageSeekTextBackground);
        values.add(seekBarThumb);
        values.add(seekBarProgressDrawable);
        values.add(acceptButtonBackground);
        values.add(declineButtonBackground);
        values.add(mainLayoutBackground);
        values.add(labelTextColor);
        values.add(linkTextColor);
        values.add(acceptButtonTextColor);
        values.add(declineButtonTextColor);
        values.add(ageSeekTextColor);
        values.add(messageTextColor);
        return values;
    }

    /**
     * Reads positions 0 to 11 into a new config. A list with fewer than twelve elements throws
     * IndexOutOfBoundsException, and elements after index 11 are ignored.
     */
    public static UiConfig fromIntegerList(ArrayList<Integer> values) {
        UiConfig config = new UiConfig();
        config.ageSeekTextBackground = values.get(0);
        config.seekBarThumb = values.get(1);
        config.seekBarProgressDrawable = values.get(2);
        config.acceptButtonBackground = values.get(3);
        config.declineButtonBackground = values.get(4);
        config.mainLayoutBackground = values.get(5);
        config.labelTextColor = values.get(6);
        config.linkTextColor = values.get(7);
        config.acceptButtonTextColor = values.get(8);
        config.declineButtonTextColor = values.get(9);
        config.ageSeekTextColor = values.get(10);
        config.messageTextColor = values.get(11);
        return config;
    }
}
