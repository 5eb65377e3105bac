// Stand-in for the vendor photo picker screen (com.nd.android.sdp.common.photopicker), which cannot be had: it lists
// the picture files of the device's picture folders, up to the configured number are ticked, and "完成" gives them
// back as the extra SELECTED_PHOTOS_V2.
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_CONFIG = "picker_config";
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS_V2";

    final ArrayList<String> picked = new ArrayList<>();
    PickerConfig config;

    public static void startWithConfig(Activity activity, int requestCode, PickerConfig config) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class).putExtra(EXTRA_CONFIG, config),
                requestCode);
    }

    public static void startWithConfig(android.support.v4.app.Fragment fragment, int requestCode, PickerConfig config) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PhotoPickerActivity.class)
                .putExtra(EXTRA_CONFIG, config), requestCode);
    }

    /** The picture files the picker offers. */
    public static List<File> pictures(Activity activity) {
        List<File> found = new ArrayList<>();
        File[] folders = {activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)};
        for (File folder : folders) {
            File[] files = folder == null ? null : folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    found.add(files[i]);
                }
            }
        }
        return found;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        config = (PickerConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (File file : pictures(this)) {
            final String path = file.getAbsolutePath();
            final CheckBox box = new CheckBox(this);
            box.setText(file.getName());
            box.setChecked(config.chooseImages.contains(path));
            if (box.isChecked()) {
                picked.add(path);
            }
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!checked) {
                        picked.remove(path);
                    } else if (picked.size() < config.maxCount) {
                        picked.add(path);
                    } else {
                        button.setChecked(false);
                    }
                }
            });
            list.addView(box);
        }
        Button done = new Button(this);
        done.setText(config.doneTextRes > 0 ? getString(config.doneTextRes) : "完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(SELECTED_PHOTOS,
                        new PhotoPickerResult(new ArrayList<>(picked), config.selectImagesOriginal)));
                finish();
            }
        });
        list.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
