/*
 * Runs a phone-number login screen that checks input locally and hands the network work to
 * LoginPresenter, which reports back through the LoginView callbacks setdata, onSuccess and
 * onError. Tapping the get-code button sends a format-checked number to getLoginYZM; when that
 * succeeds with tag 0, a toast confirms it and a 60-second countdown runs on the same button.
 * Tapping login sends phone and code to getLoginData, and setdata saves the returned user id and
 * phone in Prefer before closing the screen. onDestroy cancels OkGo requests tagged with the
 * presenter and stops any running countdown.
 */
package com.jalletor.taxwen.traintickets.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.PersonalInfoBean;
import com.jalletor.taxwen.traintickets.Presenter.LoginPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.ConfirmUtils;
import com.jalletor.taxwen.traintickets.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.View.LoginView;
import com.lzy.okgo.OkGo;

/**
 * 登录界面
 */
public class LoginActivity extends BasemvpActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    private LoginPresenter loginPresenter;
    private RelativeLayout mLayActionbarLeft;
    private EditText mEtLoginPhone;
    private EditText mEtLoginYam;
    private TextView mTvVerificationGetyzm;
    private TextView mTvLoginLog;
    private CountDownTimerUtils timerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public LoginPresenter initPresenter() {
        // Stores the presenter in a field as well as returning it, so the click handlers and
        // onDestroy can use it.
        return loginPresenter = new LoginPresenter(this);
    }

    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mEtLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        mEtLoginYam = (EditText) findViewById(R.id.et_login_yam);
        mTvVerificationGetyzm = (TextView) findViewById(R.id.tv_verification_getyzm);
        mTvLoginLog = (TextView) findViewById(R.id.tv_login_log);

        mLayActionbarLeft.setOnClickListener(this);
        mTvVerificationGetyzm.setOnClickListener(this);
        mTvLoginLog.setOnClickListener(this);
    }

    private void operation() {
        //设置状态栏背景色 及 前景色(是否为背景色)
        SystemBarUtils.setStatusBarDarkTheme(this, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left://返回键
                finish();
                break;
            case R.id.tv_verification_getyzm://获取验证码
                // Only this path checks the number's format with isMobileNO; the login path below
                // checks only that the fields are non-empty.
                if (!ConfirmUtils.isMobileNO(mEtLoginPhone.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else {
                    loginPresenter.getLoginYZM(mEtLoginPhone.getText().toString());
                }

                break;

            case R.id.tv_login_log://登陆
                // The phone is checked before the code, so with both fields empty the user sees
                // only the phone prompt.
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {

                    if (!TextUtils.isEmpty(mEtLoginYam.getText().toString())) {
                        loginPresenter.getLoginData(mEtLoginPhone.getText().toString(), mEtLoginYam.getText().toString());
                    } else {
                        Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    @Override
    public void setdata(PersonalInfoBean bean) {

        // Appending "" turns the returned user id into the String that setUserid takes.
        Prefer.getInstance().setUserid(bean.getData().getUserid() + "");
        Prefer.getInstance().setUserPhone(bean.getData().getUsername());
        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        finish();

    }

    @Override
    public void onSuccess(int tag) {
        // Only tag 0, the code-sent result, gets handled; any other tag is ignored here.
        if (tag == 0) {
            Toast.makeText(LoginActivity.this, "验证码已发送至：" + mEtLoginPhone.getText().toString(), Toast.LENGTH_SHORT).show();
            // 60000 ms in total with 1000 ms ticks, so the countdown updates the button 60 times
            // before it ends.
            timerUtils = new CountDownTimerUtils(mTvVerificationGetyzm, 60000, 1000);
            timerUtils.start();

        }

    }

    @Override
    public void onError(int tag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this screen's pending OkGo requests, so none of their responses is handled after
        // this screen is destroyed.
        OkGo.getInstance().cancelTag(loginPresenter);
        // timerUtils stays null until a code has been sent successfully, so the screen can close
        // before any timer exists.
        if (timerUtils != null) {
            timerUtils.cancel();
        }
    }
}
