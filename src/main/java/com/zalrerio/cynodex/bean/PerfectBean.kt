/*
 * Gives every constructor parameter a default, so a no-argument DataBean() has empty strings,
 * empty lists and default-built nested objects. Only IndustryListsBean.is_checked and the fields
 * of CaseListsArrBean are var, so those are the only parts a screen can change in place.
 */
package com.zalrerio.cynodex.bean

import com.zalrerio.cynodex.user_center.entity.Entity_province
import java.io.Serializable

/**
 * The provider's profile form (HttpUtils getPerfectData): the choices (provinces, industries,
 * the region tree) and what the company already filled in.
 */
data class PerfectBean(val status: Int = 0, val info: String = "", val data: DataBean = DataBean()) {
    /**
     * Because is_checked is a var in the primary constructor of IndustryListsBean, it takes part
     * in equals and hashCode. Toggling it therefore changes both, so an entry must not be toggled
     * while it sits in a hash set or serves as a map key.
     */
    data class DataBean(
            val province_lists: List<ProvinceListsBean> = emptyList(),
            val industry_lists: List<IndustryListsBean> = emptyList(),
            val pca_data: List<Entity_province> = emptyList(),
            val new_company: NewCompanyBean = NewCompanyBean()
    ) {
        /**
         * This class is Serializable, as are the two industry classes and CaseListsArrBean, so all
         * of them can go through Java serialization. DataBean, NewCompanyBean and
         * CompanyCertArrBean are not Serializable.
         */
        data class ProvinceListsBean(val provinceid: String = "", val province: String = "") : Serializable

        /** is_checked 1 marks an industry the company picked (set by the screens). */
        data class IndustryListsBean(
                val id: String = "",
                val industry_name: String = "",
                var is_checked: Int = 0,
                val child_industry: MutableList<ChildIndustryBean> = mutableListOf()
        ) : Serializable {
            /**
             * child_industry is a MutableList of these, so children can be added to or removed
             * from an industry without building a new IndustryListsBean.
             */
            data class ChildIndustryBean(val id: String = "", val industry_name: String = "") : Serializable
        }

        /**
         * All fields are val, so the saved values are replaced through copy() rather than edited.
         * industry_ids_arr holds id strings, matching the string ids of IndustryListsBean, and
         * case_lists_arr is the only list whose items have var fields.
         */
        data class NewCompanyBean(
                val company_name: String = "",
                val company_logo: String = "",
                val company_intro: String = "",
                val company_services: String = "",
                val province: String = "",
                val provinceid: String = "",
                val city: String = "",
                val cityid: String = "",
                val region: String = "",
                val regionid: String = "",
                val detail_addr: String = "",
                val industry_ids_arr: List<String> = emptyList(),
                val company_cert_arr: List<CompanyCertArrBean> = emptyList(),
                val case_lists_arr: List<CaseListsArrBean> = emptyList()
        ) {
            /** A certificate picture and its review status. */
            data class CompanyCertArrBean(val url: String = "", val status: Int = 0)

            /** A case of the company; case_status "1" in review, "2" approved, "3" rejected. */
            data class CaseListsArrBean(
                    var id: String = "",
                    var project_name: String = "",
                    var case_logo: String = "",
                    var case_status: String = "",
                    var industry_id: String = "",
                    var child_industry_id: String = ""
            ) : Serializable
        }
    }
}
