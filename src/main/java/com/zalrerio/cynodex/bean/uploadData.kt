/*
 * Holds a single non-null url String; UploadBean nests it as its data property.
 */
package com.zalrerio.cynodex.bean

data class uploadData(
    val url: String
)
