/*
 * Write-only holder of the five values a password reset sends. Each field has a setter and no
 * getter, so the values leave the object only when it is turned into the request body.
 */
package com.quarilor.newenergy.bean;

/**
 * Request body of the password reset.
 */
public class ResetPasswordBean {
    private String username;
    private String phone;
    private String code;
    private String newPw;
    private String identity;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNewPw(String newPw) {
        this.newPw = newPw;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
