/*
 * Holds string keys for the adapter: type names, and the single-letter level codes that each Item
 * carries as its level date, which getTimeLevel turns into an "about N ..." label.
 */
package com.drarilia.filesharing.adapter;

public class Constant {
    public final static String ITEM = "ITEM";
    public final static String IMAGE = "IMAGE";
    public final static String VIDEO = "VIDEO";
    public final static String MUSIC = "MUSIC";
    public final static String APK = "APK";
    public final static String TXT = "TXT";
    /**
     * Codes are compared with equals, so each must stay distinct. LEVEL_DATE_0 reads "about 1
     * minute" and LEVEL_DATE_MAX reads "earlier" in getTimeLevel.
     */
    public final static String LEVEL_DATE_0 = "a";
    public final static String LEVEL_DATE_1 = "b";
    public final static String LEVEL_DATE_2 = "c";
    public final static String LEVEL_DATE_3 = "d";
    public final static String LEVEL_DATE_4 = "e";
    public final static String LEVEL_DATE_5 = "f";
    public final static String LEVEL_DATE_6 = "g";
    public final static String LEVEL_DATE_7 = "h";
    public final static String LEVEL_DATE_8 = "i";
    public final static String LEVEL_DATE_9 = "k";
    public final static String LEVEL_DATE_10 = "l";
    public final static String LEVEL_DATE_11 = "m";
    public final static String LEVEL_DATE_12 = "n";
    public final static String LEVEL_DATE_13 = "o";
    public final static String LEVEL_DATE_14 = "p";
    public final static String LEVEL_DATE_15 = "q";
    public final static String LEVEL_DATE_16 = "r";
    public final static String LEVEL_DATE_17 = "s";
    public final static String LEVEL_DATE_18 = "t";
    public final static String LEVEL_DATE_MAX = "u";
}
