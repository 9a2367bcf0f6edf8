package com.zalrerio.cynodex.bean

/**
 * 描述:添加案例bean
 */
data class AddCase(val data: Data2, val info: String, val status: Int)
