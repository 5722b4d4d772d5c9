/*
 * Sends form, JSON and GET requests with OkHttp and turns each reply into a ResultBean for a
 * NetworkCallback. A single shared instance keeps one OkHttpClient.Builder, configured once with a
 * disk cache, an offline-cache interceptor and 15-second timeouts, and every request builds a
 * client from it. Each request adds the stored token header when one is saved, and ResultBean
 * parses the reply according to targetCls and isList. Reply code 106 clears the session and opens
 * the login screen, and network failures report code 404 with the exception message, all passed
 * through Runableutils.mainthread.
 */
package com.quarilor.newenergy.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarilor.newenergy.AppApplication;
import com.quarilor.newenergy.bean.LoginSubmitBean;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.fragment.login.LoginActivity;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.Runableutils;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpModel implements FactoryIn{

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static OkHttpModel okHttpModel;
    /**
     * Holds the shared configuration; each call to client.build() makes a new client carrying the
     * same cache, interceptors and timeouts.
     */
    private OkHttpClient.Builder client;

    /**
     * Computed when the class loads, so AppApplication.getInstance() must already return the
     * application by then.
     */
    public static final String PATH_DATA = AppApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "data";
    public static final String PATH_CACHE = PATH_DATA + "/NetCache";
    //无网络,或服务器返回Json 数据格式异常
    private String NONETWORK = "无可用网络！请检查网络";
    private String ERRORPLEASEAGAIN = "获取数据失败！";

    public OkHttpModel() {
        init();
    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static OkHttpModel getInstance() {
        if (okHttpModel == null) {
            synchronized (OkHttpModel.class) {
                okHttpModel = new OkHttpModel();
            }
        }
        return okHttpModel;
    }

    //初始化配置
    private void init() {
        //设置缓存文件
        File cacheFile = new File(PATH_CACHE);
        //缓存90s
        final int cacheTime = 90;
        //缓存一天
        final int cacheOneDay = 60 * 60 * 24;
        //设置拦截器
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When AppUtils reports no connection, the request is rewritten to FORCE_CACHE, so
                // OkHttp answers only from the disk cache and returns a 504 response when nothing
                // usable is stored.
                request = !AppUtils.isNetworkConnected() ? request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build() : request;
                Response response = chain.proceed(request);
                if (AppUtils.isNetworkConnected()) {
                    response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + cacheTime)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + cacheOneDay)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
        // The cache limit is 50 * 1024 * 1024 = 52,428,800 bytes, stored under PATH_CACHE.
        Cache cache = new Cache(cacheFile,  50 * 1024 * 1024);//50M 的缓存大小

        client = new OkHttpClient.Builder();
        // The same interceptor is registered both as a network interceptor and as an application
        // interceptor, so it runs on both layers of each call.
        client.addNetworkInterceptor(cacheInterceptor);
        client.addInterceptor(cacheInterceptor);
        client.cache(cache);

        // Each connect, read and write step may take up to 15 seconds, failed connections are
        // retried, and any system proxy is bypassed.
        client.connectTimeout(15, TimeUnit.SECONDS);
        client.readTimeout(15, TimeUnit.SECONDS);
        client.writeTimeout(15, TimeUnit.SECONDS);
        client.retryOnConnectionFailure(true);
        client.proxy(Proxy.NO_PROXY);

    }


    /**
     * OKHttp异步请求基础方法
     *
     * @param url
     * @param tempParams
     */
    @Override
    public void doPost(final Context context, String url, Map<String, Object> tempParams, final Class<?> targetCls, final int isList, NetworkCallback callBack) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            // Entries with a null value are left out of the form body; other values are sent as
            // String.valueOf text, so 3 becomes "3".
            if (tempParams != null) {
                Set<Map.Entry<String, Object>> entrySet = tempParams.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    if (entry.getValue() != null)
                        builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            String token = SharedPreferencesUtil.getMessage(context, "token", "");
            Request request;
            // With no saved token the call is treated as a login: only the map's username and
            // password go out as a JSON LoginSubmitBean, the form body is not sent, and a missing
            // key or a null map throws into the catch below.
            if (TextUtils.isEmpty(token)) {
                LoginSubmitBean submitBean = new LoginSubmitBean();
                String username = tempParams.get("username").toString();
                String password = tempParams.get("password").toString();
                submitBean.setUsername(username);
                submitBean.setPassword(password);
                String json = new Gson().toJson(submitBean);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                request = new Request.Builder()
                        .addHeader("flag", "0")
                        .url(url)
                        .post(body)
                        .build();
                Log.e("doPost", url + "---" + body.toString());
            } else {
                // With a token, the map entries go out as a form body and the token travels in its
                // own header.
                RequestBody body = builder.build();
                request = new Request.Builder()
                        .addHeader("token", token)
                        .addHeader("flag", "0")
                        .url(url)
                        .post(body)
                        .build();
                Log.e("doPost", url + "---" + body.toString());

            }
            // enqueue returns at once; the callbacks run later on an OkHttp thread, and each
            // result is passed through Runableutils.mainthread before reaching callBack.
            client.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Any I/O failure, including a timeout, is reported as code 404 with the
                    // exception message; checkNetworkState also shows a toast if the device is
                    // offline.
                    checkNetworkState(context);
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.error(404, e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads and closes the body, so it is read only once here.
                    final String json = response.body().string();
                    // The body is accepted when it is non-empty and either starts with "{" and
                    // ends with "}" or contains "token"; for example {"code":0} passes, while a
                    // plain-text page without those is tried only by the "code" branch below.
                    if (!TextUtils.isEmpty(json) && (json.startsWith("{") && json.endsWith("}") || json.contains("token"))) {
                        // A null targetCls gives a bare result, isList 0 parses data as one
                        // targetCls object, and any other isList parses a list of them; for
                        // example UserInfoBean with isList 0 yields a single UserInfoBean in data.
                        final ResultBean finalBaseBean = targetCls == null ? ResultBean.parseResult(json) : isList == 0 ? ResultBean.parseData(json, targetCls) : ResultBean.parseArrayData(json, targetCls);
                        if (finalBaseBean != null) {
                            final int code = finalBaseBean.code;
                            Runableutils.mainthread(new Runnable() {
                                @Override
                                public void run() {
                                    // Code 106 goes to goLogin and callBack is not called; every
                                    // other code, zero or not, is handed to success, so callers
                                    // check code themselves.
                                    if (code == 0) {
                                        callBack.success(finalBaseBean);
                                    } else if (code == 106) {
                                        goLogin(finalBaseBean.code, context, finalBaseBean.msg);
                                    } else {
                                        callBack.success(finalBaseBean);
                                    }
                                }
                            });
                        }
                    } else if (json.contains("code")) {
                        final ResultBean finalBaseBean = ResultBean.parseResult(json);
                        // An unparsable body ends here, and callBack receives neither success nor
                        // error.
                        if (finalBaseBean == null) {
                            return;
                        }
                        Runableutils.mainthread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalBaseBean != null && finalBaseBean.code == 106) {
                                    goLogin(finalBaseBean.code, context, finalBaseBean.msg);
                                } else {
                                    callBack.error(finalBaseBean.code, finalBaseBean.msg);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request, such as the login branch's missing keys, end
            // in the generic failure toast, and callBack is not called.
            showMessage(ERRORPLEASEAGAIN);
        }
    }

    /**
     * @param url
     * @param jsonData
     */
    @Override
    public void doPost(final Context context, String url, String jsonData, final Class<?> targetCls, final int isList, final NetworkCallback callBack) {

        // jsonData is sent unchanged as an application/json body, with the token header when one
        // is saved.
        try {
            String token = SharedPreferencesUtil.getMessage(context, "token", "");
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonData);
            Request request;

            if (TextUtils.isEmpty(token)) {
                request = new Request.Builder()
                        .addHeader("flag", "0")
                        .url(url)
                        .post(body)
                        .build();
                // Only the tokenless request is logged.
                Log.e("doPost", url + "---" + body.toString());
            } else {
                request = new Request.Builder()
                        .addHeader("token", token)
                        .addHeader("flag", "0")
                        .url(url)
                        .post(body)
                        .build();
            }
            client.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    checkNetworkState(context);
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.error(404, e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String json = response.body().string();
                    if (!TextUtils.isEmpty(json) && (json.startsWith("{") && json.endsWith("}") || json.contains("token"))) {
                        final ResultBean finalBaseBean = targetCls == null ? ResultBean.parseResult(json) : isList == 0 ? ResultBean.parseData(json, targetCls) : ResultBean.parseArrayData(json, targetCls);
                        // A null parse result in this branch is dropped without a callback.
                        if (finalBaseBean != null) {
                            final int code = finalBaseBean.code;
                            Runableutils.mainthread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the form variant, non-zero codes other than 106 go to
                                    // error here.
                                    if (code == 0) {
                                        callBack.success(finalBaseBean);
                                    } else if (code == 106) {
                                        goLogin(finalBaseBean.code, context, finalBaseBean.msg);
                                    } else {
                                        callBack.error(finalBaseBean.code, finalBaseBean.msg);
                                    }
                                }
                            });
                        }
                    } else if (json.contains("code")) {
                        final ResultBean finalBaseBean = ResultBean.parseResult(json);
                        Runableutils.mainthread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalBaseBean != null && finalBaseBean.code == 106) {
                                    goLogin(finalBaseBean.code, context, finalBaseBean.msg);
                                } else if (finalBaseBean == null) {
                                    // A body that does not parse is a failed request.
                                    callBack.error(404, ERRORPLEASEAGAIN);
                                } else {
                                    callBack.error(finalBaseBean.code, finalBaseBean.msg);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            showMessage(ERRORPLEASEAGAIN);
        }
    }

    @Override
    public void doGet(final Context context, String tempUrl, Map<String, Object> tempParams, final Class<?> targetCls, final int isList, final NetworkCallback callBack) {
        try {
            // Keys are appended as written and values URL-encoded, in the map's iteration order. A
            // null value becomes the text "null".
            if (tempParams != null && tempParams.size() > 0) {
                // The query is built by appending key=value& for each entry and then cutting the
                // final "&"; for example {"page":1,"q":"a b"} can give url?page=1&q=a+b, in
                // HashMap order.
                StringBuffer buffer = new StringBuffer(tempUrl);
                buffer.append("?");
                Set<String> keySet = tempParams.keySet();
                for (String key : keySet) {
                    buffer.append(key).append("=").append(URLEncoder.encode(String.valueOf(tempParams.get(key)), "UTF-8")).append("&");
                }
                tempUrl = buffer.toString().substring(0, buffer.length() - 1);
            }
            Request request;
            String token = SharedPreferencesUtil.getMessage(context, "token", "");
            // GET requests have no body and carry the token header only when a token is saved.
            if (TextUtils.isEmpty(token)) {
                request = new Request.Builder()
                        .addHeader("flag", "0")
                        .url(tempUrl)
                        .build();
            } else {
                request = new Request.Builder()
                        .addHeader("token", token)
                        .addHeader("flag", "0")
                        .url(tempUrl)
                        .build();
            }
            Log.e("doget", tempUrl);
            client.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    checkNetworkState(context);
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.error(404, e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String json = response.body().string();
                    // GET replies are accepted whenever the body contains "code", with no shape
                    // check; a body without it, or one that fails to parse, produces no callback.
                    if (!TextUtils.isEmpty(json) && json.contains("code")) {
                        final ResultBean finalBaseBean = targetCls == null ? ResultBean.parseResult(json) : isList == 0 ? ResultBean.parseData(json, targetCls) : ResultBean.parseArrayData(json, targetCls);
                        if (finalBaseBean != null) {
                            final int code = finalBaseBean.code;
                            Runableutils.mainthread(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 0) {
                                        callBack.success(finalBaseBean);
                                    } else if (code == 106) {
                                        goLogin(finalBaseBean.code, context, finalBaseBean.msg);
                                    } else {
                                        // Non-zero codes other than 106 go to error, as in the
                                        // JSON variant.
                                        callBack.error(finalBaseBean.code, finalBaseBean.msg);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            showMessage(ERRORPLEASEAGAIN);
        }
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    public void showMessage(final String text) {
        // Posts the toast through Runableutils.mainthread, so the OkHttp callbacks and the catch
        // blocks can use it alike.
        Runableutils.mainthread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(text);
            }
        });
    }

    /**
     * 判断是否有网络
     *
     * @param context
     */
    private void checkNetworkState(Context context) {
        Runableutils.mainthread(new Runnable() {
            @Override
            public void run() {
                // The state is checked when the runnable runs, and the toast appears only if the
                // device is offline then; other failures show nothing here.
                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showToast(NONETWORK);
                }
            }
        });
    }

    //跳转到登录界面
    private void goLogin(int code, Context context, String msg) {
        try {
            // The server's msg and code are not shown; a fixed text is shown in the toast instead.
            showMessage("该账号已在其他设备登录，请重新登录!");
            // Clears the same two keys as the profile screen's logout, so later requests go out
            // without a token.
            SharedPreferencesUtil.save(context, "token", "");
            SharedPreferencesUtil.save(context, "userRole", "");
            context.startActivity(new Intent(context, LoginActivity.class));
        }catch (Exception e){
            // Any exception while saving or starting LoginActivity becomes this toast.
            showMessage("返回数据错误！");
        }
    }
}
