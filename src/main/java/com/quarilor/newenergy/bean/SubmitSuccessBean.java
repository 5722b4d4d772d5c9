package com.quarilor.newenergy.bean;

/**
 * EventBus event after a form is saved, submitted or checked:
 * isSuccess "1" after a draft save or delete, "2" after a submit, update or check.
 */
public class SubmitSuccessBean {
    private String isSuccess;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}
