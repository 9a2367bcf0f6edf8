/*
 * Holds one video entry: an Int id, with title, author, url, thumb and time as strings.
 */
package com.cynodex.mvp.demo.data.bean

data class musicData(
        val id: Int,
        val video_title: String,
        val video_author: String,
        val video_url: String,
        val video_thumb: String,
        val video_time:String
)
