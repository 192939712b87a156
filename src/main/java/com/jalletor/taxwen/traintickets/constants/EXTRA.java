/*
 * Holds app-wide constants for payment and request signing, plus shared mutable signing fields.
 */
package com.jalletor.taxwen.traintickets.constants;

public class EXTRA {
    public static final String MCH_ID = "YOUR_MCH_ID";  //商户号
    public static final String APP_ID = "YOUR_WX_APP_ID"; //微信支付的APPid
    public static final String app_public_key = "YOUR_APP_PUBLIC_KEY";
    public static final String appid= "YOUR_APP_ID";//appkey
    public static final String apptype= "android";//终端类型(用于生成的签名)
    /**
     * This field and the three below are non-final statics, so every writer overwrites one
     * process-wide copy.
     */
    public static String timestamp="";//秒级时间戳
    public static String noncestr="";//随机值
    public static String mysign="";
    public static String IMEI="";
}
