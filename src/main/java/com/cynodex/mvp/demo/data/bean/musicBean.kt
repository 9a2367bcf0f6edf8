/*
 * Wraps a list of musicData entries with an info text and status.
 */
package com.cynodex.mvp.demo.data.bean

data class musicBean(
        val data: List<musicData>,
        val info: String,
        val status: Int
)
