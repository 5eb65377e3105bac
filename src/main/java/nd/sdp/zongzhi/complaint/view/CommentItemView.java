/*
 * One comment row in a vertical list. A top line holds an 80-pixel avatar and the name, followed
 * by the comment text, its relative time and a thin divider line. setData fills text and time. The
 * avatar and name are set on their own through setUserIconAndUserName.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import nd.sdp.zongzhi.complaint.model.ReportComment;
import nd.sdp.zongzhi.complaint.util.TimeFormatter;

/**
 * One comment: the writer's avatar and name, the text and its time, and a line under it.
 */
public class CommentItemView extends LinearLayout {
    ImageView iconView;
    TextView nameView;
    TextView commentView;
    TextView timeView;
    View lineView;

    public CommentItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(32, 16, 32, 0);
        LinearLayout top = new LinearLayout(context);
        iconView = new ImageView(context);
        top.addView(iconView, new LayoutParams(80, 80));
        nameView = new TextView(context);
        nameView.setPadding(16, 0, 0, 0);
        top.addView(nameView);
        addView(top);
        commentView = new TextView(context);
        addView(commentView);
        timeView = new TextView(context);
        addView(timeView);
        lineView = new View(context);
        lineView.setBackgroundColor(0xffdddddd);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 2));
    }

    public void setData(ReportComment comment) {
        commentView.setText(comment.comment);
        // addTime is turned into display text by TimeFormatter.formatRelativeTime.
        timeView.setText(TimeFormatter.formatRelativeTime(comment.addTime));
    }

    public void setUserIconAndUserName(String url, String name) {
        nameView.setText(name);
        // A null or empty url skips Glide and leaves the icon view as it is.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(iconView);
        }
    }

    public void setLineVisibility(boolean visible) {
        // GONE also removes the line's space, so the last row can drop its divider.
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }
}
