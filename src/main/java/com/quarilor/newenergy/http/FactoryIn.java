/*
 * Contract for the HTTP back end: form, JSON-string and query-string requests, each delivering a
 * parsed reply to a NetworkCallback.
 */
package com.quarilor.newenergy.http;

import android.content.Context;

import java.util.Map;

/** 工厂接口 */
public interface FactoryIn {
    //异步
    void doPost(Context context,String url, Map<String, Object> tempParams, Class<?> targetCls, int isList,NetworkCallback callBack);
    void doPost(Context context,String url, String jsonData, Class<?> targetCls, int isList, NetworkCallback callBack);
    void doGet(Context context,String url, Map<String, Object> tempParams, Class<?> targetCls, int isList,NetworkCallback callBack);


}
