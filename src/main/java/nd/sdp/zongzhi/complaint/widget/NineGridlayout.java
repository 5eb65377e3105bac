/*
 * A three-column grid over an ImageAdapter. Its click listener reports the tapped attachment's
 * type along with the view and the position.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import nd.huayu.zongzhi.ui.widget.NoScrollGridView;
import nd.sdp.zongzhi.complaint.model.ReportAttachment;

/**
 * The media of a complaint, three a row; a tap tells the item's media type.
 */
public class NineGridlayout extends NoScrollGridView {

    public interface OnItemClickListener {
        void onItemClick(View view, String mediaType, int pos);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
    }

    /**
     * Accepts only an ImageAdapter, whose items are the ReportAttachment objects that the click
     * handler casts.
     */
    public void setAdapter(ImageAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnItemClickListerner(final OnItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the type from the adapter at click time, so an adapter must be set before
                // any tap.
                listener.onItemClick(view, ((ReportAttachment) getAdapter().getItem(position)).type, position);
            }
        });
    }
}
