// Stand-in for awen's PhotoPickConfig: starts the picker screen for result 10507.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.ui.PhotoPickActivity;

public class PhotoPickConfig {
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final int PICK_REQUEST_CODE = 10507;
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";
    public static final String EXTRA_MAX_PICK_SIZE = "extra_max_pick_size";
    /** Callback of the picker that is running, cleared when it closes. */
    public static Builder.OnPhotoResultCallback onPhotoResultCallback;

    public static class Builder {
        public interface OnPhotoResultCallback {
            void onResult(PhotoResultBean result);
        }

        private final Activity activity;
        private int mode = MODE_MULTIP_PICK;
        private int maxPickSize = 9;
        private OnPhotoResultCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        /**
         * Ignored in this stub, like clipPhoto, spanCount and showGif below, whereas the library's
         * picker honours all four: it shows a camera entry, crops, sets grid columns and filters
         * GIFs.
         */
        public Builder showCamera(boolean show) {
            return this;
        }

        public Builder clipPhoto(boolean clip) {
            return this;
        }

        public Builder spanCount(int count) {
            return this;
        }

        public Builder showGif(boolean show) {
            return this;
        }

        public Builder setOnPhotoResultCallback(OnPhotoResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public void build() {
            onPhotoResultCallback = callback;
            Intent intent = new Intent(activity, PhotoPickActivity.class)
                    .putExtra(EXTRA_MAX_PICK_SIZE, mode == MODE_SINGLE_PICK ? 1 : maxPickSize);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
