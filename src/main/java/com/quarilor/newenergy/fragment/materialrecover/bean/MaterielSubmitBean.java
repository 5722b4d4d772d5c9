/*
 * Carries the two file-name lists of a materials submission on top of StageFormBean's fields. The
 * accessors hand the same list objects in and out, so a caller that changes a returned list
 * changes the bean.
 */
package com.quarilor.newenergy.fragment.materialrecover.bean;

import com.quarilor.newenergy.bean.StageFormBean;

import java.util.List;

/**
 * Stage 2 form of the materials flow (projectGetMateriel).
 */
public class MaterielSubmitBean extends StageFormBean {
    /**
     * Null until set or deserialized; readers must check before iterating.
     */
    private List<String> materielFile;
    private List<String> materielSealFile;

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
