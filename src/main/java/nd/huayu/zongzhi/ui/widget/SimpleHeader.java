/*
 * A title bar that inflates left, center and right text views into itself and paints its
 * background with the primary color. The left and right views each take an icon resource, text and
 * a click handler through one bind call, and hide themselves when both icon and text are empty.
 * Subclasses can add setup in afterCreate, which runs at the end of construction once the views
 * are found.
 */
package nd.huayu.zongzhi.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nd.huayu.zongzhi.ui.R;

/**
 * 文本标题栏，用于导航用途
 */
public class SimpleHeader extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = SimpleHeader.class.getSimpleName();
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private FrameLayout mVgCenter;


    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(
                R.layout.widget_simple_header, this,
                true);
        mTvLeft = findViewById(R.id.tv_header_left);
        mTvCenter = findViewById(R.id.tv_header_center);
        mTvRight = findViewById(R.id.tv_header_right);
        setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        afterCreate(ctx);
    }

    /**
     * Sub-Class override and implement.
     */
    protected void afterCreate(Context ctx) {

    }


    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public void cleanLeftView() {
        // A zero resource with null text makes the view invisible and removes its click handler.
        this.bindLeftView(0, null, null);
    }

    public void bindLeftView(int res, String str, OnClickListener l) {
        // Example: resource 0 with text "Back" stays visible; resource 0 with empty text turns
        // INVISIBLE, which still keeps its space in the layout.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(str));
        mTvLeft.setText(str);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mTvLeft.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        mTvLeft.setOnClickListener(l);
    }

    public void bindRightView(int res, String str, OnClickListener l) {
        boolean isVis = !(res == 0 && TextUtils.isEmpty(str));
        mTvRight.setText(str);
        // The icon goes to the right of the text, mirroring the left view, whose icon sits on its
        // left.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        mTvRight.setOnClickListener(l);
    }

    public void setCenterText(CharSequence title) {
        mTvCenter.setText(title);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    @Override
    public void onClick(View view) {

    }
}
