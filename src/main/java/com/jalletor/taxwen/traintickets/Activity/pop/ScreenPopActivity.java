/*
 * Shows a date picker as a pop-up screen and returns the chosen day as a yyyy-MM-dd string.
 * onCreate first computes the allowed range in getTime(), from a fixed offset before today up to
 * today, then builds and shows the picker with that range, so those two calls must run in that
 * order. On selection the caller's flag decides whether a result is set. Picking a date and
 * dismissing the picker both finish the activity.
 */
package com.jalletor.taxwen.traintickets.Activity.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScreenPopActivity extends Activity {

    private LinearLayout mLlTop;
    private String WHICH = null;
    private Calendar calendar_e;
    private Calendar calendar_s;
    private String endDate = "";
    private String startDate = "";
    private Date sdate, edate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_pop);
        initView();
        getTime();
        TimePicker();//时间选择器
    }

    private void initView() {
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
    }
    /**
     * Builds the launch intent; the flag is read back under "which" when a date is picked, and
     * only "0" returns a result.
     */
    public static Intent createIntent(Context context, String flag){
        Intent intent=new Intent(context,ScreenPopActivity.class);
        intent.putExtra("which",flag);
        return intent;
    }
    /**
     * Sizes the top layout in pixels through FrameLayout parameters.
     */
    public void operation() {
        //宽度铺满，高度设为600
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600);
        mLlTop.setLayoutParams(linearParams);
    }

    /**计算时间范围**/
    private void getTime() {
        // The end of the range is the current system date. The start is that stamp minus a fixed
        // offset, turned back into a date string, and both are parsed into Calendars for the
        // picker's range.
        endDate = TimeUtils.getSystemTimescc();
        startDate = TimeUtils.getStampToTimec(String.valueOf(TimeUtils.getTimeToStamps(TimeUtils.getSystemTimescc()) - 2678400));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both strings must parse as yyyy-MM-dd; if either fails, the exception is only logged and
        // the calendars are left unset.
        try {
            sdate = simpleDateFormat.parse(startDate);
            edate = simpleDateFormat.parse(endDate);
            calendar_s = Calendar.getInstance();
            calendar_s.setTime(sdate);
            calendar_e = Calendar.getInstance();
            calendar_e.setTime(edate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void TimePicker() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The flag is read from the launching intent at selection time, and the chosen day
                // is put on that same intent under "requestCode" and returned with result code 0.
                WHICH = getIntent().getStringExtra("which");
                Intent intent1 = getIntent();
                switch (WHICH){
                    case "0":
                            intent1.putExtra("requestCode",getTime(date));
                            setResult(0,intent1);
                            break;
                        }

                // Finishes after any selection, whether or not a result was set.
                finish();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日时分秒 的显示与否，不设置则默认全部显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setRangDate(calendar_s, calendar_e)//起始终止年月日设定
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .build();
        // Opens at today's date, which is also the end of the range.
        pvTime.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
        pvTime.show();
        // Dismissing the picker without choosing also closes this screen, so it never stays open
        // without a picker.
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        });
    }

    /**
     * Keeps only the day, zero-padding month and day to two digits and dropping any time of day.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
