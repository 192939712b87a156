/*
 * Hosts the app's two main pages, a ticket page and a personal page, in a NoScrollViewPager whose
 * page is chosen by a bottom RadioGroup. onCreate binds the views and tab listeners first, then
 * builds the pager adapter and, if no first-install marker is stored in Prefer, shows a privacy
 * popup that cannot be dismissed by back or outside touch. The back key needs a second press
 * within two seconds to exit through MyApplication.
 */
package com.jalletor.taxwen.traintickets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalletor.taxwen.traintickets.Base.BaseActivity;
import com.jalletor.taxwen.traintickets.Fragment.MyFragment;
import com.jalletor.taxwen.traintickets.Fragment.TicketFragment;
import com.jalletor.taxwen.traintickets.Utils.NoScrollViewPager;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout mRlAll;
    private NoScrollViewPager mVpMain;
    private RadioGroup mRgpTab;
    private RadioButton mRbtnNews, mRbtnMe;
    private Activity activity;
    private LinearLayout mLay;
    private List<Fragment> listFragent = new ArrayList<>();
    /**
     * Starts at 0, so the first back press always counts as "too late" and only shows the hint
     * toast.
     */
    private long exitTime = 0;//上次按返回键的时间戳
    /**
     * Only assigned in the hint branch of onKeyDown, so it is non-null by the time the exit branch
     * cancels it.
     */
    private Toast exitToast;
    public BasePopupWindow yinsipops;
    /**
     * Shared with YinsiPops: toggled by the checkbox row and read by the close button.
     */
    public boolean isagree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        opration();
    }

    private void initView() {
        mRlAll = (RelativeLayout) findViewById(R.id.rl_all);
        mVpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        mLay = (LinearLayout) findViewById(R.id.lay);
        mRgpTab = (RadioGroup) findViewById(R.id.rgp_tab);
        mRbtnNews = (RadioButton) findViewById(R.id.rbtn_news);
        mRbtnMe = (RadioButton) findViewById(R.id.rbtn_me);


        // Listeners are registered before setChecked(true) so checking the first tab goes through
        // the group callback below.
        mRgpTab.setOnCheckedChangeListener(this);
        mRbtnNews.setOnCheckedChangeListener(this);
        mRbtnMe.setOnCheckedChangeListener(this);
        mRbtnNews.setChecked(true);


    }

    private void opration() {
        TicketFragment ticketFragment = TicketFragment.newInstance();//首页车票
        MyFragment me = MyFragment.newInstance();

        // List order fixes the page index: 0 is the ticket page and 1 the personal page, matching
        // the indices used in onCheckedChanged.
        listFragent.add(ticketFragment);
        listFragent.add(me);
        MainPagerAdapter mainAdapter = new MainPagerAdapter(listFragent);
        Log.e("main_fragment", "opration: " + listFragent.size());
        mVpMain.setAdapter(mainAdapter);
        mVpMain.setScroll(true);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        mVpMain.setOffscreenPageLimit(2);

        // 尚未同意隐私政策时弹出隐私弹窗
        if (TextUtils.isEmpty(Prefer.getInstance().getFristInstall())) {
            yinsipops = new YinsiPops(this);
            yinsipops.setBackPressEnable(false);
            yinsipops.setAllowDismissWhenTouchOutside(false);
            yinsipops.showPopupWindow();
        }

    }


    /**
     * Pages come straight from the shared list; the adapter adds no fragments of its own.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;

        public MainPagerAdapter(List<Fragment> fragmentList) {
            super(getSupportFragmentManager());
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A null list is treated as zero pages rather than failing.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    //检测是否双击
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is handled; every other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //   弹出警告，根据需要，返回
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitToast = Toast.makeText(getApplicationContext(), "再按一次后退键将退出程序", Toast.LENGTH_SHORT);
                exitToast.show();
                exitTime = System.currentTimeMillis();
            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The hint toast is cancelled first so it does not linger while the
                        // activities close 200 ms later.
                        exitToast.cancel();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().exit(activity);
                    }
                }, 200);
            }
            // Returning true consumes the press, so the system never finishes the activity on its
            // own here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_news://首页
                // Passing false switches pages without the sliding animation.
                mVpMain.setCurrentItem(0, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
                Log.e("main_fragment", "onCheckedChanged: a0");
                break;

            case R.id.rbtn_me://我的
                mVpMain.setCurrentItem(1, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
                Log.e("main_fragment", "onCheckedChanged: a1");

                break;
        }
    }

    //隐私弹窗
    class YinsiPops extends BasePopupWindow {
        /**
         * These lookups run as field initializers, after super(context) returns and before the
         * constructor body attaches the listeners.
         */
        private RelativeLayout mRlAllas = (RelativeLayout) findViewById(R.id.rl_allas);
        private ImageView mIvYinsipopClose = (ImageView) findViewById(R.id.iv_yinsipop_close);
        private LinearLayout mLlYinsipopChoose = (LinearLayout) findViewById(R.id.ll_yinsipop_choose);
        private ImageView mIvYinsipopStatuts = (ImageView) findViewById(R.id.iv_yinsipop_statuts);
        private TextView mTvAgree = (TextView) findViewById(R.id.tv_agree);
        private TextView mTvDisAgree = (TextView) findViewById(R.id.tv_disagree);

        public YinsiPops(Context context) {
            super(context);

            mIvYinsipopClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing is refused until the checkbox row has set isagree to true.
                    if (isagree) {
                        yinsipops.dismiss();
                    } else {
                        Toast.makeText(getContext(), "请同意隐私政策", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mLlYinsipopChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Colours are set from the old value before it is flipped, so the agreed state
                    // shows the blue button and the unchecked state the gray one.
                    if (isagree) {
                        mIvYinsipopStatuts.setImageResource(R.drawable.nopublic2x);
                        mTvAgree.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.gray165));
                        mTvAgree.setTextColor(MainActivity.this.getResources().getColor(R.color.black69));

                    } else {
                        mIvYinsipopStatuts.setImageResource(R.drawable.public2x);
                        mTvAgree.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.blue0153255));
                        mTvAgree.setTextColor(MainActivity.this.getResources().getColor(R.color.white));
                    }
                    isagree = !isagree;
                }
            });

            mTvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing a non-empty marker stops onCreate from showing the popup on later
                    // launches; this button works whether or not the checkbox is ticked.
                    Prefer.getInstance().setFristInstall("nofrist");
                    yinsipops.dismiss();
                }
            });
            mTvDisAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the marker makes the popup appear again on the next launch before
                    // the process ends.
                    Prefer.getInstance().setFristInstall("");
                    // 直接退出应用
                    System.exit(0);
                }
            });
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.yinsipop);
        }
    }
}
