package com.zalrerio.cynodex.bean

/**
 * 描述:案例详情bean
 */
data class CaseDetail(val data: Data6, val info: String, val status: Int)
