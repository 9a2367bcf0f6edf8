/*
 * Wraps one FavData payload together with an info string and status code.
 */
package com.cynodex.mvp.demo.data.bean

data class Favbean(
    val data: FavData,
    val info: String,
    val status: Int
)
