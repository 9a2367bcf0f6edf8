/*
 * Serializable side-menu category; Constants fills only name and remark, and isSelected holds the
 * selection state for the view.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;

public class Entity_xdb_sideslip_left_category implements Serializable {
    public String name;
    public String remark;
    public boolean isSelected;
    public int cat_id;
    public int type;
    public int attr_id;
    public String attr_str;
    public String attr_value;
}
