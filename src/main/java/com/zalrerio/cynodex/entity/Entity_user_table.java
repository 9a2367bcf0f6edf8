/*
 * Plain public-field row with id, an int icon, name, count and tag, and no logic.
 */
package com.zalrerio.cynodex.entity;

/**
 * 会员中心
 */
public class Entity_user_table {
    public int id;
    public int icon;
    public String name;
    public int count;
    public int tag;
}
