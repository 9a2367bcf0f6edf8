/*
 * Bill record whose id, type text, title and content are public fields.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_bills implements Serializable {
    public String id;
    public String bill_type_text, title,content;
}
