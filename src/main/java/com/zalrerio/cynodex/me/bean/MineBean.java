/*
 * Holds one user-related record: name, avatar, balance, several counts and string entries, plus
 * one nested company record. It has only getters and setters and no logic, so values are stored
 * exactly as set and nothing is checked or derived. No field carries @SerializedName, so a
 * reflective mapper such as Gson binds each field to a key spelled exactly like the field name.
 * Renaming a field therefore changes which key fills it, even though the accessors look
 * unaffected.
 */
package com.zalrerio.cynodex.me.bean;

import com.net.BaseBean;

public class MineBean extends BaseBean {
    private String invite;
    private String mall_join;
    private String user_name;
    private String avatar;
    private String balance;
    /**
     * attention_count and fensi_count are Strings even though they read as counts, so callers must
     * parse them before any arithmetic. They stay null when no value was set.
     */
    private String attention_count;
    private String fensi_count;
    /**
     * The three *_total_count fields are primitive ints. A missing value leaves them at 0, which
     * cannot be told apart from a real 0, unlike the String fields beside them, which stay null.
     */
    private int publish_total_count;
    private String my_publish;
    private int store_total_count;
    private String my_store;
    private int rate_total_count;
    private String my_rate;
    /**
     * Null until a company object is set or decoded, so read its fields only after a null check.
     */
    private NewCompanyBean new_company;
    private String my_second_order;
    private String order2;
    private String resume;
    private String share_xdb;

    public String getPromote() {
        return promote;
    }

    public void setPromote(String promote) {
        this.promote = promote;
    }

    /**
     * Declared after its accessors. Field position has no effect in Java or for reflective
     * mapping, and getPromote returns null until a value is set.
     */
    private String promote;

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getMall_join() {
        return mall_join;
    }

    public void setMall_join(String mall_join) {
        this.mall_join = mall_join;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(String attention_count) {
        this.attention_count = attention_count;
    }

    public String getFensi_count() {
        return fensi_count;
    }

    public void setFensi_count(String fensi_count) {
        this.fensi_count = fensi_count;
    }

    public int getPublish_total_count() {
        return publish_total_count;
    }

    public void setPublish_total_count(int publish_total_count) {
        this.publish_total_count = publish_total_count;
    }

    public String getMy_publish() {
        return my_publish;
    }

    public void setMy_publish(String my_publish) {
        this.my_publish = my_publish;
    }

    public int getStore_total_count() {
        return store_total_count;
    }

    public void setStore_total_count(int store_total_count) {
        this.store_total_count = store_total_count;
    }

    public String getMy_store() {
        return my_store;
    }

    public void setMy_store(String my_store) {
        this.my_store = my_store;
    }

    public int getRate_total_count() {
        return rate_total_count;
    }

    public void setRate_total_count(int rate_total_count) {
        this.rate_total_count = rate_total_count;
    }

    public String getMy_rate() {
        return my_rate;
    }

    public void setMy_rate(String my_rate) {
        this.my_rate = my_rate;
    }

    public NewCompanyBean getNew_company() {
        return new_company;
    }

    public void setNew_company(NewCompanyBean new_company) {
        this.new_company = new_company;
    }

    public String getMy_second_order() {
        return my_second_order;
    }

    public void setMy_second_order(String my_second_order) {
        this.my_second_order = my_second_order;
    }

    public String getOrder2() {
        return order2;
    }

    public void setOrder2(String order2) {
        this.order2 = order2;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getShare_xdb() {
        return share_xdb;
    }

    public void setShare_xdb(String share_xdb) {
        this.share_xdb = share_xdb;
    }

    /**
     * Static, so it holds no reference to an enclosing MineBean and a mapper can create it on its
     * own. All four fields are Strings, so status values are compared as text, not as numbers.
     */
    public static class NewCompanyBean {
        private String company_id;
        private String enter_status;
        private String datum_status;
        private String company_type;

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getEnter_status() {
            return enter_status;
        }

        public void setEnter_status(String enter_status) {
            this.enter_status = enter_status;
        }

        public String getDatum_status() {
            return datum_status;
        }

        public void setDatum_status(String datum_status) {
            this.datum_status = datum_status;
        }

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }
    }
}
