package com.king.photo.util;

/**
 * The most pictures a form takes (the form sets it before picking).
 */
public class PublicWay {
    public static int num = 9;
}
