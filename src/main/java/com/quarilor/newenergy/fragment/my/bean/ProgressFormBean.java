/*
 * Groups one stage's name with the drafts saved for it. The outer class has getters only; the
 * inner class is also built by callers through its setters to carry the identifiers of a draft
 * request.
 */
package com.quarilor.newenergy.fragment.my.bean;

import java.util.List;

/**
 * The saved drafts of one stage.
 */
public class ProgressFormBean {
    private String progressName;
    /**
     * Null rather than empty when nothing filled it, so callers must check before iterating.
     */
    private List<ProgressFormListBean> progressFormList;

    public String getProgressName() {
        return progressName;
    }

    public List<ProgressFormListBean> getProgressFormList() {
        return progressFormList;
    }

    /**
     * One saved draft; also the body of the draft lookup and of the draft delete
     * (every member is a reference type so that unset ones are left out of the JSON).
     */
    public static class ProgressFormListBean {
        private String id;
        private String projectId;
        private String progressId;
        private String typeId;
        private String number;
        private String username;
        private String createDate;
        private String progressName;

        /**
         * id can be written but has no getter, so it only travels outward in a request body.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProgressId() {
            return progressId;
        }

        public void setProgressId(String progressId) {
            this.progressId = progressId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * username and createDate have no setters, so they stay null unless filled reflectively,
         * as a JSON parser does.
         */
        public String getUsername() {
            return username;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getProgressName() {
            return progressName;
        }

        public void setProgressName(String progressName) {
            this.progressName = progressName;
        }
    }
}
