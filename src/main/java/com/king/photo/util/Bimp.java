package com.king.photo.util;

import java.util.ArrayList;

/**
 * The pictures picked so far, shared by the form and the album and gallery screens.
 */
public class Bimp {
    /** How many of tempSelectBitmap the form has shown. */
    public static int max = 0;
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
}
