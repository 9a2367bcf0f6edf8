/*
 * Plain holder of up to three row texts; the two-argument constructor leaves textMiddle null, and
 * the three-argument one takes left, middle and right in that order.
 */
package com.zalrerio.cynodex.orderext.ui;

public class ItemObject {
    public String textLeft;
    public String textRight;
    public String textMiddle;

    public ItemObject(String textLeft, String textRight) {
        this.textLeft = textLeft;
        this.textRight = textRight;
    }

    public ItemObject(String textLeft, String textMiddle, String textRight) {
        this.textLeft = textLeft;
        this.textMiddle = textMiddle;
        this.textRight = textRight;
    }

}
