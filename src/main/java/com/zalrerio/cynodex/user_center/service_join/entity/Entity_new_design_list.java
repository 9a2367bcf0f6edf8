package com.zalrerio.cynodex.user_center.service_join.entity;

/**
 * One step of the provider onboarding list (join category, open the shop, upload cases) with its
 * fill status and audit status.
 */
public class Entity_new_design_list {
    private int categoryId;
    private int companyId;
    private String title;
    private String msg;
    private int status;
    private int check_status;

    public Entity_new_design_list(int categoryId, int companyId, String title, String msg, int status, int check_status) {
        this.categoryId = categoryId;
        this.companyId = companyId;
        this.title = title;
        this.msg = msg;
        this.status = status;
        this.check_status = check_status;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getCheck_status() {
        return check_status;
    }
}
