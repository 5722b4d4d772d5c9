package com.quarilor.newenergy.fragment.materialrecover.bean;

import java.util.List;

/**
 * Stage 2 form of the materials flow (projectGetMateriel).
 */
public class MaterielSubmitBean {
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
    private List<String> materielFile;
    private List<String> materielSealFile;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getMaterielFile() {
        return materielFile;
    }

    public void setMaterielFile(List<String> materielFile) {
        this.materielFile = materielFile;
    }

    public List<String> getMaterielSealFile() {
        return materielSealFile;
    }

    public void setMaterielSealFile(List<String> materielSealFile) {
        this.materielSealFile = materielSealFile;
    }
}
