/*
 * Serializable shipment record: carrier and tracking number, an inventory document, a list of
 * Track entries and the shipment's own CheckSheet.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;
import java.util.ArrayList;

public class Logistic implements Serializable {
    public String id;
    public String logistics_company;
    public String logistics_no;
    public String inventory_name;
    public String inventory_url;
    public ArrayList<Track> track_list;
    public CheckSheet check_sheet;
}
