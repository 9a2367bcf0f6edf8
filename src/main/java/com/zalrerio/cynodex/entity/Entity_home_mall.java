/*
 * Holds a home mall section; list starts as an empty ArrayList, so it is non-null unless
 * reassigned.
 */
package com.zalrerio.cynodex.entity;

import java.util.ArrayList;
import java.util.List;

public class Entity_home_mall {
    public String name;
    public String identify;// 0 —— 1个，1 —— 2个，2 —— 3个
    public int id;
    public List<Entity_ad> list = new ArrayList<Entity_ad>();
    public int style;
}
