/*
 * Subclass of the shared non-scrolling grid that keeps only the constructor taking attributes, so
 * layouts in this package can use it.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height grid, as the voice part has it.
 */
public class NoScrollGridView extends nd.huayu.zongzhi.ui.widget.NoScrollGridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
