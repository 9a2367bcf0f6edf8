/*
 * Holds one chat message as a row of the xUtils table named Entity_message_chat, with public
 * fields for sender, receiver, content and delivery state; being Serializable, it can be put into
 * an Intent or Bundle.
 */
package com.zalrerio.cynodex.user_chat.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "Entity_message_chat")
public class Entity_message_chat implements Serializable {
    /**
     * xUtils uses this field as the row's primary key.
     */
    @Id
    public int id;
    public String find_chat;
    public int send_status;//聊天的发送状态
    public int status;
    public String type;
    public String c_type;
    public int msg_type;
    public String time;//时间
    public int content_type;//内容类型
    public int time_voice;//语音消息的时长
    public String record_local_path;//消息的本地存储路径
    public String content;
    public int from_user_id;
    public int company_id;
    public int to_user_id;
    public String to_company_name;
    public String from_user_name;
    public String from_user_avatar;

}
