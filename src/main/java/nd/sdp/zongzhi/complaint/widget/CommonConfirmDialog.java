/*
 * A confirmation dialog with a message and cancel and confirm buttons. show builds it with the
 * event name and the message in its arguments and displays it. Listeners set after show still
 * apply, because the click handlers read the fields when a click happens.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.zongzhi.complaint.R;

/**
 * A message with cancel and confirm. With no confirm listener, confirm posts the dialog's event on the bus.
 */
public class CommonConfirmDialog extends DialogFragment {
    static final String KEY_EVENT = "event";
    static final String KEY_MESSAGE = "message";

    /**
     * When set, it replaces the default of posting the event and dismissing; the listener must
     * dismiss the dialog itself if the dialog should close.
     */
    View.OnClickListener confirmListener;
    /**
     * When set, it replaces the default dismiss, so the dialog stays open unless the listener
     * closes it.
     */
    View.OnClickListener cancelListener;

    public static CommonConfirmDialog show(FragmentManager fm, String eventName, String msg) {
        CommonConfirmDialog dialog = new CommonConfirmDialog();
        Bundle args = new Bundle();
        args.putString(KEY_EVENT, eventName);
        args.putString(KEY_MESSAGE, msg);
        dialog.setArguments(args);
        // Added to the fragment manager with the class's simple name as its tag.
        dialog.show(fm, CommonConfirmDialog.class.getSimpleName());
        // Returned so the caller can set listeners after showing.
        return dialog;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with this part's style and layout; the message goes into the title view.
        Dialog dialog = new Dialog(getActivity(), R.style.complaint_TransDimDialog);
        dialog.setContentView(R.layout.complaint_dialog_common);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(getArguments().getString(KEY_MESSAGE));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    // Posts the event name from the arguments, then dismisses.
                    EventBus2.post(getArguments().getString(KEY_EVENT));
                    dismiss();
                }
            }
        });
        return dialog;
    }
}
