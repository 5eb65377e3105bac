/*
 * Subclass of the shared title bar. setLeftButton and setRightButton pass the icon resource, the
 * text and the listener straight to bindLeftView and bindRightView.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar, as the voice part has it, with its left and right buttons under this part's names.
 */
public class SimpleHeader extends nd.huayu.zongzhi.ui.widget.SimpleHeader {
    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftButton(int res, String str, OnClickListener l) {
        bindLeftView(res, str, l);
    }

    public void setRightButton(int res, String str, OnClickListener l) {
        bindRightView(res, str, l);
    }
}
