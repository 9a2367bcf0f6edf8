/*
 * Payload of AddCase: first picture, plus case, record and industry ids.
 */
package com.zalrerio.cynodex.bean

data class Data2(val first_pic:String,val case_id:String,
                 val id:String,val industry_id: String, val child_industry_id: String
)
