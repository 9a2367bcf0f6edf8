/*
 * Carries the home page as msg_count, the unread count as a string, and list, the sections in
 * order. Each section is a DataBeanX that pairs an int model with one DetailBean. DetailBean holds
 * the fields of every kind of section side by side: search url, sliders, entries, industries,
 * message rows, a top community post, mall items, a banner, shops and articles. Nothing in this
 * class ties a field to a model value, so any of them may be null. The row types are plain holders
 * returned as stored, and several mirror beans elsewhere without being the same types.
 */
package com.zalrerio.cynodex.home.bean;

import com.net.BaseBean;

import java.util.List;

/**
 * Xdb/Indexface/index: the home page sections in order (model says which section), and the unread message count.
 */
public class HomeIndexBean extends BaseBean {
    /**
     * A string, so a badge needs it parsed; e.g. "3" must become 3 before any comparison with 0.
     */
    private String msg_count;
    /**
     * Null until set; the getter returns the list itself, so sorting it reorders the bean's own
     * sections.
     */
    private List<DataBeanX> list;

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public List<DataBeanX> getList() {
        return list;
    }

    public void setList(List<DataBeanX> list) {
        this.list = list;
    }

    public static class DataBeanX {
        /**
         * An int with no named constants here; the DetailBean fields it goes with are not fixed by
         * this class.
         */
        private int model;
        /**
         * One object per section, even when the section uses only a single field of it.
         */
        private DetailBean detail;

        public int getModel() {
            return model;
        }

