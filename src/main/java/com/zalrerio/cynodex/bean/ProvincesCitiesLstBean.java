/*
 * Wraps the province list behind one getter that returns the stored list. Each entry is an
 * Entity_province, the same type used in PerfectBean's pca_data.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import com.zalrerio.cynodex.user_center.entity.Entity_province;
import java.util.List;

/**
 * The provinces with their cities (Xdb/Demand/pc_json_data).
 */
public class ProvincesCitiesLstBean extends BaseBean {
    private List<Entity_province> list;

    public List<Entity_province> getList() {
        return list;
    }

}
