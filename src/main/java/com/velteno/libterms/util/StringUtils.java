/*
 * Null-tolerant string helpers.
 */
package com.velteno.libterms.util;

public class StringUtils {
    /**
     * True for null, empty or all-whitespace input. " a " is not blank, because the loop stops at
     * the first non-whitespace character.
     */
    public static boolean isBlank(String string) {
        boolean result = true;
        if (string != null) {
            int strLen = string.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    if (!Character.isWhitespace(string.charAt(i))) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    public static String substringBetween(String string, String start, String end) {
        if(string == null || start == null || end == null) {
            return null;
        } else {
            int startIndex = string.indexOf(start);
            if(startIndex != -1) {
                // The end marker is searched for only after the first start match. Example:
                // ("defaultEulaUrl", "default", "Url") gives "Eula"; a missing marker or any null
                // argument gives null.
                int endIndex = string.indexOf(end, startIndex + start.length());
                if(endIndex != -1) {
                    return string.substring(startIndex + start.length(), endIndex);
                }
            }

            return null;
        }
    }
}
