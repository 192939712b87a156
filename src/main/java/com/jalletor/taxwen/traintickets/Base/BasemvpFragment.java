/*
 * Base fragment with the same presenter lifecycle as the activity: onCreate builds the presenter
 * through initPresenter and styles the host activity's status bar, onResume attaches this fragment
 * as the view and onDestroy detaches it. It also gives subclasses shared helpers: date formatting,
 * a message popup with two layouts, and decoding a Base64 string into a Bitmap.
 */
package com.jalletor.taxwen.traintickets.Base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

public abstract class BasemvpFragment<V, T extends BasePresenter<V>> extends Fragment {

    public T presenter;

    public abstract T initPresenter();

    private String Myleagth = "";
    private String sfen = "";
    private String smiao = "";
    private int fen = 0;
    private int miao = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        // These status-bar calls act on getActivity(), so the fragment has to be attached to its
        // activity when onCreate runs.
        SystemBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
        SystemBarUtils.setTranslucentStatus(getActivity());
        if (!SystemBarUtils.setStatusBarDarkTheme(getActivity(), true)) {
            SystemBarUtils.setStatusBarColor(getActivity(), 0x55000000);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // As in the activity, the subclass must implement V for this unchecked cast to hold.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Builds a slash-separated year/month/day string with zero-padded month and day in the default
     * time zone; a new SimpleDateFormat per call avoids sharing that class, which is not
     * thread-safe.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }


    /**
     * The view fields below are initialized after super(context) returns and before the
     * constructor calls bindEvent, so bindEvent sees them already set.
     */
    public class Pop extends BasePopupWindow {
        private RelativeLayout mRlAllas = findViewById(R.id.rl_allas);
        private TextView mTvPopText = findViewById(R.id.tv_pop_text);
        private TextView mTvPopOk = findViewById(R.id.tv_pop_ok);
        private TextView mTvPopTishi = findViewById(R.id.tv_pop_tishi);
        private ImageView mIvPop = findViewById(R.id.iv_pop);
        private ImageView mIvPopCopy = findViewById(R.id.iv_popcopy);


        public Pop(Context context, String text, int status) {
            super(context);
            bindEvent(text, status);
        }


        @Override
        public View onCreateContentView() {

            return createPopupById(R.layout.layout_pop);
        }

        private void bindEvent(String text, int status) {
            // Status 0 shows the text parsed as HTML with both image views and hides the hint and
            // OK button; status 1 shows the plain text with hint and OK button; any other status
            // sets no text and leaves visibility as the layout defines it.
            if (status == 0) {
                mTvPopTishi.setVisibility(View.GONE);
                mTvPopOk.setVisibility(View.GONE);
                mIvPop.setVisibility(View.VISIBLE);
                mIvPopCopy.setVisibility(View.VISIBLE);
                mTvPopText.setText(Html.fromHtml(text));
            } else if (status == 1) {
                mTvPopTishi.setVisibility(View.VISIBLE);
                mTvPopOk.setVisibility(View.VISIBLE);
                mIvPop.setVisibility(View.GONE);
                mIvPopCopy.setVisibility(View.GONE);
                mTvPopText.setText(text);
            }


            // The dismiss listener is set for every status, even though in status 0 the OK button
            // is hidden.
            mTvPopOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        }
    }

    /**
     * @param textString
     * @return base64 转 bitmap
     */
    public Bitmap stringtoBitmap(String textString) {
        // Stays null when decoding fails: Base64.decode throws IllegalArgumentException on bad
        // input (caught below) and decodeByteArray returns null for bytes it cannot read as an
        // image, so callers must check for null.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(textString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
