/*
 * Gives process-wide access to one private SharedPreferences file. The file holds the openid,
 * login phone, bound phone, first-install flag, invoice name and an invoice template stored as
 * JSON. getInstance creates the single instance on first use from MyApplication, so the
 * application object must already exist. Each setter writes with commit, which blocks until the
 * write is done, and each getter returns "" for a key that was never set.
 */
package com.jalletor.taxwen.traintickets.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.MyApplication;

import java.util.Map;

public class Prefer {
    private SharedPreferences mPref;
    private SharedPreferences.Editor editor;
    private final String KEY_BINDPHONR = "KEY_BINDPHONR"; //保存绑定手机
    private final String KEY_USERID = "KEY_USERID"; //保存openID
    private final String KEY_USERPHONR = "KEY_USERPHONR"; //保存手机号
    private final String KEY_ISFRISTINSTALL ="KEY_ISFRISTINSTALL";//判断是第一次安装吗
    private final String KEY_INVOICENAME ="KEY_INVOICENAME";//名字
    private final String KEY_INVOICE ="KEY_INVOICE";//存储发票模板
    private static final String PREFERENCE_FILE = "prefer_config";
    private static Prefer mInstance = null;


    /**
     * Created lazily; every later call returns the same instance and therefore the same
     * SharedPreferences.
     */
    public static Prefer getInstance() {
        if (mInstance == null) {
            mInstance = new Prefer();
        }
        return mInstance;
    }

    private Prefer() {
        mPref = MyApplication.getInstance().getSharedPreferences(PREFERENCE_FILE,
                Context.MODE_PRIVATE);
        editor = mPref.edit();
    }
    //录入openID
    public void setUserid(String userid) {
        // Each setter opens a fresh editor, and commit's boolean success result is not checked.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_USERID, userid);
        editor.commit();
    }
    //获得openID
    public String getUserid() {
        return mPref.getString(KEY_USERID, "");
    }
    //录入登录手机号
    public void setUserPhone(String phone) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_USERPHONR, phone);
        editor.commit();
    }
    //获得登录手机号
    public String getUserPHone() {
        return mPref.getString(KEY_USERPHONR, "");
    }
    //录入绑定手机号
    public void setBindphone(String phone) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_BINDPHONR, phone);
        editor.commit();
    }
    //获得绑定手机号
    public String getBindphone() {
        return mPref.getString(KEY_BINDPHONR, "");
    }
    //判断第一次安装
    public void setFristInstall(String value) {
        // The flag is stored as a string, so callers compare its text rather than a boolean.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_ISFRISTINSTALL, value);
        editor.commit();
    }
    //获得方法
    public String getFristInstall() {
        return mPref.getString(KEY_ISFRISTINSTALL, "");
    }
    //名称
    public void setInvoiceName(String name) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_INVOICENAME, name);
        editor.commit();
    }
    //获得名称
    public String getInvoiceName() {
        return mPref.getString(KEY_INVOICENAME, "");
    }
    //发票数据
    public void setInvoiceData(Map<String,Object> invoiceData) {
        // The map is stored as a Gson JSON string. getInvoiceData returns that raw string, and
        // callers must parse it back themselves.
        SharedPreferences.Editor editor = mPref.edit();
        Gson gson=new Gson();
       String data= gson.toJson(invoiceData);
        editor.putString(KEY_INVOICE,data);
        editor.commit();
    }
    //发票数据
    public String getInvoiceData() {
        return mPref.getString(KEY_INVOICE, "");
    }
}
