/*
 * Holds four independent String values, a quote price and the materials, manpower and design
 * values, with no link between them.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;

import java.io.Serializable;

public class QuoteDateBean extends BaseBean implements Serializable{


    /**
     * quote_price is not computed from the other three; any check that they add up requires the
     * caller to parse each String.
     */
    private String quote_price;
    private String materials;
    private String manpower;
    private String design;

    public String getQuote_price() {
        return quote_price;
    }

    public void setQuote_price(String quote_price) {
        this.quote_price = quote_price;
    }

    public String getMaterials() {
        return materials;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public String getManpower() {
        return manpower;
    }

    public void setManpower(String manpower) {
        this.manpower = manpower;
    }

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }
}
