/*
 * Data class holding a single company id, kept as a string.
 */
package com.zalrerio.cynodex.bean

data class Data(val company_id: String)
