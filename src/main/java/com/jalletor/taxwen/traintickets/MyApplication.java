/*
 * Application subclass that sets up the OkGo, Fresco and xUtils libraries in onCreate and exposes
 * itself through a static instance. It keeps a static stack of activities that is filled by
 * addActivity and emptied by removeActivity or exit, which finishes every tracked activity. It
 * also offers a random string generator.
 */
package com.jalletor.taxwen.traintickets;

import android.app.Activity;
import android.app.Application;

import com.awen.photo.FrescoImageLoader;
import com.jalletor.taxwen.traintickets.Base.BaseActivity;
import com.lzy.okgo.OkGo;

import java.util.Stack;

import org.xutils.x;

public class MyApplication extends Application {
    public BaseActivity activity;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        // Normally onCreate has already stored the system-created instance; only if none exists
        // yet is one built and initialised here.
        if (instance == null) {
            instance = new MyApplication();
            instance.onCreate();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(this);
        FrescoImageLoader.init(this);
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }

    /**
     * Static; each activity is held from its onCreate until its onDestroy or exit.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 添加到Activity堆栈中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 增加返回键两次退出应用功能
     * 退出并关闭应用
     *
     * @param activity
     */
    public void exit(Activity activity) {
        finishActivity();
        // Finishes the passed activity after the stack is cleared, covering one that was never
        // added; null or already-finishing activities are skipped.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    private void finishActivity() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i) != null && !activityStack.get(i).isFinishing()) {
                activityStack.get(i).finish();
            }
        }
        // Cleared after the loop so no finished activity stays referenced by the static stack.
        activityStack.clear();
    }

    // 生成随机串，重试直到至少包含两个数字
    public static String createRandom(boolean numberFlag, int length) {
        // Requires length of at least 2, since fewer characters can never reach the two-digit
        // condition and the loop would not end.
        boolean retryFlag = true;
        String retStr = "";
        do {
            int digCnt = 0;
            retStr = "";
            String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijklmnopqrstuvwxyz";
            int len = strTable.length();
            for (int i = 0; i < length; i++) {
                double dblR = Math.random() * len;
                // Math.random() is below 1, so the floor lies between 0 and len - 1 and charAt
                // stays in range.
                int intR = (int) Math.floor(dblR);
                char c = strTable.charAt(intR);
                if (('0' <= c) && (c <= '9')) {
                    digCnt++;
                }
                retStr += strTable.charAt(intR);
            }
            // With numberFlag true every character is a digit, so any length of 2 or more succeeds
            // on the first pass.
            if (digCnt >= 2) {
                retryFlag = false;
            }
        } while (retryFlag);
        return retStr;
    }

}
