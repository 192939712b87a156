// Stand-in for GSYVideoPlayer's LockClickListener: the lock button's listener (the stand-in has no lock).
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
