/*
 * Holds the build-progress form's values as plain properties added to StageFormBean. Four photo
 * slots are lists and the other image fields are single strings. The last four fields come in
 * Sn/BarCode pairs for the inverter and the communication unit. No accessor validates, copies or
 * defaults anything: a field never set stays null, and a list that is set is the caller's own
 * object.
 */
package com.quarilor.newenergy.fragment.buildengine.bean;

import com.quarilor.newenergy.bean.StageFormBean;

import java.util.List;

/**
 * Stage 5 form (projectBuildProgress).
 */
public class BuildManagerSubmitBean extends StageFormBean {
    private String linkImg;
    /**
     * A list, unlike the single-string image fields around it, so this slot can carry several
     * entries.
     */
    private List<String> fixedNodeImg;
    private String bracketInstallImg;
    private String moduleInstallImg;
    private String inverterInstallImg;
    private String powerBoxImg;
    private String cableInstallImg;
    /**
     * Also a list; roofGroundImgs and beforeRoofingImg are the other multi-entry slots besides
     * fixedNodeImg.
     */
    private List<String> roofGroundImgs;
    private String groundingImg;
    private String resistanceImg;
    private List<String> beforeRoofingImg;
    /**
     * The serial numbers and bar codes are free text; nothing here checks their format or whether
     * they match each other.
     */
    private String inverterSn;
    private String inverterBarCode;
    private String communicationSn;
    private String communicationBarCode;

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public List<String> getFixedNodeImg() {
        return fixedNodeImg;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in this bean and in
     * anything serialised from it.
     */
    public void setFixedNodeImg(List<String> fixedNodeImg) {
        this.fixedNodeImg = fixedNodeImg;
    }

    public String getBracketInstallImg() {
        return bracketInstallImg;
    }

    public void setBracketInstallImg(String bracketInstallImg) {
        this.bracketInstallImg = bracketInstallImg;
    }

    public String getModuleInstallImg() {
        return moduleInstallImg;
    }

    public void setModuleInstallImg(String moduleInstallImg) {
        this.moduleInstallImg = moduleInstallImg;
    }

    public String getInverterInstallImg() {
        return inverterInstallImg;
    }

    public void setInverterInstallImg(String inverterInstallImg) {
        this.inverterInstallImg = inverterInstallImg;
    }

    public String getPowerBoxImg() {
        return powerBoxImg;
    }

    public void setPowerBoxImg(String powerBoxImg) {
        this.powerBoxImg = powerBoxImg;
    }

    public String getCableInstallImg() {
        return cableInstallImg;
    }

    public void setCableInstallImg(String cableInstallImg) {
        this.cableInstallImg = cableInstallImg;
    }

    public List<String> getRoofGroundImgs() {
        return roofGroundImgs;
    }

    public void setRoofGroundImgs(List<String> roofGroundImgs) {
        // Same by-reference rule as the other list setters: clearing the passed list afterwards
        // also empties this field.
        this.roofGroundImgs = roofGroundImgs;
    }

    public String getGroundingImg() {
        return groundingImg;
    }

    public void setGroundingImg(String groundingImg) {
        this.groundingImg = groundingImg;
    }

    public String getResistanceImg() {
        return resistanceImg;
    }

    public void setResistanceImg(String resistanceImg) {
        this.resistanceImg = resistanceImg;
    }

    public List<String> getBeforeRoofingImg() {
        return beforeRoofingImg;
    }

    public void setBeforeRoofingImg(List<String> beforeRoofingImg) {
        this.beforeRoofingImg = beforeRoofingImg;
    }

    public String getInverterSn() {
        return inverterSn;
    }

    public void setInverterSn(String inverterSn) {
        this.inverterSn = inverterSn;
    }

    public String getInverterBarCode() {
        return inverterBarCode;
    }

    public void setInverterBarCode(String inverterBarCode) {
        this.inverterBarCode = inverterBarCode;
    }

    public String getCommunicationSn() {
        return communicationSn;
    }

    public void setCommunicationSn(String communicationSn) {
        this.communicationSn = communicationSn;
    }

    public String getCommunicationBarCode() {
        return communicationBarCode;
    }

    public void setCommunicationBarCode(String communicationBarCode) {
        this.communicationBarCode = communicationBarCode;
    }
}
