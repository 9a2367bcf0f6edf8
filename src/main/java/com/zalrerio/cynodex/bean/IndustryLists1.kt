/*
 * Data class pairing a String id with an industry_name string.
 */
package com.zalrerio.cynodex.bean

data class IndustryLists1(val id : String,val industry_name : String)
