/*
 * Asks the user to confirm deleting one comment of a report, shown as a full-width sheet at the
 * bottom of the screen. newInstance stores both ids in the arguments and onCreateDialog builds the
 * window. onActivityCreated then wires the buttons and reads the ids back. A successful delete
 * posts refresh events for the complaint list and the event detail screen, then closes the dialog.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import nd.sdp.common.leaf.core.base.BaseRxDialogFragment;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.ReportCommentRepository;

public class DeleteCommentDialog extends BaseRxDialogFragment {
    View dialogView;
    TextView deleteView;
    TextView cancelView;
    String reportId;
    String commentId;

    public static DeleteCommentDialog newInstance(String reportId, String commentId) {
        DeleteCommentDialog d = new DeleteCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("report_id", reportId);
        bundle.putString("comment_id", commentId);
        d.setArguments(bundle);
        return d;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The inflated view is kept in a field because onActivityCreated, which runs after this,
        // looks up the buttons in it.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.complaint_dialog_delete_comment, null);
        Dialog dialog = new Dialog(getActivity(), R.style.complaint_TransDimDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogView != null) {
            dialog.setContentView(dialogView);
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // MATCH_PARENT width with BOTTOM gravity stretches the dialog across the screen and
            // pins it to the bottom edge.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deleteView = dialogView.findViewById(R.id.tv_delete);
        cancelView = dialogView.findViewById(R.id.tv_cancel);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteComment(reportId, commentId);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteCommentDialog.this.dismiss();
            }
        });
        // The ids are read after the listeners are set. This works because the delete listener
        // reads the fields only when tapped.
        reportId = getArguments().getString("report_id");
        commentId = getArguments().getString("comment_id");
    }

    private void deleteComment(String reportId, String commentId) {
        request(ReportCommentRepository.deleteReportComment(reportId, commentId), new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void body) {
                // Both events are sticky, so a screen that registers later still receives them.
                EventBus2.postSticky("refresh_complaint_list");
                EventBus2.postSticky("refresh_event_detail");
                DeleteCommentDialog.this.dismiss();
            }

            @Override
            public void onError(RequestError e) {
                // On failure the dialog stays open, so the user can try again or cancel.
                Toast.makeText(getActivity(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
