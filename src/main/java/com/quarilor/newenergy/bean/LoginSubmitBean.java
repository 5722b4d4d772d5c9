/*
 * Write-only holder: neither field is read in this class, so the values reach the request only
 * through its JSON form.
 */
package com.quarilor.newenergy.bean;

/**
 * Login request body (JSON {"username":..,"password":..}).
 */
public class LoginSubmitBean {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
