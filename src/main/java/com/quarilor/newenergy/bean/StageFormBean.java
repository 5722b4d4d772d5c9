/*
 * Holds the shared stage-record fields with split access: status, managerName, reminder, the two
 * times, remark and username can be read, while id, projectId, number, progressId, typeId and
 * username can be set. That makes username the only field both read and written here.
 */
package com.quarilor.newenergy.bean;

/**
 * The record fields that every stage form shares (draft, submit, update and the loaded record):
 * which project and stage it belongs to, and its review state.
 */
public class StageFormBean {
    private String status;
    private String managerName;
    private String reminder;
    private String updateTime;
    private String createTime;
    private String remark;
    private String id;
    private String projectId;
    private String number;
    /**
     * progressId and typeId are ints, unlike the string ids beside them, so a value never set
     * reads as 0.
     */
    private int progressId;
    private int typeId;
    private String username;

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

    public String getUsername() {
        return username;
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
}
