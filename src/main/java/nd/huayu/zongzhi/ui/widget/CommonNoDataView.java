/*
 * A RelativeLayout that inflates a fixed empty-state layout of an image and a text into itself and
 * offers setters for the icon, the text and its color. Every constructor ends in the
 * three-argument one, which calls init, so both child views are found before any setter can run.
 */
package nd.huayu.zongzhi.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nd.huayu.zongzhi.ui.R;

/**
 * 默认显示无数据提示的布局，可扩展点击执行动作
 */

public class CommonNoDataView extends RelativeLayout {
    private ImageView noDataImage;
    private TextView noDataText;

    public CommonNoDataView(Context context) {
        this(context, null);

    }

    public CommonNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attach set to true makes the layout's views children of this view, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.common_nodata_view, this, true);
        noDataImage = findViewById(R.id.iv_no_data);
        noDataText = findViewById(R.id.tv_no_data);

    }

    /**
     * 设置提示信息图标
     */
    public void setNoDataImage(Drawable noDataDrawable) {
        noDataImage.setImageDrawable(noDataDrawable);
    }

    /**
     * 设置提示信息
     */
    public void setNoDataText(CharSequence noDataText) {
        this.noDataText.setText(noDataText);
    }

    /**
     * 设置字体颜色
     */
    public void setNoDataTextColor(int color) {
        noDataText.setTextColor(color);
    }


    /**
     * 设置点击监听
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Only hands off to the parent, so the listener fires for taps anywhere on the view, not
        // just on the image or the text.
        super.setOnClickListener(l);
    }


}
