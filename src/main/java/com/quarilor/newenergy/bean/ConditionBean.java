/*
 * Plain holder for one filter entry: its text, an int type, a selected flag, and the area and
 * progress ids it stands for.
 */
package com.quarilor.newenergy.bean;

/**
 * A filter option, filter chip or area row of the project list filters.
 */
public class ConditionBean {
    private String text;
    private int type;
    private boolean selected;
    private String areaId;
    private String progressId;
    /**
     * proType has a setter but no getter, so nothing in this class hands its value back out.
     */
    private int proType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getProgressId() {
        return progressId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }
}
