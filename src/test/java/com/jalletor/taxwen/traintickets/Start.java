package com.jalletor.taxwen.traintickets;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the program as its host does (MyApplication, then the launcher MainActivity)
 * against the stand-in backend, and saves the first screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("backend at " + TestSupport.backend().baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the 360x640dp window at
        // xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            // A popup lives in its own window outside the decor view, so its root is drawn onto
            // the same canvas afterwards, at the canvas origin.
            popup.getContentView().getRootView().draw(canvas);
        }
        File file = new File("target/start.png");
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen saved to " + file.getAbsolutePath());
    }
}
