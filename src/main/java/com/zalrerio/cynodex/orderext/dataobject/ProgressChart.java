/*
 * Serializable milestone entry with predicted and finish times as strings and an integer is_view
 * flag.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class ProgressChart implements Serializable{
    public String progress_name;
    public String predict_time;
    public String identify;
    public int is_view;
    public String finish_time;
}
