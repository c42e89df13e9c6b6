package com.miletra.citybaobase.base.utils;

public class StringUtil {

    /**
     * True for null and for text that is empty once surrounding spaces are removed.
     */
    public static boolean isEmptyAfterTrim(String str) {
        return str == null || str.trim().isEmpty();
    }
}
