package com.quarilor.newenergy.bean;

/**
 * A place (province, city, area or street).
 */
public class CityBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
