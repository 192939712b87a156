/*
 * Shows a static text page, either the user agreement or the privacy terms, picked by a label
 * passed in the launch intent. onCreate binds the views, reads the label, then fills the title and
 * body text, so that order matters. The back arrow and its container both close the page.
 */
package com.jalletor.taxwen.traintickets.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.Base.BaseActivity;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.MyRecyclerView;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page label from the launch extra. parseIntent overwrites it, so the empty default lasts only
     * until then.
     */
    private String where = "";
    private RelativeLayout mLayActionbarLeft;
    private ImageView mIvActionbarLeft;
    private TextView mTvAgreementTitle;
    private TextView mTvAgreementContext;
    private MyRecyclerView mRlvAgreementData;

    /**
     * Stores the label under the key "where", which parseIntent reads back. Pass one of the two
     * labels that operation checks.
     */
    public static Intent createIntent(Context context, String where) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("where", where);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // The views must be bound before operation writes text into them.
        initView();
        // Must run before operation, which compares the label read here.
        parseIntent();
        operation();
    }

    private void initView() {
        mLayActionbarLeft = findViewById(R.id.lay_actionbar_left);
        mIvActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mTvAgreementTitle = findViewById(R.id.tv_agreement_title);
        mTvAgreementContext = findViewById(R.id.tv_agreement_context);
        mRlvAgreementData = findViewById(R.id.rlv_agreement_data);
        // Both the layout and the icon share this listener, so a tap on either one reaches the
        // same finish case in onClick.
        mLayActionbarLeft.setOnClickListener(this);
        mIvActionbarLeft.setOnClickListener(this);
    }

    private void parseIntent() {
        where = getIntent().getStringExtra("where");
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this,false);
        // equals is called on the label itself, so the extra must be present. A label matching
        // neither branch leaves the title and body with the layout's own text.
        if (where.equals("用户协议")){
            mTvAgreementTitle.setText("用户协议");
            mTvAgreementContext.setText(R.string.hint424);
        }else if (where.equals("隐私条款")){
            mTvAgreementTitle.setText("隐私条款");
            mTvAgreementContext.setText(R.string.hint423);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
            case R.id.iv_actionbar_left:
                finish();
                break;
        }
    }
}
