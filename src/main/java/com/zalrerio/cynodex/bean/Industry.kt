package com.zalrerio.cynodex.bean

/**
 * EventBus event: the industry picked in IndustryDialog.
 */
data class Industry(val industryId: Int, val industryName: String)
