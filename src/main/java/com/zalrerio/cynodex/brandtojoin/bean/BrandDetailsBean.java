/*
 * Models the brand details response as mutable Java beans: the outer bean holds the shop, the
 * application rows, the comment rows and the related brands, and each nested class carries one
 * such row. Every field has both a getter and a setter, so code can change values such as is_fav
 * or a like count in place. Setters store the reference they are given and getters return the
 * stored one, so lists are shared rather than copied; a field never set stays null, or 0 for ints.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;
import java.util.List;

/** One brand: its shop, recent applications, comments and related brands. */
public class BrandDetailsBean extends BaseBean {
    /**
     * shop is a single object while the other three fields are lists; it is null until set, so
     * readers of shop fields must check it first.
     */
    private ShopBean shop;
    /**
     * Application rows, each holding only strings: contact name, address, phone and time, with no
     * id.
     */
    private List<MsgDataBean> msg_data;
    /**
     * Comment rows with nested replies, with the same fields as CompanyCommentsBean.ListBean but
     * with setters.
     */
    private List<ListsBean> lists;
    /**
     * Related brands, each reduced to an id, a thumbnail, a title and an investment string.
     */
    private List<SendShopBean> send_shop;

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public List<MsgDataBean> getMsg_data() {
        return msg_data;
    }

    /**
     * Stores the given list as is, so later changes made to that list show through this bean.
     */
    public void setMsg_data(List<MsgDataBean> msg_data) {
        this.msg_data = msg_data;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public List<SendShopBean> getSend_shop() {
        return send_shop;
    }

    public void setSend_shop(List<SendShopBean> send_shop) {
        this.send_shop = send_shop;
    }

    /**
     * Holds the brand page's main data. Counts such as cpy_opa_num, cpy_join_num and cpy_apply_num
     * are strings, so "15" has to go through Integer.parseInt before it can become 16.
     */
    public static class ShopBean {
        private String id;
        private String url;
        private String cp_thumb;
        private String cp_title;
        /**
         * investment is a free string, shown as received, and no numeric range is enforced here.
         */
        private String investment;
        private String cpy_opa_num;
        private String cpy_join_num;
        private String cpy_apply_num;
        private String cpy_name;
        private String cpy_address;
        /**
         * cp_mobile is a string, so leading zeros or separators are kept exactly as sent.
         */
        private String cp_mobile;
        private String brand_title;
        private String brand_project;
        /**
         * brand_createtime is a plain string, and this class does no date parsing.
         */
        private String brand_createtime;
        private String agent_area;
        private String cp_content;
        private String cp_goods_ad;
        /**
         * cp_pics and cp_goods_pics are lists of picture strings; each is null, not empty, when
         * never set.
         */
        private List<String> cp_pics;
        private List<String> cp_goods_pics;
        private int is_fav; // 1 when the user collected the brand

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCp_thumb() {
            return cp_thumb;
        }

        public void setCp_thumb(String cp_thumb) {
            this.cp_thumb = cp_thumb;
        }

        public String getCp_title() {
            return cp_title;
        }

        public void setCp_title(String cp_title) {
            this.cp_title = cp_title;
        }

        public String getInvestment() {
            return investment;
        }

        public void setInvestment(String investment) {
            this.investment = investment;
        }

        public String getCpy_opa_num() {
            return cpy_opa_num;
        }

        public void setCpy_opa_num(String cpy_opa_num) {
            this.cpy_opa_num = cpy_opa_num;
        }

        public String getCpy_join_num() {
            return cpy_join_num;
        }

        public void setCpy_join_num(String cpy_join_num) {
            this.cpy_join_num = cpy_join_num;
        }

        public String getCpy_apply_num() {
            return cpy_apply_num;
        }

        public void setCpy_apply_num(String cpy_apply_num) {
            this.cpy_apply_num = cpy_apply_num;
        }

        public String getCpy_name() {
            return cpy_name;
        }

        public void setCpy_name(String cpy_name) {
            this.cpy_name = cpy_name;
        }

        public String getCpy_address() {
            return cpy_address;
        }

        public void setCpy_address(String cpy_address) {
            this.cpy_address = cpy_address;
        }

        public String getCp_mobile() {
            return cp_mobile;
        }

        public void setCp_mobile(String cp_mobile) {
            this.cp_mobile = cp_mobile;
        }

        public String getBrand_title() {
            return brand_title;
        }

        public void setBrand_title(String brand_title) {
            this.brand_title = brand_title;
        }

        public String getBrand_project() {
            return brand_project;
        }

        public void setBrand_project(String brand_project) {
            this.brand_project = brand_project;
        }

        public String getBrand_createtime() {
            return brand_createtime;
        }

        public void setBrand_createtime(String brand_createtime) {
            this.brand_createtime = brand_createtime;
        }

        public String getAgent_area() {
            return agent_area;
        }

        public void setAgent_area(String agent_area) {
            this.agent_area = agent_area;
        }

        public String getCp_content() {
            return cp_content;
        }

        public void setCp_content(String cp_content) {
            this.cp_content = cp_content;
        }

        public String getCp_goods_ad() {
            return cp_goods_ad;
        }

        public void setCp_goods_ad(String cp_goods_ad) {
            this.cp_goods_ad = cp_goods_ad;
        }

        public List<String> getCp_pics() {
            return cp_pics;
        }

        public void setCp_pics(List<String> cp_pics) {
            this.cp_pics = cp_pics;
        }

        /**
         * Returns the stored list itself, so adding a picture to it changes this ShopBean.
         */
        public List<String> getCp_goods_pics() {
            return cp_goods_pics;
        }

        public void setCp_goods_pics(List<String> cp_goods_pics) {
            this.cp_goods_pics = cp_goods_pics;
        }

        public int getIs_fav() {
            return is_fav;
        }

        /**
         * Accepts any int, with nothing here limiting it to 0 or 1, so code that toggles it must
         * write exactly the values its readers test for.
         */
        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }
    }

