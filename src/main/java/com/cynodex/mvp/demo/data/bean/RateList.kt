/*
 * Wraps one RateListData payload together with an info string and status code.
 */
package com.cynodex.mvp.demo.data.bean

data class RateList(
    val data: RateListData,
    val info: String,
    val status: Int
)
