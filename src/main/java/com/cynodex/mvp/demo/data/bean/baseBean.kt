/*
 * Pairs untyped data with an info text and status; baseBean_2 adds no members.
 */
package com.cynodex.mvp.demo.data.bean

class baseBean {
    data class baseBean(
        val data: Any,
        val info: String,
        val status: Int
    )
    class baseBean_2 : com.net.BaseBean()
}
