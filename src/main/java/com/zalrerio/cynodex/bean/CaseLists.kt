/*
 * One case entry: id, title, logo, description and status, all strings.
 */
package com.zalrerio.cynodex.bean

data class CaseLists(val id:String,val case_title:String,val case_logo:String,val case_desc:String,val case_status:String)
