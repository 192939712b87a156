/*
 * Runs after the standard creation step and sets up the status bar for every screen: the layout is
 * drawn under a transparent bar with dark icons, and the activity is kept in the application's
 * list until onDestroy.
 */
package com.jalletor.taxwen.traintickets.Base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalletor.taxwen.traintickets.MyApplication;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;

/**
 * Base for screens without a presenter. Registers itself until destroyed so MyApplication.exit can
 * close it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        SystemBarUtils.setRootViewFitsSystemWindows(this, false);
        SystemBarUtils.setTranslucentStatus(this);
        // Dark icons can only be set from API 23. Where they cannot, the bar is given translucent
        // black (alpha 0x55) instead of staying fully transparent.
        if (!SystemBarUtils.setStatusBarDarkTheme(this, true)) {
            SystemBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
