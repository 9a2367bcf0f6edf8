/*
 * Public pair of strings, a quantity and a name, with no logic.
 */
package com.zalrerio.cynodex.home_page.entity;

/**
 * 菜单介绍
 */

public class Entity_display_quantity {
    public String quantity, name;
}
