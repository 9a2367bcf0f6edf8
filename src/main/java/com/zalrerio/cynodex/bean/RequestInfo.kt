/*
 * Pairs a Data payload with an info string and integer status.
 */
package com.zalrerio.cynodex.bean

data class RequestInfo(
    val data: Data,
    val info: String,
    val status: Int
)
