/*
 * Collects the search, paging, sorting and region filters of a project list query. Only keyword
 * can be read back; every other member is write-only.
 */
package com.quarilor.newenergy.fragment.my.bean;

/**
 * Body of the project list request; also the EventBus search event (keyword only).
 * sortType and status are left out of the JSON while unset.
 */
public class ProjectParamsBean {
    private String keyword;
    /**
     * type, page and size are primitives, so they default to 0 when never set.
     */
    private int type;
    private int page;
    private int size;
    /**
     * Boxed so that sortType and status stay null until their setters are called, unlike the int
     * members above.
     */
    private Integer sortType;
    private Integer status;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String streetId;
    private String progressId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The int argument is autoboxed; once set, this field cannot be put back to null.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }
}
