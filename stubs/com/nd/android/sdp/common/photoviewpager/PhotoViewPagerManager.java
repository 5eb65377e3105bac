// Stand-in for the vendor photo viewer (com.nd.android.sdp.common.photoviewpager), which cannot be had: it opens a
// plain screen that shows the item it is given, a video in a VideoView, a picture in an ImageView.
package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;

import java.util.List;

public class PhotoViewPagerManager {

    static final String EXTRA_INFO = "info";

    /** Shows the item at the position; the other arguments are the viewer's options, which this one has none of. */
    public static void startView(FragmentActivity activity, Object view, List<? extends Info> infos, int position,
                                 Object options) {
        activity.startActivity(new Intent(activity, ViewerActivity.class).putExtra(EXTRA_INFO, infos.get(position)));
    }

    public static class ViewerActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Info info = (Info) getIntent().getSerializableExtra(EXTRA_INFO);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView url = new TextView(this);
            url.setText(info.getUrl());
            root.addView(url);
            if (info instanceof VideoInfo) {
                VideoView video = new VideoView(this);
                video.setVideoURI(Uri.parse(info.getUrl()));
                root.addView(video);
                video.start();
            } else {
                ImageView image = new ImageView(this);
                root.addView(image);
                Glide.with(this).load(info.getUrl()).into(image);
            }
            setContentView(root);
        }
    }
}
