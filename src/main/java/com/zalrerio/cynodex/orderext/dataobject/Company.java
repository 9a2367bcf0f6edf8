/*
 * Serializable company summary; id is a string, kept apart from the integer real_company_id.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class Company implements Serializable {
    public String id;
    public int real_company_id; //实际的公司id
    public String logo;
    public String name;
    public int shop_level;
}
