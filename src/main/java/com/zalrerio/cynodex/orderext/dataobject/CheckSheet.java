/*
 * Serializable name and URL pair for a single check sheet document.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class CheckSheet implements Serializable {
    public String sheet_name;
    public String sheet_url;
}
