/*
 * Immutable pair of id and mobile strings, compared by value.
 */
package com.zalrerio.cynodex.bean

data class User(
    val id: String,
    val mobile: String
)
