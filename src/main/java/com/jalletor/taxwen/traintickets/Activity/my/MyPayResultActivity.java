/*
 * Shows the outcome of a payment from a status code passed in the launch intent: a success icon
 * and message for "9000", a failure icon and message for anything else. onCreate binds the views,
 * reads the code, then picks the result. The back control just closes the page. The check button
 * opens the order list and closes this page.
 */
package com.jalletor.taxwen.traintickets.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.Base.BaseActivity;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;

public class MyPayResultActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Status code from the launch extra. parseIntent replaces the empty default, possibly with
     * null if no extra was set.
     */
    private String resultstatus = "";
    private RelativeLayout mLayActionbarLeft;
    private ImageView mIvPayresultIcon;
    private TextView mTvPayresultTip;
    private TextView mTvPayresultCheck;

    /**
     * Stores the code under the key "resultstatus", the same key parseIntent reads.
     */
    public static Intent createIntent(Context context, String resultStatus) {
        Intent intent = new Intent(context, MyPayResultActivity.class);
        intent.putExtra("resultstatus", resultStatus);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult);
        initView();
        // Must run before operation, which branches on the code read here.
        parseIntent();
        operation();
    }

    private void initView() {
        mLayActionbarLeft = findViewById(R.id.lay_actionbar_left);
        mIvPayresultIcon = findViewById(R.id.iv_payresult_icon);
        mTvPayresultTip = findViewById(R.id.tv_payresult_tip);
        mTvPayresultCheck = findViewById(R.id.tv_payresult_check);
        mLayActionbarLeft.setOnClickListener(this);
        mTvPayresultCheck.setOnClickListener(this);
    }

    private void parseIntent() {
        resultstatus = getIntent().getStringExtra("resultstatus");
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this,false);
        // TextUtils.equals accepts null, so a missing extra falls to the failure branch rather
        // than throwing. For example, "9000" shows success, while "" or null shows failure.
        if (TextUtils.equals(resultstatus, "9000")) {
            mIvPayresultIcon.setImageResource(R.drawable.success);
            mTvPayresultTip.setText(getResources().getString(R.string.text71));
        }else {
            mIvPayresultIcon.setImageResource(R.drawable.fail);
            mTvPayresultTip.setText(getResources().getString(R.string.text72));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initView send clicks here.
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_payresult_check:
                // Finishing after starting the order list means pressing back from that list skips
                // this result page.
                startActivity(new Intent(this, OrderListActivity.class));
                finish();
                break;
        }
    }

}
