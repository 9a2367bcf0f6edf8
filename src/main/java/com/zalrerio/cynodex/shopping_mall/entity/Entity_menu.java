/*
 * Menu entry pairing a label string with an int icon id.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_menu implements Serializable{
    public String menu;
    public int icon_id;
}
