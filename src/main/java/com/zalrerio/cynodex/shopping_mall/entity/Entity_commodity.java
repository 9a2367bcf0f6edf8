/*
 * Carries one product as several screens need it. It holds catalogue and detail data (title,
 * prices, pictures, attributes, specs, stock), cart-line state (quantity, chosen spec, checked and
 * edit flags), and after-sale and review state for an ordered item. It also holds shop details,
 * flash-sale data, and group-buy or presale data. Fields are private and read or written through
 * plain getter and setter pairs that neither check nor convert, so a reader gets exactly what the
 * last caller stored. Because the class is Serializable, serializing it also writes every non-null
 * nested list and object, so their element types must be serializable as well or writing fails.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import com.zalrerio.cynodex.home_page.entity.Entity_accessory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Entity_commodity implements Serializable{
    /**
     * Kept apart from item_id and cart_item_id further down; nothing in this class links or syncs
     * the three ids.
     */
    private int id;
    private String goods_title;
    private String goods_thumb;
    /**
     * Prices, counts and stock in this group are strings, so any sum or comparison needs parsing
     * first, and a null or non-numeric value makes that parsing throw.
     */
    private String goods_market_price;//市场价格
    private String goods_min_price;//最低价格
    private String goods_sales_nums;//销售数量
    private String goods_comment_total_nums;//总评论数
    private String goods_content;//商品详情
    /**
     * Explicitly set to 0, which matches the default an int field gets anyway, so an object built
     * without the setter reads 0.
     */
    private int is_taoke = 0;

    private String goods_comment_nums;//好评论数
    /**
     * These three lists start null and are filled only through their setters, so callers must
     * null-check before iterating.
     */
    private List<Entity_goods_pics> goods_pics;//商品图片
    private List<Entity_goods_attrs> goods_attrs;//商品属性集合
    private List<Entity_goods_spec> goods_spec;//商品规格集合
    private String all_stock;//总库存
    private String price_area;//价格区间
    private String goods_freight;//商品邮费
    /**
     * Float score that reads 0.0 until set, so "no rating" and "rated 0" look the same.
     */
    private float star_avg;//总体商品评价

    private String goods_url;
    /**
     * Both lists hold further Entity_commodity objects, so a product can carry other products
     * inside it, and serializing the outer one writes the nested ones too.
     */
    private List<Entity_commodity> buy_more;
    private String goods_excerpt;
    private List<Entity_commodity> shop_position;

    /**
     * Another price kept as a string; nothing here keeps it consistent with goods_market_price,
     * goods_min_price or goods_discount_price.
     */
    private String goods_mall_price;
    private String goods_spec_str;
    private int goods_nums;
    private int cart_item_id;
    private int stock;
    /**
     * The boolean is named isChecked, so its accessors take the bean form isChecked() and
     * setChecked(boolean) rather than getIsChecked.
     */
    private boolean isChecked;
    /**
     * Freight and money are doubles, unlike the string goods_freight above, and nothing converts
     * between the two freight fields. Binary doubles can show rounding in sums: 0.1 + 0.2 gives
     * 0.30000000000000004, so format before display.
     */
    private double freight;
    private double money;
    private String spec_order;
    private int status;

    /**
     * 待评价list
     */
    private int item_id;//商品ID
    private int is_agree;//0:未处理  1:同意 2:拒绝
    private int handle_status;// 处理状态 0:未知, -1:待商家发货, 0: 被拒绝后，待用户退货, -2:用户已退货，待商家处理, -3:商家拒绝退货, -4:商家确认收货, -5:待用户补换货 -6: 换货完成, -7: 退款完成
    /**
     * Stored next to handle_status, but no code here derives either value from the other.
     */
    private int reject_status;
    private int item_status;//状态   【未审核-1 审核-0 回收中-3 已回收-2】
    private int reject_id;//退货申请id
    private String reject_express_no;//物流单号
    /**
     * Starts as an empty string rather than null, so it can be read or measured before any review
     * text is set; the setter can still store null.
     */
    private String evaluation_content = "";
    private int evaluation_grade = 1;//商品最终评分  线上默认是1
    /**
     * Starts as an empty ArrayList that can be changed. The getter hands out this same list, so
     * adding through it changes the entity, while the setter swaps in another list or null.
     */
    private List<Entity_accessory> evaluation_image = new ArrayList<>();
    /**
     * Built eagerly, so getComment() returns a non-null object until setComment replaces it.
     */
    private Entity_evaluate comment = new Entity_evaluate();//已评论时返回

    /**
     * Null until set, like the other unset lists.
     */
    private List<Entity_service_note> ensure;//售后保障

    /**
     * Reads 0 until set; nothing here checks it against shop_id.
     */
    private int company_id;
    private String shop_name;//店铺名称
    private String goods_discount_price;//商品折后价
    private int all_sold_goods;//全部宝贝商品数量
    private int sold_rate;//库存百分比
    private int goods_on_num;//商品总库存
    /**
     * 是否上架   0 不可抢
     * 1 抢购未开始
     * 2 抢购中
     * 3 抢购已开始   支付或加入购物车  商品已被抢光
     */
    private int is_goods_on;
    /**
     * 抢购时间
     */
    private Entity_sale_time time;

    /**
     * Group-buy and presale block. Prices and money amounts are strings and counts are ints. The
     * start, end and shipping times are strings stored as given, with no parsing or ordering
     * check.
     */
    private int is_group_booking;
    private String group_booking_price;
    private int group_booking_num;
    private int group_booking_show;
    private String group_booking_start_time;
    private String group_booking_end_time;
    private String estimated_shipping_time;
    private String booking_money;
    private String balance_payment;
    private int group_booking_sale_num;
    private int progress_bar; //0    30   70     100
    /**
     * Null until set; readers of the remaining time must null-check.
     */
    private Entity_tg_ys_remaining_time group_booking_time;
    // 订单详情中返回，当预售订单过了付款时间，该值返回1
    private int booking_status;

    //	是否在活动时间	int	0 不在，1在 商品是否被删除 0:是，1:否	int	0:是，1:否
    private int goods_status;
    /**
     * Int flags whose values are not enforced here; any int can be stored, and an unset flag reads
     * 0.
     */
    private int is_can_refund;
    private int is_valid;
    /**
     * Screen edit-mode flag; the accessors are isEdit() and setEdit(boolean).
     */
    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    /**
     * Null until set, for items with no return shipment recorded.
     */
    public String getReject_express_no() {
        return reject_express_no;
    }

    public void setReject_express_no(String reject_express_no) {
        this.reject_express_no = reject_express_no;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Declared below its accessors, which Java allows inside one class; it reads 0 until set.
     */
    private int shop_id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getGoods_market_price() {
        return goods_market_price;
    }

    public void setGoods_market_price(String goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public String getGoods_mall_price() {
        return goods_mall_price;
    }

    public void setGoods_mall_price(String goods_mall_price) {
        // Stores the string as given, with no format or range check.
        this.goods_mall_price = goods_mall_price;

    }

    public String getGoods_min_price() {
        return goods_min_price;
    }

    public void setGoods_min_price(String goods_min_price) {
        this.goods_min_price = goods_min_price;
    }

    public String getGoods_sales_nums() {
        return goods_sales_nums;
    }

    public void setGoods_sales_nums(String goods_sales_nums) {
        this.goods_sales_nums = goods_sales_nums;
    }

    public String getGoods_comment_total_nums() {
        return goods_comment_total_nums;
    }

    public void setGoods_comment_total_nums(String goods_comment_total_nums) {
        this.goods_comment_total_nums = goods_comment_total_nums;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public String getGoods_comment_nums() {
        return goods_comment_nums;
    }

    public void setGoods_comment_nums(String goods_comment_nums) {
        this.goods_comment_nums = goods_comment_nums;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this product.
     */
    public List<Entity_goods_pics> getGoods_pics() {
        return goods_pics;
    }

    public void setGoods_pics(List<Entity_goods_pics> goods_pics) {
        this.goods_pics = goods_pics;
    }

    public List<Entity_goods_attrs> getGoods_attrs() {
        return goods_attrs;
    }

    public void setGoods_attrs(List<Entity_goods_attrs> goods_attrs) {
        this.goods_attrs = goods_attrs;
    }

    public List<Entity_goods_spec> getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(List<Entity_goods_spec> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getAll_stock() {
        return all_stock;
    }

    public void setAll_stock(String all_stock) {
        this.all_stock = all_stock;
    }

    public String getPrice_area() {
        return price_area;
    }

    public void setPrice_area(String price_area) {
        this.price_area = price_area;
    }

    public String getGoods_freight() {
        return goods_freight;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public float getStar_avg() {
        return star_avg;
    }

    public void setStar_avg(float star_avg) {
        this.star_avg = star_avg;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    /**
     * Returns the nested product list itself; it may be null.
     */
    public List<Entity_commodity> getBuy_more() {
        return buy_more;
    }

    public void setBuy_more(List<Entity_commodity> buy_more) {
        this.buy_more = buy_more;
    }

    public List<Entity_commodity> getShop_position() {
        return shop_position;
    }

    public void setShop_position(List<Entity_commodity> shop_position) {
        this.shop_position = shop_position;
    }

    public int getIs_taoke() {
        return is_taoke;
    }

    public void setIs_taoke(int is_taoke) {
        this.is_taoke = is_taoke;
    }

    public String getGoods_excerpt() {
        return goods_excerpt;
    }

    public void setGoods_excerpt(String goods_excerpt) {
        this.goods_excerpt = goods_excerpt;
    }

    public String getGoods_spec_str() {
        return goods_spec_str;
    }

    public void setGoods_spec_str(String goods_spec_str) {
        this.goods_spec_str = goods_spec_str;
    }

    public int getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(int goods_nums) {
        this.goods_nums = goods_nums;
    }

    public int getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(int cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Stores only the flag on this object; selecting or clearing across a cart is left to the
     * caller.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSpec_order() {
        return spec_order;
    }

    public void setSpec_order(String spec_order) {
        this.spec_order = spec_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReject_status() {
        return reject_status;
    }

    public void setReject_status(int reject_status) {
        this.reject_status = reject_status;
    }

    public int getHandle_status() {
        return handle_status;
    }

    public void setHandle_status(int handle_status) {
        this.handle_status = handle_status;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_status() {
        return item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public int getReject_id() {
        return reject_id;
    }

    public void setReject_id(int reject_id) {
        this.reject_id = reject_id;
    }

    public String getEvaluation_content() {
        return evaluation_content;
    }

    public void setEvaluation_content(String evaluation_content) {
        this.evaluation_content = evaluation_content;
    }

    /**
     * Returns the live list, so add to it or reset it here rather than keeping a stale reference.
     */
    public List<Entity_accessory> getEvaluation_image() {
        return evaluation_image;
    }

    /**
     * Passing null drops the empty-list default, and later reads of getEvaluation_image then
     * return null.
     */
    public void setEvaluation_image(List<Entity_accessory> evaluation_image) {
        this.evaluation_image = evaluation_image;
    }

    public int getEvaluation_grade() {
        return evaluation_grade;
    }

    public void setEvaluation_grade(int evaluation_grade) {
        this.evaluation_grade = evaluation_grade;
    }

    /**
     * Non-null from construction unless setComment stored null.
     */
    public Entity_evaluate getComment() {
        return comment;
    }

    /**
     * Replaces the eagerly built object; null is accepted.
     */
    public void setComment(Entity_evaluate comment) {
        this.comment = comment;
    }

    public List<Entity_service_note> getEnsure() {
        return ensure;
    }

    public void setEnsure(List<Entity_service_note> ensure) {
        this.ensure = ensure;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getGoods_discount_price() {
        return goods_discount_price;
    }

    public void setGoods_discount_price(String goods_discount_price) {
        this.goods_discount_price = goods_discount_price;
    }

    public int getAll_sold_goods() {
        return all_sold_goods;
    }

    public void setAll_sold_goods(int all_sold_goods) {
        this.all_sold_goods = all_sold_goods;
    }

    public int getSold_rate() {
        return sold_rate;
    }

    public void setSold_rate(int sold_rate) {
        this.sold_rate = sold_rate;
    }

    public int getGoods_on_num() {
        return goods_on_num;
    }

    public void setGoods_on_num(int goods_on_num) {
        this.goods_on_num = goods_on_num;
    }

    /**
     * Plain int; the getter does not check that the value is one of the documented states.
     */
    public int getIs_goods_on() {
        return is_goods_on;
    }

    public void setIs_goods_on(int is_goods_on) {
        this.is_goods_on = is_goods_on;
    }

    /**
     * May return null when no sale time was set.
     */
    public Entity_sale_time getTime() {
        return time;
    }

    public void setTime(Entity_sale_time time) {
        this.time = time;
    }

    public int getIs_group_booking() {
        return is_group_booking;
    }

    public void setIs_group_booking(int is_group_booking) {
        this.is_group_booking = is_group_booking;
    }

    public String getGroup_booking_price() {
        return group_booking_price;
    }

    public void setGroup_booking_price(String group_booking_price) {
        this.group_booking_price = group_booking_price;
    }

    public int getGroup_booking_num() {
        return group_booking_num;
    }

    public void setGroup_booking_num(int group_booking_num) {
        this.group_booking_num = group_booking_num;
    }

    public int getGroup_booking_show() {
        return group_booking_show;
    }

    public void setGroup_booking_show(int group_booking_show) {
        this.group_booking_show = group_booking_show;
    }

    public String getGroup_booking_start_time() {
        return group_booking_start_time;
    }

    public void setGroup_booking_start_time(String group_booking_start_time) {
        this.group_booking_start_time = group_booking_start_time;
    }

    public String getGroup_booking_end_time() {
        return group_booking_end_time;
    }

    public void setGroup_booking_end_time(String group_booking_end_time) {
        this.group_booking_end_time = group_booking_end_time;
    }

    public String getEstimated_shipping_time() {
        return estimated_shipping_time;
    }

    public void setEstimated_shipping_time(String estimated_shipping_time) {
        this.estimated_shipping_time = estimated_shipping_time;
    }

    public String getBooking_money() {
        return booking_money;
    }

    public void setBooking_money(String booking_money) {
        this.booking_money = booking_money;
    }

    public String getBalance_payment() {
        return balance_payment;
    }

    public void setBalance_payment(String balance_payment) {
        this.balance_payment = balance_payment;
    }

    public int getGroup_booking_sale_num() {
        return group_booking_sale_num;
    }

    public void setGroup_booking_sale_num(int group_booking_sale_num) {
        this.group_booking_sale_num = group_booking_sale_num;
    }

    /**
     * Returns whatever int was stored; no snapping to the documented steps or clamping to 0..100
     * takes place.
     */
    public int getProgress_bar() {
        return progress_bar;
    }

    public void setProgress_bar(int progress_bar) {
        this.progress_bar = progress_bar;
    }

    /**
     * May return null outside a group-buy or presale.
     */
    public Entity_tg_ys_remaining_time getGroup_booking_time() {
        return group_booking_time;
    }

    public void setGroup_booking_time(Entity_tg_ys_remaining_time group_booking_time) {
        this.group_booking_time = group_booking_time;
    }

    public int getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(int booking_status) {
        this.booking_status = booking_status;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getIs_can_refund() {
        return is_can_refund;
    }

    public void setIs_can_refund(int is_can_refund) {
        this.is_can_refund = is_can_refund;
    }

    /**
     * Last flag in the class; it reads 0 until set, and nothing here interprets it.
     */
    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }
}
