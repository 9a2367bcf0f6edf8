/*
 * Groups an industry id and a project name with a list of PerfectBean's nested case entries; it is
 * Serializable but does not extend BaseBean.
 */
package com.zalrerio.cynodex.bean;

import java.io.Serializable;
import java.util.List;

public class PerfectInfoLstBean implements Serializable{


    private String industry_id;
    private String project_name;
    /**
     * Serializing this object also serializes each list element, so every element must be
     * Serializable too.
     */
    private List<PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean> list;

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public String getIndustry_id() {
        return industry_id;
    }
    public List<PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean> getList() {
        return list;
    }

    public void setList(List<PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean> list) {
        this.list = list;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }
}
