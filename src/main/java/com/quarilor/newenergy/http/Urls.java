/*
 * Holds the app's HTTP endpoint addresses as string constants, each built by appending a path to
 * one base address. Because every field is static final, each value is computed once when the
 * class is first loaded and stays fixed after that. The form endpoints repeat one set of path
 * patterns for six form types under /wx/: projectAccessPlan, projectArrivalSign,
 * projectBuildProgress, projectGetMateriel, projectInstall and projectCheck. Constants that end in
 * a slash are prefixes, so any text appended to them becomes a new path segment.
 */
package com.quarilor.newenergy.http;

/**
 * 放所有接口地址即可
 */
public class Urls {
    private static final  String BASEURL = System.getProperty("newenergy.baseurl", "https://api.solar-app.example/pv");
    /**
     * The server root, outside /pv: the user agreement page and the user guide images are there.
     */
    public static final String SITE_ROOT = BASEURL.replaceAll("/pv$", "");

    //登录
    public static final String ACCOUNT_LOGIN = BASEURL + "/wx/app/login";
    //上传文件
    public static final String UPLOAD_FILE_URL = BASEURL + "/wx/uploadImg";
    // 获得省级行政区域
    public static final String FIND_PROVICE_LIST = BASEURL + "/wx/place/provinceList";
    // 获得下级行政区域
    public static final String FIND_AREA_LIST = BASEURL + "/wx/place/placeList/";
    // 获得我的项目列表
    public static final String FIND_PROJECT_LIST = BASEURL + "/wx/project/list";
    // 获得进度表单列表
    public static final String FIND_PROGRESS_FORM_LIST = BASEURL + "/wx/project/formList/";
    // 获得项目详情
    public static final String FIND_PROJECT_DETAIL = BASEURL + "/wx/project/info/";
    // 获得用户信息
    public static final String FIND_USERINFO = BASEURL + "/wx/userInfo";
    //重置密码
    public static final String RESET_PASSWORD = BASEURL + "/wx/resetPassword";
    //验证码
    public static final String SEND_CODE = BASEURL + "/sms/generate/0/";
    //检查更新
    public static final String CHECK_APP_VERSION = BASEURL + "/app/version/isUpdate";
    //项目提交
    public static final String PROJECT_ACCESS_PLAN_CHECK = BASEURL + "/wx/projectAccessPlan/v1/check";
    /**
     * The info and reminder URLs end in a slash, while the v1/check URLs do not.
     */
    public static final String PROJECT_ACCESS_PLAN_INFO = BASEURL + "/wx/projectAccessPlan/info/";
    //表单提醒
    public static final String PROJECT_ACCESS_PLAN_REMINDER = BASEURL + "/wx/projectAccessPlan/reminder/";
    /**
     * Arrival-sign URLs follow the same check, info and reminder pattern as access plan.
     */
    public static final String PROJECT_ARRIVAL_SIGN_CHECK = BASEURL + "/wx/projectArrivalSign/v1/check";
    public static final String PROJECT_ARRIVAL_SIGN_INFO = BASEURL + "/wx/projectArrivalSign/info/";
    public static final String PROJECT_ARRIVAL_SIGN_REMINDER = BASEURL + "/wx/projectArrivalSign/reminder/";
    public static final String PROJECT_BUILD_PROGRESS_CHECK = BASEURL + "/wx/projectBuildProgress/v1/check";
    public static final String PROJECT_BUILD_PROGRESS_INFO = BASEURL + "/wx/projectBuildProgress/info/";
    public static final String PROJECT_BUILD_PROGRESS_REMINDER = BASEURL + "/wx/projectBuildProgress/reminder/";

    /**
     * projectCheck has an info URL here, but its check and reminder URLs are PROJECT_ACCEPT_CHECK
     * and PROJECT_ACCEPT_REMINDER at the end of the class.
     */
    public static final String PROJECT_CHECK_INFO = BASEURL + "/wx/projectCheck/info/";
    public static final String PROJECT_GETMATERIEL_CHECK = BASEURL + "/wx/projectGetMateriel/v1/check";
    public static final String PROJECT_GETMATERIEL_INFO = BASEURL + "/wx/projectGetMateriel/info/";
    public static final String PROJECT_GETMATERIEL_REMINDER = BASEURL + "/wx/projectGetMateriel/reminder/";

