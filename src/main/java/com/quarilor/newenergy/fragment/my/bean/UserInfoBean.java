/*
 * Read-only holder of the user's display name, login name, dealer name and photo; with no setters,
 * every field stays null unless filled reflectively.
 */
package com.quarilor.newenergy.fragment.my.bean;

/**
 * The logged-in user.
 */
public class UserInfoBean {
    private String name;
    private String username;
    private String dealerName;
    private String userImg;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getUserImg() {
        return userImg;
    }
}
