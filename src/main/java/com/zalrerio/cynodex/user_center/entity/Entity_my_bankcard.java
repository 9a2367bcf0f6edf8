/*
 * Holds one bank card's icon, name, number and account text, plus an int id, page and max_page.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

public class Entity_my_bankcard implements Serializable {
    public String bank_icons;
    public String bank_name;
    public String bank_card_num;
    public String bank_account;
    public int id;
    public int page;
    public int max_page;
}
