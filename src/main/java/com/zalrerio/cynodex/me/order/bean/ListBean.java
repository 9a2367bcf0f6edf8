package com.zalrerio.cynodex.me.order.bean;

import com.net.BaseBean;

import java.util.List;

/**
 * A plain list of names (data of User/Mallorder/get_express_lists: the logistics companies).
 */
public class ListBean extends BaseBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
