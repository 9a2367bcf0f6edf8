/*
 * Holds one page of Rates entries, with page and max_page numbers and video_rate_count as text.
 */
package com.cynodex.mvp.demo.data.bean

data class RateListData(
    val video_rate_count: String,
    val page: Int,
    val max_page: Int,
    val rate_lists: List<Rates>
)
