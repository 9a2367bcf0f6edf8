/*
 * Holds one reply under a Rates entry, naming sender and recipient, each with its own is_author
 * flag.
 */
package com.cynodex.mvp.demo.data.bean

data class Replys(
    val reply_content: String,
    val reply_to_user_id: String,
    val user_id: String,
    val user_nick_name: String,
    val is_author: Int,
    val reply_to_user_is_author: Int,
    val reply_to_user_nick_name: String
)
