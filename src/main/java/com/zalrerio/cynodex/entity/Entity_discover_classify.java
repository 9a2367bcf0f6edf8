/*
 * Serializable pair of a numeric type id and its display name.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;

public class Entity_discover_classify implements Serializable {
    public int type_id;
    public String type_name;
}
