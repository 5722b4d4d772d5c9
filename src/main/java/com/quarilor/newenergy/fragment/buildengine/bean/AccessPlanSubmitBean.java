/*
 * Carries the access-plan stage's file list on top of whatever StageFormBean holds; the list is
 * stored and returned by reference, not copied.
 */
package com.quarilor.newenergy.fragment.buildengine.bean;

import com.quarilor.newenergy.bean.StageFormBean;

import java.util.List;

/**
 * Stage 3 form (projectAccessPlan).
 */
public class AccessPlanSubmitBean extends StageFormBean {
    private List<String> accessPlanFile;

    public List<String> getAccessPlanFile() {
        return accessPlanFile;
    }

    public void setAccessPlanFile(List<String> accessPlanFile) {
        this.accessPlanFile = accessPlanFile;
    }
}
