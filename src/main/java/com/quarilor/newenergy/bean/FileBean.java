package com.quarilor.newenergy.bean;

/**
 * Answer of the file upload: {"code":0,"data":"<file url>"}.
 */
public class FileBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
