/*
 * Immutable holder of eleven non-null String properties; being a data class, its equality,
 * hashCode and copy derive from all of them.
 */
package com.zalrerio.cynodex.bean

data class NewCompany1(
    val id: String,
    val company_type: String,
    val company_real_name: String,
    val id_card_num: String,
    val telephone: String,
    val id_card_front: String,
    val id_card_back: String,
    val estab_time: String,
    val register_authority: String,
    val register_money: String,
    val enter_status: String
)
