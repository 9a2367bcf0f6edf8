/*
 * Category entry with an id, a name and an int type, all held in public fields.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_fashion_new_category implements Serializable{
    public int cat_id;
    public String name;
    public int type;
//    1-正常 2-家居
}
