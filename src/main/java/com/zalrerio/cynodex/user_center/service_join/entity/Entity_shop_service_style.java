/*
 * Public-field record for one attribute: ids, multi-select flags, and options both as strings and
 * as Entity_shop_category items.
 */
package com.zalrerio.cynodex.user_center.service_join.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Entity_shop_service_style implements Serializable {

    public String attr_value;
    public String attr_name;
    public int id;
    public int cat_id;
    public int multi;
    public List<String> value;
    /**
     * Only values starts as an empty list; value starts null.
     */
    public List<Entity_shop_category> values = new ArrayList<>();
    public int is_multi_select;
}
