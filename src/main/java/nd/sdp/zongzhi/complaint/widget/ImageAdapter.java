/*
 * Builds a new cell for each complaint attachment. Audio gets an AudioView that fills the cell, a
 * video gets its thumbnail with a centred play mark, and anything else loads as a picture. Every
 * URL is the event base URL followed by the attachment's path or icon.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import nd.sdp.zongzhi.complaint.config.ServerConfig;
import nd.sdp.zongzhi.complaint.model.ReportAttachment;

/**
 * Cells of a complaint's media: a picture, a video's thumbnail with a play mark, or the audio player.
 */
public class ImageAdapter extends BaseAdapter {
    final Context context;
    final List<ReportAttachment> files;

    public ImageAdapter(Context context, List<ReportAttachment> files) {
        this.context = context;
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.files = files == null ? Collections.<ReportAttachment>emptyList() : files;
    }

    /** The URL of the medium at the position. */
    public String getMedia(int position) {
        // Plain concatenation with no separator added, so the path is appended exactly as stored.
        return ServerConfig.getEventBaseUrl() + files.get(position).path;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call builds a new view for the attachment at this
        // position.
        ReportAttachment file = files.get(position);
        // Cell height is a quarter of the screen width, e.g. 270 px on a screen 1080 px wide.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        if ("audio".equals(file.type)) {
            AudioView audio = new AudioView(context);
            audio.setMaxAudioDuration(file.duration);
            audio.setAudioPath(getMedia(position));
            audio.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return audio;
        }
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grey background shows until Glide fills the image.
        image.setBackgroundColor(0xffe0e0e0);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        boolean video = "video".equals(file.type);
        // Videos load their icon field as the picture; other types load their path.
        Glide.with(context).load(ServerConfig.getEventBaseUrl() + (video ? file.icon : file.path)).into(image);
        if (video) {
            TextView play = new TextView(context);
            play.setText("▶");
            play.setTextColor(Color.WHITE);
            play.setTextSize(24);
            cell.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return cell;
    }
}
