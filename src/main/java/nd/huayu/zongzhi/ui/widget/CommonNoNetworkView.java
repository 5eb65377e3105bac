/*
 * A RelativeLayout that inflates a no-network layout holding a refresh button and lets callers put
 * a click listener on that button. Every constructor ends in init, so mButton is set before
 * setBtnClickListener can be called.
 */
package nd.huayu.zongzhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import nd.huayu.zongzhi.ui.R;

public class CommonNoNetworkView extends RelativeLayout {
    Button mButton;

    public CommonNoNetworkView(Context context) {
        this(context, null);
    }

    public CommonNoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_no_network_view, this, true);
        mButton = findViewById(R.id.btn_refresh);
    }

    public void setBtnClickListener(View.OnClickListener l) {
        // The listener goes on the button only, not on the whole view.
        mButton.setOnClickListener(l);
    }
}
