package com.zalrerio.cynodex.bean

/**
 * 描述:机构数据bean
 */
data class Data3(val new_company: NewCompany1, val user: User)
