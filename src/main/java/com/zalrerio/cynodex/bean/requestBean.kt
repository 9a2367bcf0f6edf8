/*
 * Same info and status shape as RequestInfo, but carrying a Data3 payload.
 */
package com.zalrerio.cynodex.bean

data class requestBean(
    val data: Data3,
    val info: String,
    val status: Int
)
