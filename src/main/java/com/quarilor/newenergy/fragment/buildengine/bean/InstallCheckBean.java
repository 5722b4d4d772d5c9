package com.quarilor.newenergy.fragment.buildengine.bean;

/**
 * Body of the approve or reject request of every form (status "1" approve, "2" reject).
 */
public class InstallCheckBean {
    private String id;
    private String projectId;
    private String status;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
