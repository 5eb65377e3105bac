/*
 * Subclass of the shared no-data view that adds only a context constructor under this package's
 * name.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.content.Context;

/**
 * The no-data view, as the voice part has it.
 */
public class CommonNoDataView extends nd.huayu.zongzhi.ui.widget.CommonNoDataView {
    public CommonNoDataView(Context context) {
        super(context);
    }
}
