package com.quarilor.newenergy.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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

    /** The upload's answer, or null when it is no JSON (a refused upload). */
    public static FileBean parse(String json) {
        try {
            return new Gson().fromJson(json, FileBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
