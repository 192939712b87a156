/*
 * String constants used as intent actions: four for the home pages, two for the information and
 * list updates, and two for payment cancel and success results.
 */
package com.jalletor.taxwen.traintickets.Bean;

public class Constants {

    /**
     * Receivers compare actions by exact string equality, so a sender and its receiver only stay
     * in step if both reference the same constant here.
     */
    public static final String ACTION_UPDATE_HOMEONE = "com.jalletor.taxwen.taxwenjingxuan.update_homeone";
    public static final String ACTION_UPDATE_HOMETWO = "com.jalletor.taxwen.taxwenjingxuan.update_hometwo";
    public static final String ACTION_UPDATE_HOMETHREE = "com.jalletor.taxwen.taxwenjingxuan.update_homethree";
    public static final String ACTION_UPDATE_HOMEFOUR = "com.jalletor.taxwen.taxwenjingxuan.update_homefour";
    public static final String ACTION_UPDATE_INFORMATION = "com.jalletor.taxwen.taxwenjingxuan.update_information";
    public static final String ACTION_UPDATE_ZIXUNLIST = "com.jalletor.taxwen.taxwenjingxuan.update_zixunlist";

    public static final String ACTION_WEIXINPAY_CANCLE = "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle";
    public static final String ACTION_WEIXINPAY_SUCCRESS = "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress";
    private static final String PACKAGE_NAME = "com.jalletor.taxwen.taxwenjingxuan";
}
