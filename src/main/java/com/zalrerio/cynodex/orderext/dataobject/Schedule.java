/*
 * Serializable schedule record: a schedule text and its finish time string.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class Schedule implements Serializable {
    public String schedule;
    public String finish_time;
}
