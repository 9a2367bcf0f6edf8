/*
 * Immutable data holder that keeps every scalar field as a String, plus a mutable list of
 * CasePicsArr.
 */
package com.zalrerio.cynodex.bean

/**
 * Numeric-looking fields such as price and area stay Strings, so callers must parse them.
 */
data class Data6(val id : String,val new_company_id : String,val user_id : String,val child_industry_id : String,val case_title : String,
                 val case_status : String,val case_logo : String,val case_addr : String,val case_area : String,
                 val case_price : String,val case_desc : String,val create_time : String,
                val case_pics_arr : MutableList<CasePicsArr>)
