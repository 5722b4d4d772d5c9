/*
 * Holds a page of projects, each with its per-stage progress entries. All members are read-only:
 * there are no setters, so values arrive only by reflective filling such as JSON parsing, and
 * missing ones keep Java defaults.
 */
package com.quarilor.newenergy.fragment.my.bean;

import java.util.List;

/**
 * A page of projects.
 */
public class ProjectBean {
    private List<ProjectListBean> list;

    public List<ProjectListBean> getList() {
        return list;
    }

    /**
     * One project.
     */
    public static class ProjectListBean {
        private String id;
        private String number;
        private String username;
        private String managerName;
        private String lastOperTime;
        private String progressName;
        /**
         * state is text while status and typeId are ints; an absent status or typeId reads as 0,
         * not as "unknown".
         */
        private String state;
        private int status;
        private int typeId;
        private String remark;
        /**
         * Null when the project has no stage list in the data; check before iterating.
         */
        private List<ProjectProgressBean> projectProgressList;

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getUsername() {
            return username;
        }

        public String getManagerName() {
            return managerName;
        }

        public String getLastOperTime() {
            return lastOperTime;
        }

        public String getProgressName() {
            return progressName;
        }

        public String getState() {
            return state;
        }

        public int getStatus() {
            return status;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getRemark() {
            return remark;
        }

        public List<ProjectProgressBean> getProjectProgressList() {
            return projectProgressList;
        }

        /**
         * One stage of a project. status: -1 not started, 0 under review, 1 passed, 2 rejected.
         */
        public static class ProjectProgressBean {
            private String id;
            private String progressId;
            private String name;
            /**
             * Being an int, a missing status reads as 0, which by the scale on this class means
             * "under review", not "not started" (-1).
             */
            private int status;
            private String managerName;

            public String getId() {
                return id;
            }

            public String getProgressId() {
                return progressId;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public String getManagerName() {
                return managerName;
            }
        }
    }
}
