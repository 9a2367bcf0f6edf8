package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * Design bid order: the added money not yet paid (add_money_no_pay); nothing reads its fields.
 */
public class Entity_add_money_no_pay implements Serializable {
}
