package com.zalrerio.cynodex.bean

/**
 * The old home page (HttpUtils getHomeIndex): its sections in display order. model picks the
 * section kind (1 banner ... 9 industry banner), height is the section height in half-dp.
 */
data class HomePage(val status: Int = 0, val info: String = "", val data: List<DataBeanX> = emptyList()) {
    data class DataBeanX(val model: Int = 0, val height: Int = 0, val data: TypeClass = TypeClass())
}
