/*
 * Shows a complaint's progress as a vertical column of plain text lines built in code: one status
 * line, then two lines for each check.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.model.CheckResult;
import nd.sdp.zongzhi.complaint.model.ReportDetail;
import nd.sdp.zongzhi.complaint.util.TimeFormatter;

/**
 * The processing steps of a complaint: its status, then each check with its time, department and memo.
 */
public class ProcessingProcedureView extends LinearLayout {

    public ProcessingProcedureView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // These values are pixels, not density-scaled units, so the padding looks smaller on
        // denser screens.
        setPadding(32, 16, 32, 16);
    }

    public void setData(ReportDetail detail) {
        // Cleared first, so a second call to setData replaces the lines instead of adding another
        // copy.
        removeAllViews();
        // Status 0 and 1 have their own labels; every other value, unknown ones included, shows as
        // processed.
        int status = detail.status == 0 ? R.string.complaint_unprocessed
                : detail.status == 1 ? R.string.complaint_processing : R.string.complaint_processed;
        line(getResources().getString(status));
        // With no checks, only the status line appears.
        if (detail.checks != null) {
            for (CheckResult check : detail.checks) {
                line(TimeFormatter.formatDateTime(check.checkTime) + "  " + check.checkDepart);
                line(check.checkMemo);
            }
        }
    }

    void line(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view);
    }
}
