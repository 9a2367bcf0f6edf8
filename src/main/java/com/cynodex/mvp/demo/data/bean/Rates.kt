/*
 * Holds one entry in RateListData.rate_lists, with its author's details, its text and nested
 * Replys.
 */
package com.cynodex.mvp.demo.data.bean

/**
 * goods_point is the only var, so only it can change after construction.
 */
data class Rates(
    val rate_id: String,
    var goods_point: String,
    val rate_rate_count: String,
    val rate_content: String,
    val create_time: String,
    val user_id: String,
    val user_head_thumb: String,
    val user_nick_name: String,
    val is_author: Int,
    val is_fav: Int,
    val reply_lists: List<Replys>
)
