package com.zalrerio.cynodex.message.bean;

import com.net.BaseBean;

/**
 * The unread message count (User/Message/unread_msg_count): data is the number itself, so the
 * whole envelope is the bean.
 */
public class MessageNumBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
