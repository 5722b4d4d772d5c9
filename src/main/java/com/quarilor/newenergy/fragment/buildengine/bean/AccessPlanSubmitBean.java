package com.quarilor.newenergy.fragment.buildengine.bean;

import java.util.List;

/**
 * Stage 3 form (projectAccessPlan).
 */
public class AccessPlanSubmitBean {
    private String status;
    private String managerName;
    private String reminder;
    private String updateTime;
    private String createTime;
    private String remark;
    private String id;
    private String projectId;
    private String number;
    private int progressId;
    private int typeId;
    private String username;
    private List<String> accessPlanFile;

    public String getStatus() {
        return status;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getReminder() {
        return reminder;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProgressId(int progressId) {
        this.progressId = progressId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getAccessPlanFile() {
        return accessPlanFile;
    }

    public void setAccessPlanFile(List<String> accessPlanFile) {
        this.accessPlanFile = accessPlanFile;
    }
}
