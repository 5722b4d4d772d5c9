/*
 * Receives a parsed reply on success, or a code and message on failure.
 */
package com.quarilor.newenergy.http;

import com.quarilor.newenergy.bean.ResultBean;

public interface NetworkCallback{

    void success(ResultBean result);

    void error(int code,String msg);

}
