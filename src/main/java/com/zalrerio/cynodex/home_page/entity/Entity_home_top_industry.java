/*
 * Holds an industry label and a selection flag, so a list of these can mark which entry is
 * currently chosen.
 */
package com.zalrerio.cynodex.home_page.entity;

/**
 * 首页顶部行业
 */

public class Entity_home_top_industry {

    private String industry;
    private boolean isSelect;

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
