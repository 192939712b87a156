/*
 * "My" tab screen: inflates its layout, routes taps on its entries to one click handler, and on
 * each resume switches between a login prompt and a logged-in block showing the stored phone
 * number. A non-empty user id from Prefer counts as logged in; the orders and feedback entries
 * check it again at tap time and show a toast otherwise. The presenter comes through the base
 * class's initPresenter, and the onSuccess and onError callbacks do nothing here.
 */
package com.jalletor.taxwen.traintickets.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.traintickets.Activity.LoginActivity;
import com.jalletor.taxwen.traintickets.Activity.my.AgreementActivity;
import com.jalletor.taxwen.traintickets.Activity.my.OrderListActivity;
import com.jalletor.taxwen.traintickets.Activity.my.UserfeedbackActivity;
import com.jalletor.taxwen.traintickets.Base.BaseActivity;
import com.jalletor.taxwen.traintickets.Base.BasemvpFragment;
import com.jalletor.taxwen.traintickets.Presenter.MyPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.CircleImageView;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.StatusBarHeightView;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.View.MyView;

public class MyFragment extends BasemvpFragment<MyView, MyPresenter> implements MyView, View.OnClickListener {


    /**
     * Holds the same instance as the inherited presenter field, kept here with its concrete type.
     */
    private MyPresenter myPresenter;
    private View view;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    private BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, container, false);
        // Throws ClassCastException if the host activity does not extend BaseActivity; the stored
        // activity serves as the toast context.
        activity = (BaseActivity) getActivity();
        initView(view);
        operation();
        return view;
    }

    @Override
    public MyPresenter initPresenter() {
        // Assigns and returns in one step, so the base class's presenter and myPresenter refer to
        // the same object.
        return myPresenter = new MyPresenter(this);
    }

    private StatusBarHeightView mStatusbar;
    private TextView mTvAddticketpeopleTitle;
    private CircleImageView mMyCiv;
    private TextView mTvMyPhone;
    private ImageView mIvMyXiugai;
    private LinearLayout mLlMyOrder;
    private TextView mTvMyLogin;
    private RelativeLayout mRlLoged;
    private LinearLayout mLlMyYhxy;
    private LinearLayout mLlMyYxtk;
    private LinearLayout mLlMyYhfk;

    private void initView(View view) {
        mStatusbar = view.findViewById(R.id.statusbar);
        mTvAddticketpeopleTitle = view.findViewById(R.id.tv_addticketpeople_title);
        mMyCiv = view.findViewById(R.id.my_civ);
        mTvMyPhone = view.findViewById(R.id.tv_my_phone);
        mIvMyXiugai = view.findViewById(R.id.iv_my_xiugai);
        mLlMyOrder = view.findViewById(R.id.ll_my_order);
        mTvMyLogin = view.findViewById(R.id.tv_my_login);
        mRlLoged = view.findViewById(R.id.rl_loged);
        mLlMyYhxy = view.findViewById(R.id.ll_my_yhxy);
        mLlMyYxtk = view.findViewById(R.id.ll_my_yxtk);
        mLlMyYhfk = view.findViewById(R.id.ll_my_yhfk);

        // All seven views share this fragment as listener, and onClick tells them apart by view
        // id.
        mMyCiv.setOnClickListener(this);
        mIvMyXiugai.setOnClickListener(this);
        mLlMyOrder.setOnClickListener(this);
        mTvMyLogin.setOnClickListener(this);
        mLlMyYhxy.setOnClickListener(this);
        mLlMyYxtk.setOnClickListener(this);
        mLlMyYhfk.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int flage) {

    }

    @Override
    public void onError(int flage) {

    }


    /**
     * Re-checking login on every resume updates the screen after returning from LoginActivity
     * without recreating the view; it runs after onCreateView, so the views from initView are
     * already set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            mTvMyLogin.setVisibility(View.GONE);
            mRlLoged.setVisibility(View.VISIBLE);
            mTvMyPhone.setText(Prefer.getInstance().getUserPHone());
        } else {
            mTvMyLogin.setVisibility(View.VISIBLE);
            mRlLoged.setVisibility(View.GONE);
        }

    }

    private void operation() {
        // Passing false overrides the dark-theme request made in the base onCreate, which runs
        // before onCreateView on the same host activity.
        SystemBarUtils.setStatusBarDarkTheme(getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        // Using R.id values as case labels needs them to be compile-time constants, which holds in
        // an application module.
        switch (v.getId()) {
            case R.id.ll_my_order://我的订单
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(getContext(), OrderListActivity.class));
                } else {
                    Toast.makeText(activity, "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_my_login://登录
                startActivity(new Intent(getContext(), LoginActivity.class));

                break;
            case R.id.ll_my_yhxy://用户协议
                // Both agreement entries open the same activity and differ only in the title
                // string passed to createIntent.
                startActivity(AgreementActivity.createIntent(getContext(), "用户协议"));
                break;
            case R.id.ll_my_yxtk://隐私条款
                startActivity(AgreementActivity.createIntent(getContext(), "隐私条款"));
                break;
            case R.id.ll_my_yhfk://用户反馈
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(getContext(), UserfeedbackActivity.class));
                } else {
                    Toast.makeText(activity, "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
