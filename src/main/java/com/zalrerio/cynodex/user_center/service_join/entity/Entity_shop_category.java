/*
 * Bean pairing an attribute value string with a checked flag, which starts false until
 * setIs_checked changes it.
 */
package com.zalrerio.cynodex.user_center.service_join.entity;

import java.io.Serializable;

public class Entity_shop_category implements Serializable {
    private String attr_value;
    private boolean is_checked;

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }


    /**
     * Named isIs_checked so bean tools map it to the is_checked property.
     */
    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}
