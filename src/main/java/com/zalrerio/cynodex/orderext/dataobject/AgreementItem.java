/*
 * Serializable record of one add-on to an agreement; its status picks the label shown by the
 * agreement list views.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

/**
 * 协议附加
 */
public class AgreementItem implements Serializable{
    public int agreement_item_id;
    public String add_time;
    public String content;
    public int status;
    public int operator;
}
