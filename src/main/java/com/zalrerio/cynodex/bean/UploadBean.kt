/*
 * Wraps an uploadData value, which holds a url, with info and status.
 */
package com.zalrerio.cynodex.bean

data class UploadBean(
    val data: uploadData,
    val info: String,
    val status: Int
)
