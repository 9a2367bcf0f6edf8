package com.zalrerio.cynodex.bean

import com.net.BaseBean

/**
 * A page of the vertical video feed (data of getVideoList); counts come as numeric strings.
 */
data class VideoLstBean(val max_page: Int = 0, val lists: List<ListsBean> = emptyList()) : BaseBean() {
    data class ListsBean(
            val video_id: String = "",
            val video_title: String = "",
            val video_desc: String = "",
            val video_url: String = "",
            val video_thumb: String = "",
            val user_head_thumb: String = "",
            val user_nick_name: String = "",
            val is_fav: Int = 0,
            var video_fav: String = "0",
            val video_rate_count: String = "0",
            var share_num: String = "0",
            val share_content: String = ""
    )
}
