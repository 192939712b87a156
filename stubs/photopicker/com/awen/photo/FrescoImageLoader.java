// Stand-in for awen's FrescoImageLoader: the picker stand-in needs no image loader set up.
package com.awen.photo;

import android.content.Context;

public class FrescoImageLoader {
    public static void init(Context context) {
    }
}
