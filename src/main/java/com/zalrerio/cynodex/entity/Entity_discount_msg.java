package com.zalrerio.cynodex.entity;

import java.io.Serializable;

/**
 * 首页顶部的优惠券信息
 */
public class Entity_discount_msg implements Serializable {
    public int id;
    public String name;//优惠券名称
    /**
     * Here discount is a String, unlike the double in Entity_coupon. Parse it before calculating.
     */
    public String discount;//优惠券金额
    public String conditions; //使用条件
    public String valid_date; //有效期
    public int coupon_type;
    public int shop_id;//店铺ID
    public String shop_name;//店铺名称
    public String shop_logo;//店铺logo

    public int surplus_amount; //剩余数量
    public int status; //领取状态 未使用 0, 已使用 1,是否有效，未过期 2
    /**
     * This is kept apart from status. A coupon can be received whether it is used or not.
     */
    public int is_geted;// 是否已领取  0  否  1 已领取

}
