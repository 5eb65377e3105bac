// Stand-in for the vendor's shared RecyclerView widget (its library cannot be had): tells a listener when
// scrolling brings the last item into view. Only scrolling fires it, never a layout pass.
package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewExt extends RecyclerView {

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnLastItemVisibleListener mListener;

    public RecyclerViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mListener != null && (dx != 0 || dy != 0) && getLayoutManager() instanceof LinearLayoutManager
                && getAdapter() != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            mListener.onLastItemVisible();
        }
    }
}
