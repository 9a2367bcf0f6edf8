/*
 * Carries two pick lists for one industry, its main projects and its services, each row an id, a
 * display name and a state flag. Both row types have the same shape but stay separate classes, so
 * a list of one cannot be passed where the other is expected. Getters return the stored lists, so
 * marking a row's state changes it for every holder of this bean.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;
import java.util.List;

/** Main projects and services of an industry, for publishing a brand. */
public class BrandPublishTypeBean extends BaseBean {
    private List<ProjectListsBean> project_lists;
    private List<ServiceListsBean> service_lists;

    public List<ProjectListsBean> getProject_lists() {
        return project_lists;
    }

    public void setProject_lists(List<ProjectListsBean> project_lists) {
        this.project_lists = project_lists;
    }

    public List<ServiceListsBean> getService_lists() {
        return service_lists;
    }

    public void setService_lists(List<ServiceListsBean> service_lists) {
        this.service_lists = service_lists;
    }

    /**
     * Shares its name with BrandTypeDataBean.ProjectListsBean, which holds only project_name; this
     * one adds the string id and the state flag.
     */
    public static class ProjectListsBean {
        private String id;
        private String project_name;
        private int state; // 1 while checked

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Same fields as BrandTypeDataBean.ServiceListsBean, yet a separate type; moving rows between
     * the two means copying each field.
     */
    public static class ServiceListsBean {
        private String id;
        private String service_name;
        private int state; // 1 while checked

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
