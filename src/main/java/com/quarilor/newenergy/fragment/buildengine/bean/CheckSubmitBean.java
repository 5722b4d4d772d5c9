/*
 * Holds the check-stage form on top of StageFormBean: who checked and when as text, two
 * multi-entry image lists and three single image strings, all with pass-through accessors.
 */
package com.quarilor.newenergy.fragment.buildengine.bean;

import com.quarilor.newenergy.bean.StageFormBean;

import java.util.List;

/**
 * Stage 6 form (projectCheck).
 */
public class CheckSubmitBean extends StageFormBean {
    private String checkMan;
    /**
     * checkDate is a String, so no date format is enforced here; whatever text is set is what gets
     * read back.
     */
    private String checkDate;
    private List<String> checkImg;
    private List<String> debugImg;
    private String photovoltaicImg;
    private String afterChangeImg;
    private String inverterImg;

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

    /**
     * Stores the given list itself rather than a copy; the same holds for setDebugImg.
     */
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
