// Stand-in for awen's PhotoPickActivity: lists the pictures folders' images as tick boxes and returns the ticked paths.
package com.awen.photo.photopick.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickActivity extends Activity {
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(PhotoPickConfig.EXTRA_MAX_PICK_SIZE, 1);
        // Unlike the library's gallery-wide picker, this stub lists only the files directly inside
        // these two Pictures folders, so subfolders and other albums never appear.
        addImages(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(getContext());
                final String path = getItem(position);
                box.setOnCheckedChangeListener(null);
                box.setText(new File(path).getName());
                box.setChecked(picked.contains(path));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean checked) {
                        if (!checked) picked.remove(path);
                        else if (picked.size() < max) picked.add(path);
                        else b.setChecked(false); // limit reached
                    }
                });
                return box;
            }
        });

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void addImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            // GIFs are listed whatever showGif was given, since the config ignores that option.
            if (f.isFile() && name.matches(".*\\.(jpg|jpeg|png|webp|gif)")) images.add(f.getAbsolutePath());
        }
    }

    /** Nothing ticked counts as cancel. */
    private void confirm() {
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>(picked);
            PhotoPickConfig.Builder.OnPhotoResultCallback callback = PhotoPickConfig.onPhotoResultCallback;
            PhotoPickConfig.onPhotoResultCallback = null;
            if (callback != null) callback.onResult(new PhotoResultBean(paths));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickConfig.EXTRA_STRING_ARRAYLIST, paths));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) PhotoPickConfig.onPhotoResultCallback = null;
    }
}
