/*
 * Static helpers that register a callback-driven receiver for a set of actions, send broadcasts
 * with an action and optional extras, and unregister the receiver. registerBroadcastReceiver wraps
 * the callback in CustomBroadcastReceiver and returns it. The caller must keep that instance and
 * later pass it to unRegisterBroadcastReceiver with the same Context.
 */
package com.jalletor.taxwen.traintickets.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.Serializable;

public class BroadCastReceiverUtil {


    /**
     * 注册广播
     * @param c
     * @param actions
     */
    public static BroadcastReceiver registerBroadcastReceiver(Context c,
                                                              String[] actions,
                                                              OnReceiveBroadcast onR){
        // An empty actions array produces a filter with no actions, so the receiver is registered
        // but matches nothing. A null onR is accepted, and deliveries are then dropped.
        BroadcastReceiver mRctReceiver = new CustomBroadcastReceiver(onR);
        IntentFilter filter = new IntentFilter();
        for(String action : actions){
            filter.addAction(action);
        }
        c.registerReceiver(mRctReceiver, filter);
        return mRctReceiver;
    }

    public static void sendBroadcast(Context c,String action){
        // A null context makes this overload and the next two return without sending anything.
        if(c==null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        c.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context c,String action,Bundle data){
        if(c==null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        // putExtras copies every entry of data into the intent as top-level extras.
        intent.putExtras(data);
        c.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context c,String action,String name,Bundle bundleObj){
        if(c==null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        // Unlike the overload above, the bundle is stored as a single extra under name, so
        // receivers read it with getBundleExtra(name).
        intent.putExtra(name,bundleObj);
        c.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context c,String action,String name,Serializable obj){

        // From here on the overloads have no null check, so c must not be null.
        Intent intent = new Intent();
        intent.putExtra(name,obj);
        intent.setAction(action);
        c.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context c,String action,String name,String s){

        Intent intent = new Intent();
        intent.putExtra(name,s);
        intent.setAction(action);
        c.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context c,String action,String name,long s){

        Intent intent = new Intent();
        intent.putExtra(name,s);
        intent.setAction(action);
        c.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context c,String action,String name,int s){

        Intent intent = new Intent();
        intent.putExtra(name,s);
        intent.setAction(action);
        c.sendBroadcast(intent);
    }

    /**
     * 发送数据
     * @param c
     * @param action
     * @param name1
     * @param value1
     * @param name2
     * @param value2
     */
    public static void sendBroadcast(Context c,String action,String name1,String value1,String name2,String value2){

        Intent intent = new Intent();
        // If name1 equals name2, the second putExtra overwrites the first value.
        intent.putExtra(name1,value1);
        intent.putExtra(name2,value2);
        intent.setAction(action);
        c.sendBroadcast(intent);
    }


    /**
     * 销毁广播
     * @param c
     * @param mBroadcastReceiver
     */
    public static void unRegisterBroadcastReceiver(Context c,BroadcastReceiver mBroadcastReceiver){
        // Null arguments are ignored. Unregistering a receiver that is not registered on c makes
        // unregisterReceiver throw IllegalArgumentException.
        if (c==null || mBroadcastReceiver==null) return;
        c.unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Forwards each received intent to the callback supplied at construction.
     */
    private static class CustomBroadcastReceiver extends BroadcastReceiver {
        private OnReceiveBroadcast onReceiveBroadcast;
        public CustomBroadcastReceiver(OnReceiveBroadcast onReceiveBroadcast) {
            this.onReceiveBroadcast = onReceiveBroadcast;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(onReceiveBroadcast!=null){
                onReceiveBroadcast.onReceive(context,intent);
            }
        }
    }

    /**
     * Implemented by callers; onReceive runs for every intent that matches the registered actions.
     */
    public interface OnReceiveBroadcast {
        public void onReceive(Context context, Intent intent);
    }
}
