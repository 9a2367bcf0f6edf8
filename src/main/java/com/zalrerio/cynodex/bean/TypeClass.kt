/*
 * Every parameter has a default, so a TypeClass() or any nested bean built without arguments holds
 * empty strings, empty lists and default-built nested objects, and a reader can test isEmpty()
 * instead of null. Prices, counts and dates are all strings, so they are shown as given and must
 * be parsed before any arithmetic.
 */
package com.zalrerio.cynodex.bean

/**
 * The content of one old home page section (HomePage.DataBeanX.data); each section kind fills
 * only its own lists, and the page links (msg_url, search_url, share_*) come with the banners.
 */
data class TypeClass(
        val title: String = "",
        val slider_lists: List<SliderListsBean> = emptyList(),
        val industry_lists: List<IndustryListsBean> = emptyList(),
        val entry_lists: List<EntryListsBean> = emptyList(),
        val goods_lists: List<GoodsListsBean> = emptyList(),
        val goods_more: String = "",
        val commend_lists: List<CommendListsBean> = emptyList(),
        val commend_more: String = "",
        val shop_lists: List<ShopListsBean> = emptyList(),
        val shop_more: String = "",
        val banner: BannerBean = BannerBean(),
        val mall_texts: MallTextsBean = MallTextsBean(),
        val mall_lists: List<BannerBean> = emptyList(),
        val top_shop: TopShopBean = TopShopBean(),
        val msg_lists: List<MsgListsBean> = emptyList(),
        val msg_img: String = "",
        val msg_url: String = "",
        val search_url: String = "",
        val share_url: String = "",
        val share_title: String = "",
        val share_content: String = ""
) {
    /**
     * SliderListsBean and BannerBean have the same photo-plus-url shape but remain separate types,
     * so one cannot be passed where the other is expected.
     */
    data class SliderListsBean(val photo: String = "", val url: String = "")

    /**
     * industry_icon is kept as a string next to the id and name; it has no separate type.
     */
    data class IndustryListsBean(val id: String = "", val industry_name: String = "", val industry_icon: String = "")

    /**
     * cat_id is a string, like the other ids here, even where it might look numeric.
     */
    data class EntryListsBean(val cat_id: String = "", val name: String = "", val pic: String = "", val url: String = "")

    /**
     * Both prices are strings, so comparing goods_min_price with goods_market_price requires
     * parsing them first.
     */
    data class GoodsListsBean(val goods_thumb: String = "", val goods_excerpt: String = "", val goods_min_price: String = "",
                              val goods_market_price: String = "", val url: String = "")

    /**
     * post_date is a plain string, and this class does no date parsing.
     */
    data class CommendListsBean(val post_title: String = "", val post_excerpt: String = "", val post_thumb: String = "",
                                val post_source: String = "", val post_date: String = "", val post_url: String = "")

    /**
     * The favourite, rate and hit counts are strings and are shown exactly as given.
     */
    data class ShopListsBean(val dot_title: String = "", val dot_thumb: String = "", val dot_fav_count: String = "",
                             val dot_rate_count: String = "", val dot_hits_count: String = "", val url: String = "")

    /** A picture with its link: the image ad and each mall slot. */
    data class BannerBean(val photo: String = "", val url: String = "")

    /**
     * Uses four named slots rather than a list, so callers read exactly four strings, each one
     * empty when not given.
     */
    data class MallTextsBean(val text_img1: String = "", val text_img2: String = "", val text_img3: String = "",
                             val text_img4: String = "")

    /**
     * Describes a single shop, unlike the list beans, and its dot_pics holds any number of picture
     * strings, empty by default.
     */
    data class TopShopBean(val url: String = "", val text_img: String = "", val dot_title: String = "",
                           val user_name: String = "", val dot_rate_count: String = "", val dot_hits_count: String = "",
                           val dot_pics: List<String> = emptyList())

    /** One headline row of the vertical banner: two tagged titles. */
    data class MsgListsBean(val tag1: String = "", val title1: String = "", val tag2: String = "", val title2: String = "",
                            val url: String = "")
}