    /**
     * Holds one application row. It has only strings and no id, so a row cannot be matched to
     * another record through this class alone.
     */
    public static class MsgDataBean {
        private String msg_contactor;
        private String msg_address;
        private String msg_mobile;
        private String create_time;

        public String getMsg_contactor() {
            return msg_contactor;
        }

        public void setMsg_contactor(String msg_contactor) {
            this.msg_contactor = msg_contactor;
        }

        public String getMsg_address() {
            return msg_address;
        }

        public void setMsg_address(String msg_address) {
            this.msg_address = msg_address;
        }

        public String getMsg_mobile() {
            return msg_mobile;
        }

        public void setMsg_mobile(String msg_mobile) {
            this.msg_mobile = msg_mobile;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }

    /**
     * Holds one comment, with the same fields as CompanyCommentsBean.ListBean but writable.
     */
    public static class ListsBean {
        private String id;
        private String user_id;
        private String user_name;
        private String mid_avatar;
        private String rate_content;
        private String create_time;
        /**
         * point_count is a string while is_fav is an int, so a like toggle updates them
         * differently. For example, set is_fav to 1 and turn "12" into "13" by parsing, adding one
         * and writing the string back through setPoint_count.
         */
        private String point_count;
        private int is_fav; // 1 when the user liked the comment
        private List<ReplyListsBean> reply_lists;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getMid_avatar() {
            return mid_avatar;
        }

        public void setMid_avatar(String mid_avatar) {
            this.mid_avatar = mid_avatar;
        }

        public String getRate_content() {
            return rate_content;
        }

        public void setRate_content(String rate_content) {
            this.rate_content = rate_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPoint_count() {
            return point_count;
        }

        /**
         * Stores any string without checking that it is numeric, so readers that parse it get
         * whatever was last written.
         */
        public void setPoint_count(String point_count) {
            this.point_count = point_count;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }

        public List<ReplyListsBean> getReply_lists() {
            return reply_lists;
        }

        /**
         * Replaces the reply list reference. To append a reply, a caller can instead add to the
         * list returned by getReply_lists, since that is the same object.
         */
        public void setReply_lists(List<ReplyListsBean> reply_lists) {
            this.reply_lists = reply_lists;
        }

        /**
         * Holds two user names, the replier's and the one replied to, but only the replier's
         * user_id; like MsgDataBean, it has no id of its own.
         */
        public static class ReplyListsBean {
            private String user_id;
            private String user_name;
            private String reply_to_user_name;
            private String reply_content;
            private String create_time;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getReply_to_user_name() {
                return reply_to_user_name;
            }

            public void setReply_to_user_name(String reply_to_user_name) {
                this.reply_to_user_name = reply_to_user_name;
            }

            public String getReply_content() {
                return reply_content;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }

    /**
     * A related brand: its four fields have the same names as fields of ShopBean and form a subset
     * of them.
     */
    public static class SendShopBean {
        private String id;
        private String cp_thumb;
        private String cp_title;
        /**
         * Stored in the same string form as ShopBean.investment, so both can be shown the same
         * way.
         */
        private String investment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCp_thumb() {
            return cp_thumb;
        }

        public void setCp_thumb(String cp_thumb) {
            this.cp_thumb = cp_thumb;
        }

        public String getCp_title() {
            return cp_title;
        }

        public void setCp_title(String cp_title) {
            this.cp_title = cp_title;
        }

        public String getInvestment() {
            return investment;
        }

        /**
         * Like every setter in this bean, it stores the value as given, without trimming or
         * checks.
         */
        public void setInvestment(String investment) {
            this.investment = investment;
        }
    }
}