        public void setModel(int model) {
            this.model = model;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        /**
         * One shape shared by every section; each field stays null until set, so code reading one
         * section must not assume another section's fields exist.
         */
        public static class DetailBean {
            private String search_url;
            /**
             * Rows of the same SliderListsBean type as mall_lists and banner, so one handler can
             * read all three.
             */
            private List<SliderListsBean> slider_lists;
            private List<EntryListsBean> entry_lists;
            private List<IndustryListsBean> industry_lists;
            /**
             * msg_img and msg_url belong to the message block as a whole, while each MsgLstItem in
             * msg_lists has its own url.
             */
            private String msg_img;
            private String msg_url;
            private List<MsgLstItem> msg_lists;
            /**
             * A single post, not a list, so a missing one is null rather than empty.
             */
            private TopCommunityBean top_community;
            private List<SliderListsBean> mall_lists;
            /**
             * One SliderListsBean rather than a list, so the banner has exactly the fields of a
             * slider row.
             */
            private SliderListsBean banner;
            private List<ShopListsBean> shop_lists;
            private List<PositionListsBean> position_lists;

            public String getSearch_url() {
                return search_url;
            }

            public void setSearch_url(String search_url) {
                this.search_url = search_url;
            }

            public List<SliderListsBean> getSlider_lists() {
                return slider_lists;
            }

            public void setSlider_lists(List<SliderListsBean> slider_lists) {
                this.slider_lists = slider_lists;
            }

            public List<EntryListsBean> getEntry_lists() {
                return entry_lists;
            }

            public void setEntry_lists(List<EntryListsBean> entry_lists) {
                this.entry_lists = entry_lists;
            }

            public List<IndustryListsBean> getIndustry_lists() {
                return industry_lists;
            }

            public void setIndustry_lists(List<IndustryListsBean> industry_lists) {
                this.industry_lists = industry_lists;
            }

            public String getMsg_img() {
                return msg_img;
            }

            public void setMsg_img(String msg_img) {
                this.msg_img = msg_img;
            }

            public String getMsg_url() {
                return msg_url;
            }

            public void setMsg_url(String msg_url) {
                this.msg_url = msg_url;
            }

            public List<MsgLstItem> getMsg_lists() {
                return msg_lists;
            }

            public void setMsg_lists(List<MsgLstItem> msg_lists) {
                this.msg_lists = msg_lists;
            }

            public TopCommunityBean getTop_community() {
                return top_community;
            }

            public void setTop_community(TopCommunityBean top_community) {
                this.top_community = top_community;
            }

            public List<SliderListsBean> getMall_lists() {
                return mall_lists;
            }

            public void setMall_lists(List<SliderListsBean> mall_lists) {
                this.mall_lists = mall_lists;
            }

            public SliderListsBean getBanner() {
                return banner;
            }

            public void setBanner(SliderListsBean banner) {
                this.banner = banner;
            }

            public List<ShopListsBean> getShop_lists() {
                return shop_lists;
            }

            public void setShop_lists(List<ShopListsBean> shop_lists) {
                this.shop_lists = shop_lists;
            }

            public List<PositionListsBean> getPosition_lists() {
                return position_lists;
            }

            public void setPosition_lists(List<PositionListsBean> position_lists) {
                this.position_lists = position_lists;
            }

            /**
             * Every field is a string, type and content_id included, unlike Entity_ad where both
             * are ints; code moving a row into Entity_ad must parse them.
             */
            public static class SliderListsBean {
                private String id;
                private String name;
                private String photo;
                /**
                 * Compared as text: "1" and "01" differ here though both parse to the same int.
                 */
                private String type;
                private String content_id;
                private String content;
                private String url;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getContent_id() {
                    return content_id;
                }

                public void setContent_id(String content_id) {
                    this.content_id = content_id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Pairs a string category id with a display name, a picture and a link.
             */
            public static class EntryListsBean {
                private String cat_id;
                private String name;
                private String pic;
                private String url;

                public String getCat_id() {
                    return cat_id;
                }

                public void setCat_id(String cat_id) {
                    this.cat_id = cat_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Same three fields as InudstryListBean.InudstryListItem but a separate type; passing
             * these rows there needs copying.
             */
            public static class IndustryListsBean {
                private String id;
                private String industry_name;
                private String industry_icon;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIndustry_name() {
                    return industry_name;
                }

                public void setIndustry_name(String industry_name) {
                    this.industry_name = industry_name;
                }

                public String getIndustry_icon() {
                    return industry_icon;
                }

                public void setIndustry_icon(String industry_icon) {
                    this.industry_icon = industry_icon;
                }
            }

            /**
             * Holds two tag and title pairs in one row with a single url shared by both pairs.
             */
            public static class MsgLstItem {
                private String tag1;
                private String title1;
                private String tag2;
                private String title2;
                private String url;

                public String getTag1() {
                    return tag1;
                }

                public void setTag1(String tag1) {
                    this.tag1 = tag1;
                }

                public String getTitle1() {
                    return title1;
                }

                public void setTitle1(String title1) {
                    this.title1 = title1;
                }

                public String getTag2() {
                    return tag2;
                }

                public void setTag2(String tag2) {
                    this.tag2 = tag2;
                }

                public String getTitle2() {
                    return title2;
                }

                public void setTitle2(String title2) {
                    this.title2 = title2;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Its counts topic_hits and topic_rate_count are strings, as in
             * CommQueLstBean.ListsBean, but the author field here is user_nicename where question
             * rows use user_name.
             */
            public static class TopCommunityBean {
                private String id;
                private String topic_title;
                private String user_nicename;
                private String topic_hits;
                private String topic_rate_count;
                /**
                 * Null when unset, so check before counting pictures.
                 */
                private List<String> topic_pics;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTopic_title() {
                    return topic_title;
                }

                public void setTopic_title(String topic_title) {
                    this.topic_title = topic_title;
                }

                public String getUser_nicename() {
                    return user_nicename;
                }

                public void setUser_nicename(String user_nicename) {
                    this.user_nicename = user_nicename;
                }

                public String getTopic_hits() {
                    return topic_hits;
                }

                public void setTopic_hits(String topic_hits) {
                    this.topic_hits = topic_hits;
                }

                public String getTopic_rate_count() {
                    return topic_rate_count;
                }

                public void setTopic_rate_count(String topic_rate_count) {
                    this.topic_rate_count = topic_rate_count;
                }

                public List<String> getTopic_pics() {
                    return topic_pics;
                }

                public void setTopic_pics(List<String> topic_pics) {
                    this.topic_pics = topic_pics;
                }
            }

            /**
             * The rate, hits, like and fav counts are strings; e.g. comparing "10" and "9" as text
             * puts "10" first, so parse before sorting.
             */
            public static class ShopListsBean {
                private String id;
                private String dot_title;
                private String dot_thumb;
                private String industry_name;
                private String dot_rate_count;
                private String dot_hits_count;
                private String dot_like_count;
                private String dot_fav_count;
                private String url;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDot_title() {
                    return dot_title;
                }

                public void setDot_title(String dot_title) {
                    this.dot_title = dot_title;
                }

                public String getDot_thumb() {
                    return dot_thumb;
                }

                public void setDot_thumb(String dot_thumb) {
                    this.dot_thumb = dot_thumb;
                }

                public String getIndustry_name() {
                    return industry_name;
                }

                public void setIndustry_name(String industry_name) {
                    this.industry_name = industry_name;
                }

                public String getDot_rate_count() {
                    return dot_rate_count;
                }

                public void setDot_rate_count(String dot_rate_count) {
                    this.dot_rate_count = dot_rate_count;
                }

                public String getDot_hits_count() {
                    return dot_hits_count;
                }

                public void setDot_hits_count(String dot_hits_count) {
                    this.dot_hits_count = dot_hits_count;
                }

                public String getDot_like_count() {
                    return dot_like_count;
                }

                public void setDot_like_count(String dot_like_count) {
                    this.dot_like_count = dot_like_count;
                }

                public String getDot_fav_count() {
                    return dot_fav_count;
                }

                public void setDot_fav_count(String dot_fav_count) {
                    this.dot_fav_count = dot_fav_count;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Same seven fields as CommToYouBean.PositionListsBean, yet a distinct type; moving
             * rows between the home block and the recommended pages means copying each field.
             */
            public static class PositionListsBean {
                private String id;
                private String post_title;
                private String post_excerpt;
                private String post_date;
                private String post_source;
                private String post_thumb;
                private String url;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getPost_title() {
                    return post_title;
                }

                public void setPost_title(String post_title) {
                    this.post_title = post_title;
                }

                public String getPost_excerpt() {
                    return post_excerpt;
                }

                public void setPost_excerpt(String post_excerpt) {
                    this.post_excerpt = post_excerpt;
                }

                public String getPost_date() {
                    return post_date;
                }

                public void setPost_date(String post_date) {
                    this.post_date = post_date;
                }

                public String getPost_source() {
                    return post_source;
                }

                public void setPost_source(String post_source) {
                    this.post_source = post_source;
                }

                public String getPost_thumb() {
                    return post_thumb;
                }

                public void setPost_thumb(String post_thumb) {
                    this.post_thumb = post_thumb;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
