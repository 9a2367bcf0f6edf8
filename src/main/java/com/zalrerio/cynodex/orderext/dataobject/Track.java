/*
 * Serializable tracking entry pairing a text line with its time string.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class Track implements Serializable {
    public String track_content;
    public String track_time;
}
