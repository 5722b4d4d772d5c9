/*
 * Holds the install-stage form on top of StageFormBean. It carries location (gate coordinates,
 * address, street id and four region names), build date and details, three single photo strings
 * and three multi-entry image lists. Accessors pass values through unchanged, and lists are kept
 * by reference.
 */
package com.quarilor.newenergy.fragment.buildengine.bean;

import com.quarilor.newenergy.bean.StageFormBean;

import java.util.List;

/**
 * Stage 1 form (projectInstall).
 */
public class TemporarilySaveBean extends StageFormBean {
    /**
     * Coordinates are strings, so no numeric range or format is checked when they are set.
     */
    private String gateLat;
    private String gateLon;
    private String address;
    private String moreDetails;
    private String buildDate;
    /**
     * Among the region fields only streetId has a setter; the four names below can be read but not
     * set through this class.
     */
    private String streetId;
    /**
     * With no setter, these four private fields are filled only by reflective population such as
     * Gson deserialisation, and they stay null on a bean built with new.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String streetName;
    private String frontCard;
    private String backCard;
    private String faceSouthImg;
    private String drawRoofSize;
    private List<String> buildingImgs;
    private List<String> aggrementImg;
    private List<String> delegateAgreement;

    public String getGateLat() {
        return gateLat;
    }

    public void setGateLat(String gateLat) {
        this.gateLat = gateLat;
    }

    public String getGateLon() {
        return gateLon;
    }

    public void setGateLon(String gateLon) {
        this.gateLon = gateLon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoreDetails() {
        return moreDetails;
    }

    public void setMoreDetails(String moreDetails) {
        this.moreDetails = moreDetails;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public String getStreetId() {
        return streetId;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getFrontCard() {
        return frontCard;
    }

    public void setFrontCard(String frontCard) {
        this.frontCard = frontCard;
    }

    public String getBackCard() {
        return backCard;
    }

    public void setBackCard(String backCard) {
        this.backCard = backCard;
    }

    public String getFaceSouthImg() {
        return faceSouthImg;
    }

    public void setFaceSouthImg(String faceSouthImg) {
        this.faceSouthImg = faceSouthImg;
    }

    public String getDrawRoofSize() {
        return drawRoofSize;
    }

    public void setDrawRoofSize(String drawRoofSize) {
        this.drawRoofSize = drawRoofSize;
    }

    public List<String> getBuildingImgs() {
        return buildingImgs;
    }

    /**
     * Stored by reference; the same holds for the agreement and delegate-agreement lists.
     */
    public void setBuildingImgs(List<String> buildingImgs) {
        this.buildingImgs = buildingImgs;
    }

    public List<String> getAggrementImg() {
        return aggrementImg;
    }

    public void setAggrementImg(List<String> aggrementImg) {
        this.aggrementImg = aggrementImg;
    }

    public List<String> getDelegateAgreement() {
        return delegateAgreement;
    }

    public void setDelegateAgreement(List<String> delegateAgreement) {
        this.delegateAgreement = delegateAgreement;
    }
}
