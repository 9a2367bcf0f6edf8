/*
 * Serializable holder for one honor entry with key, value, display, icon and identifier fields and
 * no logic.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.io.Serializable;

/**
 * 荣誉
 */

public class Entity_company_honor implements Serializable {

    public int key;
    public int show_type;
    public String value;
    public int icon_app;
    public int cert_id;
    public int shop_id;
}
