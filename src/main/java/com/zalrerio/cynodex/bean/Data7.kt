/*
 * Data class holding four String fields, compared by value through generated equals.
 */
package com.zalrerio.cynodex.bean

data class Data7(val id : String,val enter_status : String,val datum_status : String,val company_type : String)