    public static final String PROJECT_INSTALL_CHECK = BASEURL + "/wx/projectInstall/v1/check";
    public static final String PROJECT_INSTALL_INFO = BASEURL + "/wx/projectInstall/info/";
    public static final String PROJECT_INSTALL_REMINDER = BASEURL + "/wx/projectInstall/reminder/";


    /**
     * These temporarily URLs sit under each form's info path. The projectCheck one equals
     * PROJECT_CHECK_INFO followed by temporarily.
     */
    public static final String PROJECT_CHECK_FORM_INFO = BASEURL + "/wx/projectCheck/info/temporarily";
    public static final String PROJECT_ACCESS_PLAN_FORM_INFO = BASEURL + "/wx/projectAccessPlan/info/temporarily";
    public static final String PROJECT_ARRIVAL_SIGN_FORM_INFO = BASEURL + "/wx/projectArrivalSign/info/temporarily";
    public static final String PROJECT_BUILD_PROGRESS_FORM_INFO = BASEURL + "/wx/projectBuildProgress/info/temporarily";
    /**
     * This is the only temporarily URL with a trailing slash, so text appended here starts a new
     * segment, while text appended to the others lengthens the word temporarily.
     */
    public static final String PROJECT_INSTALL_FORM_INFO = BASEURL + "/wx/projectInstall/info/temporarily/";
    public static final String PROJECT_GETMATERIEL_FORM_INFO = BASEURL + "/wx/projectGetMateriel/info/temporarily";


    /**
     * temporarilySave URLs, one per form type, in the same six /wx/ paths as the lists below.
     */
    public static final String SAVE_PROJECT_CHECK = BASEURL + "/wx/projectCheck/temporarilySave";
    public static final String SAVE_PROJECT_ACCESS_PLAN= BASEURL + "/wx/projectAccessPlan/temporarilySave";
    public static final String SAVE_PROJECT_ARRIVAL_SIGN= BASEURL + "/wx/projectArrivalSign/temporarilySave";
    public static final String SAVE_PROJECT_BUILD_PROGRESS= BASEURL + "/wx/projectBuildProgress/temporarilySave";
    public static final String SAVE_PROJECT_INSTALL= BASEURL + "/wx/projectInstall/temporarilySave";
    public static final String SAVE_PROJECT_GETMATERIEL= BASEURL + "/wx/projectGetMateriel/temporarilySave";


    /**
     * The save URLs are separate from the temporarilySave ones above and from the update ones
     * below.
     */
    public static final String SUBMIT_PROJECT_ACCESS_PLAN = BASEURL + "/wx/projectAccessPlan/save";
    public static final String SUBMIT_PROJECT_ARRIVAL_SIGN = BASEURL + "/wx/projectArrivalSign/save";
    public static final String SUBMIT_PROJECT_CHECK = BASEURL + "/wx/projectCheck/save";
    public static final String SUBMIT_PROJECT_BUILD_PROGRESS = BASEURL + "/wx/projectBuildProgress/save";
    public static final String SUBMIT_PROJECT_INSTALL = BASEURL + "/wx/projectInstall/save";
    public static final String SUBMIT_PROJECT_GETMATERIEL = BASEURL + "/wx/projectGetMateriel/save";


    /**
     * The update URLs cover the same six form types in the same order as the save URLs.
     */
    public static final String UPDATE_PROJECT_ACCESS_PLAN = BASEURL + "/wx/projectAccessPlan/update";
    public static final String UPDATE_PROJECT_ARRIVAL_SIGN = BASEURL + "/wx/projectArrivalSign/update";
    public static final String UPDATE_PROJECT_CHECK = BASEURL + "/wx/projectCheck/update";
    public static final String UPDATE_PROJECT_BUILD_PROGRESS = BASEURL + "/wx/projectBuildProgress/update";
    public static final String UPDATE_PROJECT_INSTALL = BASEURL + "/wx/projectInstall/update";
    public static final String UPDATE_PROJECT_GETMATERIEL = BASEURL + "/wx/projectGetMateriel/update";

    /**
     * Named ACCEPT, but these are the projectCheck check and reminder paths.
     */
    public static final String PROJECT_ACCEPT_CHECK = BASEURL + "/wx/projectCheck/v1/check";
    public static final String PROJECT_ACCEPT_REMINDER = BASEURL + "/wx/projectCheck/reminder/";
    /**
     * Unlike the endpoints above, this one sits under /wx/project and is not tied to one form
     * type.
     */
    public static final String FORM_DELETE = BASEURL + "/wx/project/formDelete";
}
