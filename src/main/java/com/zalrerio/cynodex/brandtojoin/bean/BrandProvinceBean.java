/*
 * Holds a brand's regions: a list of provinces, each with an id, a name and a state flag, and a
 * list of investment amounts, each an id with its text. The rows are plain holders. Getters return
 * the stored lists themselves and setters replace them. An unset list therefore reads as null, and
 * a change made through a returned list shows in every later read of the bean.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;
import java.util.List;

/** Provinces a brand recruits in and its investment amounts, for publishing a brand. */
public class BrandProvinceBean extends BaseBean {
    /**
     * Null until set; because the getter hands back this same list, a state written on one of its
     * rows stays in this bean for later readers.
     */
    private List<ProvinceListsBean> province_lists;
    private List<InvestmentListsBean> investment_lists;

    public List<ProvinceListsBean> getProvince_lists() {
        return province_lists;
    }

    public void setProvince_lists(List<ProvinceListsBean> province_lists) {
        this.province_lists = province_lists;
    }

    public List<InvestmentListsBean> getInvestment_lists() {
        return investment_lists;
    }

    public void setInvestment_lists(List<InvestmentListsBean> investment_lists) {
        this.investment_lists = investment_lists;
    }

    public static class ProvinceListsBean {
        private String provinceid;
        private String province;
        private int state; // 1 while checked

        public String getProvinceid() {
            return provinceid;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Unlike BrandTypeDataBean.InvestmentListsBean, this row has no state field, so it cannot mark
     * a choice by itself; the two are distinct types despite the shared name.
     */
    public static class InvestmentListsBean {
        private String id;
        private String investment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvestment() {
            return investment;
        }

        public void setInvestment(String investment) {
            this.investment = investment;
        }
    }
}
