package com.zalrerio.cynodex.bean

/**
 * 描述:案例bean
 */
data class CaseList(val data: Data5, val info: String, val status: Int)
