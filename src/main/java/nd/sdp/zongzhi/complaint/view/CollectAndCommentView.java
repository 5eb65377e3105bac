/*
 * Horizontal bar with a collect button and a comment button that show their counts. Its text and
 * colour are rebuilt from the stored count and collected flag.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.sdp.zongzhi.complaint.R;

/**
 * The collect and comment buttons of a complaint, with their counts.
 */
public class CollectAndCommentView extends LinearLayout {
    TextView collectView;
    TextView commentView;
    int collectNum;
    boolean collected;

    public CollectAndCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // button() adds each view with width 0 and weight 1, so the two buttons split the row
        // equally.
        collectView = button(context);
        commentView = button(context);
        // Starting both counts at 0 gives the buttons text before any data arrives.
        setCollectNum(0);
        setCommentNum(0);
    }

    TextView button(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setOnCollectClickListener(OnClickListener l) {
        collectView.setOnClickListener(l);
    }

    public void setOnCommentClickListener(OnClickListener l) {
        commentView.setOnClickListener(l);
    }

    public void setCollectNum(int num) {
        collectNum = num;
        showCollect();
    }

    public void setCommentNum(int num) {
        commentView.setText("评论 " + num);
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        showCollect();
    }

    /**
     * Reads both stored fields, so setCollectNum and setCollected can be called in either order.
     * For example, collected true and count 3 give "已收藏 3" in the red colour, and false gives "收藏
     * 3" in blue.
     */
    void showCollect() {
        collectView.setText((collected ? "已收藏 " : "收藏 ") + collectNum);
        collectView.setTextColor(getResources().getColor(collected ? R.color.complaint_font_red_v16
                : R.color.complaint_font_blue_v18));
    }

    public void setBGColor(int color) {
        setBackgroundColor(color);
    }
}
