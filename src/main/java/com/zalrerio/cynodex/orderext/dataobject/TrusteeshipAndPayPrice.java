/*
 * Serializable holder for two string lists, one for trusteeship entries and one for pay entries.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;
import java.util.ArrayList;

public class TrusteeshipAndPayPrice implements Serializable {
    public ArrayList<String> trusteeship;
    public ArrayList<String> pay;
}
