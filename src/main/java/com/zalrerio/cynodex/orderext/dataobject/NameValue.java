/*
 * Serializable name and value string pair, used as a list entry in OrderDetail.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class NameValue implements Serializable {
    public String name;
    public String value;
}
