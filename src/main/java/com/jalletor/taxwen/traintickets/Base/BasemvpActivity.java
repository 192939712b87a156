/*
 * Base activity that ties a presenter's lifecycle to the screen and prepares shared request data
 * kept in static EXTRA fields. onCreate gets the presenter from the subclass's initPresenter,
 * styles the status bar, refreshes the signed header values and, when no device identifier is
 * stored yet, tries to read one. The view is attached to the presenter in every onResume and
 * detached in onDestroy, so the presenter must exist before the first resume.
 */
package com.jalletor.taxwen.traintickets.Base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.jalletor.taxwen.traintickets.MyApplication;
import com.jalletor.taxwen.traintickets.Utils.RxUtils.RxEncryptUtils;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.Utils.TimeUtils;
import com.jalletor.taxwen.traintickets.constants.EXTRA;


public abstract class BasemvpActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    /**
     * Set in onCreate from initPresenter and null before that, so onResume and onDestroy depend on
     * onCreate having run first.
     */
    public T presenter;

    public abstract T initPresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        SystemBarUtils.setRootViewFitsSystemWindows(BasemvpActivity.this, false);
        SystemBarUtils.setTranslucentStatus(BasemvpActivity.this);
        // When setStatusBarDarkTheme reports that dark status-bar content could not be applied, a
        // semi-transparent black status bar (alpha 0x55) is used instead.
        if (!SystemBarUtils.setStatusBarDarkTheme(BasemvpActivity.this, true)) {
            SystemBarUtils.setStatusBarColor(BasemvpActivity.this, 0x55000000);
        }
        // Runs on every activity creation, so timestamp, nonce and signature are regenerated each
        // time any screen built on this class opens.
        setHeader();
        if (TextUtils.isEmpty(EXTRA.IMEI)) {
            getIMEI();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unchecked cast: a subclass must itself implement V, otherwise the presenter receives an
        // object of the wrong type.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy makes the presenter drop its reference to this activity
        // while the activity is still valid.
        presenter.detachView();
        super.onDestroy();
    }


    /**
     * Static and writes only static EXTRA fields, so it can be called without an activity
     * instance. The signature is hashed from the timestamp and nonce set just above, so the three
     * values must be written in this order to stay consistent with each other.
     */
    public static void setHeader() {
        String nowTime = TimeUtils.getNowTime();
        EXTRA.timestamp = String.valueOf(TimeUtils.getTimeToStamp(nowTime));
        EXTRA.noncestr = MyApplication.createRandom(false, 32);
        // request signature: MD5 of salt + timestamp + nonce
        EXTRA.mysign = RxEncryptUtils.encryptMD5ToString("YOUR_SIGN_SALT" + EXTRA.timestamp + EXTRA.noncestr);
        Log.e("时间戳ss", "setHeader: 时间---" + nowTime);
        Log.e("时间戳ss", "setHeader: 时间戳---" + EXTRA.timestamp);
    }


    /**
     * Fills EXTRA.IMEI, first from TelephonyManager.getDeviceId and, when that throws or gives an
     * empty value, from the ANDROID_ID setting.
     */
    public void getIMEI() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, if any one of the six permissions is missing, all six are
            // requested with request code 1000 and nothing is read in this call; EXTRA.IMEI stays
            // empty, so the next onCreate tries again.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, 1000);

            } else {
                // getDeviceId can throw, for example a SecurityException; catching it keeps the
                // ANDROID_ID fallback below reachable.
                try {
                    TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    EXTRA.IMEI = phoneMgr.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(EXTRA.IMEI)) {
                    EXTRA.IMEI = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } else {
            // Below API 23 permissions are granted at install time, so the identifier is read
            // directly without a runtime request.
            try {
                TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                EXTRA.IMEI = phoneMgr.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(EXTRA.IMEI)) {
                EXTRA.IMEI = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
    }

}
