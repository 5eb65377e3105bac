/*
 * Implements a two-button confirmation dialog as a DialogFragment. newInstance stores the message
 * and button labels in plain fields, the setters store the click listeners, and onCreateDialog
 * inflates the layout and applies them when the fragment is shown. These values are plain fields,
 * not fragment arguments, so a fragment the system recreates through its default constructor
 * starts without them.
 */
package nd.sdp.common.launcher.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import nd.sdp.common.launcher.R;

public class ConfirmDialog extends DialogFragment {
    String message;
    String leftText;
    String rightText;

    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;

    public static ConfirmDialog newInstance(String message, String leftText, String rightText) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.message = message;
        dialog.leftText = leftText;
        dialog.rightText = rightText;
        return dialog;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.TransDimDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog do not close it, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.widget_comfirm_dialog, null);
        ((TextView) root.findViewById(R.id.tv_message)).setText(message);

        TextView tv_left = root.findViewById(R.id.tv_left);
        TextView tv_right = root.findViewById(R.id.tv_right);

        // An empty label leaves the text defined in the layout.
        if(!TextUtils.isEmpty(leftText)) {
            tv_left.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)) {
            tv_right.setText(rightText);
        }

        // With no listener set, a button just dismisses the dialog. A supplied listener replaces
        // that behavior and has to dismiss the dialog itself, as LauncherActivity's listeners do.
        if(leftClickListener != null) {
            tv_left.setOnClickListener(leftClickListener);
        } else {
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        if(rightClickListener != null) {
            tv_right.setOnClickListener(rightClickListener);
        } else {
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(root);
        return dialog;
    }
}
