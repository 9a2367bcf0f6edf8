/*
 * Plain data holder for one chat-history record, with public fields and no xUtils table or id
 * annotations, so no table name or key is declared for it.
 */
package com.zalrerio.cynodex.user_chat.entity;

/**
 * 通过用户id聊天的实体类
 */

public class Entity_message_chat_history {

    public int type;
    public String content;
    public String create_time;
    public int user_id;
    public int company_id;
    public int is_provider;
    public String user_logo;
    public String user_name;
    public int to_user_id;
    public int time_voice;

}
