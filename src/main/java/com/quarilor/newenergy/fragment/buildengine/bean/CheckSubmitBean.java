package com.quarilor.newenergy.fragment.buildengine.bean;

import java.util.List;

/**
 * Stage 6 form (projectCheck).
 */
public class CheckSubmitBean {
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
    private String checkMan;
    private String checkDate;
    private List<String> checkImg;
    private List<String> debugImg;
    private String photovoltaicImg;
    private String afterChangeImg;
    private String inverterImg;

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

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public List<String> getCheckImg() {
        return checkImg;
    }

    public void setCheckImg(List<String> checkImg) {
        this.checkImg = checkImg;
    }

    public List<String> getDebugImg() {
        return debugImg;
    }

    public void setDebugImg(List<String> debugImg) {
        this.debugImg = debugImg;
    }

    public String getPhotovoltaicImg() {
        return photovoltaicImg;
    }

    public void setPhotovoltaicImg(String photovoltaicImg) {
        this.photovoltaicImg = photovoltaicImg;
    }

    public String getAfterChangeImg() {
        return afterChangeImg;
    }

    public void setAfterChangeImg(String afterChangeImg) {
        this.afterChangeImg = afterChangeImg;
    }

    public String getInverterImg() {
        return inverterImg;
    }

    public void setInverterImg(String inverterImg) {
        this.inverterImg = inverterImg;
    }
}
