/*
 * Holds one decoded page of orders as three nested levels: the page wrapper, each order in
 * order_list, and each line item in that order's items. Gson maps JSON keys onto fields by name,
 * except where @SerializedName("status") binds the status key at each level to a differently named
 * Java field. Nothing here computes values: money and flag fields keep whatever type is declared,
 * String or int, so callers parse or compare them themselves. The order and item classes are
 * Serializable, so a whole order, items included, can pass through Java serialization.
 */
package com.zalrerio.cynodex.me.order.bean;

import com.google.gson.annotations.SerializedName;
import com.net.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OrderLstBean extends BaseBean {

    private int p;
    /**
     * A primitive int, so a missing key leaves it at 0 rather than null.
     */
    private int total_page;
    /**
     * Because the field is transient, Gson's default exclusion skips it. The status key is neither
     * read into it nor written from it, so it stays null unless setStatusX is called.
     */
    @SerializedName("status")
    private transient String statusX;
    /**
     * Left null, not empty, when the key is absent or null, so check before iterating. When
     * present, Gson builds it as an ArrayList of OrderListBean.
     */
    private List<OrderListBean> order_list;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getStatusX() {
        return statusX;
    }

    public void setStatusX(String statusX) {
        this.statusX = statusX;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListBean> order_list) {
        this.order_list = order_list;
    }

    /**
     * Static, so Gson can build it without an enclosing OrderLstBean. Its Serializable contract
     * extends to items, which holds because ItemsBean is Serializable and Gson's default List
     * implementation, ArrayList, is too.
     */
    public static class OrderListBean implements Serializable {

        private String id;
        private String order_no;
        private String p_order_no;
        private String shop_id;
        private String shop_name;
        /**
         * The money-like fields total_money, total_freight, discount, booking_money and
         * second_money are Strings. They keep the decoded text as given, must be converted before
         * arithmetic and are null when their key is missing.
         */
        private String total_money;
        private String total_freight;
        private String user_id;
        /**
         * Receives the status key of each order object. The annotation is what binds it: renaming
         * the Java field is harmless, but removing the annotation leaves the field null because no
         * key is spelled statusY.
         */
        @SerializedName("status")
        private String statusY;
        private String create_time;
        private String pay_time;
        /**
         * is_refund and is_refund_over are Strings, so any check on them compares text and needs a
         * null guard first.
         */
        private String is_refund;
        private String is_refund_over;
        private String discount;
        /**
         * Unlike the String flags above, this field and the two int fields below default to 0 when
         * absent. Gson fails the whole parse if the value cannot be read as an integer.
         */
        private int order_status;
        /**
         * Declared int here but String on ItemsBean, so the same key is read and compared
         * differently at the order and item levels.
         */
        private int is_group_booking;
        private String group_booking_end_time;
        private String booking_money;
        private String first_id;
        private String second_money;
        private String second_id;
        private String first_order_no;
        private String second_order_no;
        private int booking_status;
        /**
         * Null when the order carries no items key, so guard before looping over an order's lines.
         */
        private List<ItemsBean> items;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getP_order_no() {
            return p_order_no;
        }

        public void setP_order_no(String p_order_no) {
            this.p_order_no = p_order_no;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getStatusY() {
            return statusY;
        }

        public void setStatusY(String statusY) {
            this.statusY = statusY;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }

        public String getIs_refund_over() {
            return is_refund_over;
        }

        public void setIs_refund_over(String is_refund_over) {
            this.is_refund_over = is_refund_over;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getTotal_freight() {
            return total_freight;
        }

        public void setTotal_freight(String total_freight) {
            this.total_freight = total_freight;
        }

        public int getIs_group_booking() {
            return is_group_booking;
        }

        public void setIs_group_booking(int is_group_booking) {
            this.is_group_booking = is_group_booking;
        }

        public String getGroup_booking_end_time() {
            return group_booking_end_time;
        }

        public void setGroup_booking_end_time(String group_booking_end_time) {
            this.group_booking_end_time = group_booking_end_time;
        }

        public String getBooking_money() {
            return booking_money;
        }

        public void setBooking_money(String booking_money) {
            this.booking_money = booking_money;
        }

        public String getFirst_id() {
            return first_id;
        }

        public void setFirst_id(String first_id) {
            this.first_id = first_id;
        }

        public String getSecond_money() {
            return second_money;
        }

        public void setSecond_money(String second_money) {
            this.second_money = second_money;
        }

        public String getSecond_id() {
            return second_id;
        }

        public void setSecond_id(String second_id) {
            this.second_id = second_id;
        }

        public String getFirst_order_no() {
            return first_order_no;
        }

        public void setFirst_order_no(String first_order_no) {
            this.first_order_no = first_order_no;
        }

        public String getSecond_order_no() {
            return second_order_no;
        }

        public void setSecond_order_no(String second_order_no) {
            this.second_order_no = second_order_no;
        }

        public int getBooking_status() {
            return booking_status;
        }

        public void setBooking_status(int booking_status) {
            this.booking_status = booking_status;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One line of an order. It implements Serializable so that serializing the enclosing
         * order, which holds a list of these, succeeds.
         */
        public static class ItemsBean implements Serializable {

            private String id;
            private String item_id;
            private String goods_title;
            private String goods_thumb;
            private String goods_mall_price;
            private String goods_market_price;
            private String freight;
            private String goods_nums;
            /**
             * Takes the status key of each item object. It is kept apart from statusY on the order
             * that contains it, so an item's status can differ from its order's.
             */
            @SerializedName("status")
            private String statusS;
            /**
             * A String at this level, unlike the int on the order, so test its text and check for
             * null before calling equals on it.
             */
            private String is_group_booking;
            private String goods_spec_str;
            /**
             * reject_status, booking_status, reject_type and reject_is_agree are ints that default
             * to 0, so an absent key reads the same as an explicit 0.
             */
            private int reject_status;
            private int booking_status;
            private int reject_type;
            private int reject_is_agree;
            /**
             * A String left null when no value was sent, so check it before display or comparison.
             */
            private String reject_express_no;

            public String getReject_express_no() {
                return reject_express_no;
            }

            public void setReject_express_no(String reject_express_no) {
                this.reject_express_no = reject_express_no;
            }

            public int getReject_is_agree() {
                return reject_is_agree;
            }

            public void setReject_is_agree(int reject_is_agree) {
                this.reject_is_agree = reject_is_agree;
            }

            public int getReject_type() {
                return reject_type;
            }

            public void setReject_type(int reject_type) {
                this.reject_type = reject_type;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public void setGoods_title(String goods_title) {
                this.goods_title = goods_title;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getGoods_mall_price() {
                return goods_mall_price;
            }

            public void setGoods_mall_price(String goods_mall_price) {
                this.goods_mall_price = goods_mall_price;
            }

            public String getGoods_market_price() {
                return goods_market_price;
            }

            public void setGoods_market_price(String goods_market_price) {
                this.goods_market_price = goods_market_price;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getGoods_nums() {
                return goods_nums;
            }

            public void setGoods_nums(String goods_nums) {
                this.goods_nums = goods_nums;
            }

            public String getStatusS() {
                return statusS;
            }

            public void setStatusS(String statusS) {
                this.statusS = statusS;
            }

            public String getIs_group_booking() {
                return is_group_booking;
            }

            public void setIs_group_booking(String is_group_booking) {
                this.is_group_booking = is_group_booking;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoods_spec_str() {
                return goods_spec_str;
            }

            public void setGoods_spec_str(String goods_spec_str) {
                this.goods_spec_str = goods_spec_str;
            }

            public int getReject_status() {
                return reject_status;
            }

            public void setReject_status(int reject_status) {
                this.reject_status = reject_status;
            }

            public int getBooking_status() {
                return booking_status;
            }

            public void setBooking_status(int booking_status) {
                this.booking_status = booking_status;
            }

        }
    }
}
