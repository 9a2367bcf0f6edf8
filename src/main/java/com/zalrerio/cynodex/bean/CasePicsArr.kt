package com.zalrerio.cynodex.bean

/**
 * 描述:案例详情图片URL
 */
data class CasePicsArr(val url: String, val status: Int)
