/*
 * Wraps a list of industryData entries with an info text and status.
 */
package com.cynodex.mvp.demo.data.bean

data class industry(
        val data: List<industryData>,
        val info: String,
        val status: Int
)
