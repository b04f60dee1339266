/*
 * Central list of the request URLs the client calls, built by string concatenation from two base
 * hosts. The optional system property nontax.server replaces both hosts at once. Because the
 * fields are static finals, the property must be set before this class is first loaded; later
 * changes have no effect.
 */
package com.zenronix.nontax.http;

public class UrlList {
    /*********************************************************
     * 网络请求地址
     */
    // 系统属性 nontax.server (如 http://127.0.0.1:8080) 设置时，两台主机都换成该地址
    private static final String SERVER = System.getProperty("nontax.server");
    /**
     * PREFIX_URL ends in a slash, so the account and bill endpoints below are appended with no
     * leading slash.
     */
    public static final String PREFIX_URL = (SERVER != null ? SERVER : "http://203.0.113.10") + "/upl/mobile/";
    /**
     * PREFIX_APK_URL has no trailing slash, so the version, download and notice paths begin with
     * one.
     */
    public static final String PREFIX_APK_URL = (SERVER != null ? SERVER : "http://203.0.113.20") + "/ntis";
	
	// 版本信息Url
	public static final String VERSIONINFO = PREFIX_APK_URL + "/json/version/queryVersionControlMobile.json";
	public static final String DOWNLOAD_PAGER = PREFIX_APK_URL + "/page/phonedownload.html";
	//系统公告
	public static final String SYSNOTICE = PREFIX_APK_URL + "/json/sysnotice/list.json";
    public static final String LOGOUT = PREFIX_URL + "loginoutByMobile.json";
    public static final String LOGIN = PREFIX_URL + "customerLogin.json";
    public static final String REGISTER = PREFIX_URL + "register.json";
    public static final String FORGOT_PASSWORD = PREFIX_URL + "forgot_password.json";
    public static final String RESET_PWD = PREFIX_URL + "reset_password.json";
    public static final String SEND_SMS = PREFIX_URL + "sendSms.json";
    public static final String QUERY_USER_BILL_STATUS = PREFIX_URL + "queryUserBillStatus.json";
    public static final String QUERY_USER_BILL_INFO = PREFIX_URL + "queryUserBillInfo.json";
    public static final String PAY_USER_BILL_ORDERS = PREFIX_URL + "doPayUserBillOrders.json";
    public static final String PAYMENT_RECORDS = PREFIX_URL + "queryNontaxPaymentRecords.json";
}
