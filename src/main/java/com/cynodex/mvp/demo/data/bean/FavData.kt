/*
 * Two integer flags, is_fav and is_like, carried inside a Favbean.
 */
package com.cynodex.mvp.demo.data.bean

data class FavData(
    val is_fav: Int,
    val is_like: Int
)
