/*
 * Holds one industry entry: id, name and icon, all as strings.
 */
package com.cynodex.mvp.demo.data.bean

data class industryData(
        val id : String,
        val industry_name : String,
        val industry_icon : String
)
