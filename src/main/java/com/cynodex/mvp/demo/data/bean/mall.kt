/*
 * Models the mall ad reply: mallAd wraps one Data, whose lists carry S entries.
 */
package com.cynodex.mvp.demo.data.bean

class mall {
    data class mallAd(
            val data: Data,
            val info: String,
            val status: Int)

    data class Data(val is_show: Int, val lists: List<S>)

    /**
     * Counts and ranking are strings, so parse them before any arithmetic.
     */
    data class S(
            val id: String,
            val title: String,
            val thumb: String,
            val like_count: String,
            val rate_count: String,
            val attention_count: String,
            val ranking: String
    )
}
