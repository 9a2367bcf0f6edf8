/*
 * Serializable attribute filter group with an int is_multi_select flag. values starts as an empty
 * list, while value has no initializer and stays null until assigned.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Entity_xdb_sideslip_right_category implements Serializable {
    public String attr_name;
    public int is_multi_select;
    public List<Entity_category> values = new ArrayList<Entity_category>();
    public int id;
    public int cat_id;
    public String attr_value;
    public List<String> value;
}
