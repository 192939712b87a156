/*
 * Turns a TextView into a countdown button. While the timer runs, the view shows the remaining
 * whole seconds in grey and cannot be clicked. When it finishes, the view shows the verify-phone
 * label again and becomes clickable. Call setHasBg before start to control whether the plain text
 * colour is changed.
 */
package com.jalletor.taxwen.traintickets.Utils;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.MyApplication;
import com.jalletor.taxwen.traintickets.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    /**
     * When true, onTick and onFinish skip setting the plain text colour; the grey spans in onTick
     * still apply.
     */
    private boolean hasBg=false;
    public void setHasBg(boolean hasBg){
        this.hasBg=hasBg;
    }
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division truncates, so 59999 ms left shows "59s" and anything under 1000 ms
        // shows "0s".
        mTextView.setText(millisUntilFinished / 1000 + "s");  //设置倒计时时间
        if (!hasBg){
            mTextView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.greyline));
        }
        // The text is always at least two characters ("0s"), so the 0..2 span fits. Both spans use
        // greyline, so the whole text is grey whatever hasBg is.
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.greyline));
        spannableString.setSpan(foregroundColorSpan, 0, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.greyline));
        spannableString.setSpan(foregroundColorSpan1, 2,
                mTextView.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("验证手机号");
        mTextView.setClickable(true);//重新获得点击
        if (!hasBg){
            mTextView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.signcolor));

        }
    }
}
