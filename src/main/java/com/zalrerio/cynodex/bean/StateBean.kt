/*
 * Wraps a Data7 value alongside an info string and integer status.
 */
package com.zalrerio.cynodex.bean

data class StateBean(
    val data: Data7,
    val info: String,
    val status: Int
)
