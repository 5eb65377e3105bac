/*
 * Confirmation dialog for deleting a whole event, using the common two-button layout retitled for
 * deletion and sized to the screen width. Cancel closes it. Confirm does no deletion itself: it
 * only posts a sticky delete_event_detail event carrying the id read from the arguments.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import nd.sdp.common.leaf.core.base.BaseRxDialogFragment;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.zongzhi.complaint.R;

public class DeleteEventDetailDialog extends BaseRxDialogFragment {
    /**
     * Argument key shared by newInstance and onActivityCreated.
     */
    public static String EVENT_ID_KEY = "event_id";
    private String eventId;
    View dialogView;

    public static DeleteEventDetailDialog newInstance(String eventId) {
        DeleteEventDetailDialog dialog = new DeleteEventDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EVENT_ID_KEY, eventId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.complaint_dialog_common, null);
        TextView titleView = dialogView.findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.complaint_delete_current_event));
        Dialog dialog = new Dialog(getActivity(), R.style.complaint_TransDimDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogView != null) {
            dialog.setContentView(dialogView);
        }

        // The width comes from the display metrics in pixels, so the dialog spans the full screen
        // width.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteEventDetailDialog.this.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm posts the sticky event with the id; the detail screen deletes the complaint and
                // then closes this dialog.
                EventBus2.postSticky("delete_event_detail", eventId);
            }
        });

        // The id is read after the listeners are set. The confirm listener reads eventId only when
        // tapped, by which time it holds the argument.
        eventId = getArguments().getString(EVENT_ID_KEY);
    }
}
