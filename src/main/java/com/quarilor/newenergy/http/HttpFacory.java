/*
 * Returns the HTTP back end chosen by the TYPE constant.
 */
package com.quarilor.newenergy.http;

public class HttpFacory {

    private static final int OKHTTP = 0;
    //选择哪个网络请求工厂   设置0/1
    private static final int TYPE = OKHTTP;
    private static final int VOLLEY = 1;

    public static FactoryIn create(){
        //初始化网络请求代理工厂
        FactoryIn factory = null;
        // TYPE is OKHTTP, so the shared OkHttpModel is returned; the VOLLEY case leaves factory
        // null.
        switch (TYPE){
            case OKHTTP:
                factory = OkHttpModel.getInstance();
                break;
            case VOLLEY:
                break;
        }
        return factory;
    }


}
