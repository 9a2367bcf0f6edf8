/*
 * Serializable record of one price sheet version, with its document URL, total price and the
 * amount written in words.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class PriceSheet implements Serializable {
    public String id;
    public int status;
    public String version;
    public String sheet_url;
    public String sheet_name;
    public String total_price;
    public String amount_in_words;
}
