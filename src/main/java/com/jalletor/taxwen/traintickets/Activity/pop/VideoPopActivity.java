/*
 * Plays one fixed video in a pop-up screen that closes when its outer layout is tapped.
 * operation() wires that close tap and configures the player through a GSYVideoOptionBuilder
 * applied to the view. It also makes the fullscreen button switch the player to fullscreen at
 * once. The player is released in onDestroy.
 */
package com.jalletor.taxwen.traintickets.Activity.pop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalletor.taxwen.traintickets.R;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPopActivity extends Activity {


    private StandardGSYVideoPlayer gsy_video;
    private RelativeLayout mRlAllas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_vido);
        initView();
        operation();
    }

    private void initView() {
        mRlAllas = (RelativeLayout) findViewById(R.id.rl_allas);
        gsy_video = (StandardGSYVideoPlayer) findViewById(R.id.gsy_video);
    }

    public void operation() {
        // Tapping the surrounding layout closes the pop-up.
        mRlAllas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String source1 = "http://vod.example/video/v.f20.mp4";

        //默认可以不用使用Builder模式，只是链式设值比较方便
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Gestures on the video are enabled, the view does not rotate with the device, fullscreen
        // follows the video's own size, and the stream plays without a local cache.
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)

                .setUrl(source1)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                    }
                })
                .build(gsy_video);

        // Replaces the default fullscreen button action so it goes straight to window fullscreen
        // for this activity.
        gsy_video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                gsy_video.startWindowFullscreen(VideoPopActivity.this, true, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources once the activity is gone.
        gsy_video.release();
    }
}
