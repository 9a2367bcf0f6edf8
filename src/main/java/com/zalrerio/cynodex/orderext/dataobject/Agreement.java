/*
 * Serializable holder for one agreement between two parties, with its document URL, attachment
 * list, effective date, period and list of add-on items.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;
import java.util.ArrayList;

public class Agreement implements Serializable{
    public String id;
    public String party_a;
    public String party_b;
    public String party_a_id;
    public String party_b_id;
    public String url;
    public ArrayList<String> attchement;
    public String effective_date;
    public String period;
    public String party_a_address;//甲方地址
    public ArrayList<AgreementItem> agreement_items;
}
