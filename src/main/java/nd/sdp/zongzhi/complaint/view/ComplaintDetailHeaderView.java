/*
 * Renders the top section of a complaint detail screen. The constructors inflate a fixed layout
 * into this LinearLayout and cache its child views. setData then fills them from one ReportDetail
 * and the caller's isOrg flag, and decides which optional rows are visible. The reporter's name
 * arrives separately through setSubmitterName, which only sets text, so the two calls can come in
 * either order.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.AccountHelper;
import nd.sdp.zongzhi.complaint.util.TimeFormatter;
import nd.sdp.zongzhi.complaint.model.ReportDetail;

public class ComplaintDetailHeaderView extends LinearLayout {
    TextView acceptNumView;
    TextView categoryView;
    TextView submitTimeView;
    TextView statusView;
    TextView reporterView;
    LinearLayout reporterLayout;
    LinearLayout privacyLayout;
    TextView anonymousView;
    TextView allowPublishView;
    ItemComplaintView itemComplaintView;

    public ComplaintDetailHeaderView(Context context) {
        this(context, null);
    }

    public ComplaintDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplaintDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Passing attachToRoot true makes the layout's children direct children of this view. Every
     * field is looked up once here, so the layout must contain all ten ids or the setters in
     * setData hit a null view.
     */
    void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.complaint_view_detail_header, this, true);
        acceptNumView = findViewById(R.id.tv_accept_num);
        categoryView = findViewById(R.id.tv_category);
        submitTimeView = findViewById(R.id.tv_submit_time);
        statusView = findViewById(R.id.tv_status);
        reporterView = findViewById(R.id.tv_reporter);
        reporterLayout = findViewById(R.id.ll_reporter);
        privacyLayout = findViewById(R.id.ll_privacy);
        anonymousView = findViewById(R.id.tv_anonymous);
        allowPublishView = findViewById(R.id.tv_allow_publish);
        itemComplaintView = findViewById(R.id.view_item_complaint);
    }

    public void setData(ReportDetail reportDetail, boolean isOrg) {
        acceptNumView.setText(reportDetail.num);
        categoryView.setText(reportDetail.typeName);
        submitTimeView.setText(TimeFormatter.formatDateTime(reportDetail.reportTime));
        // Status 0, 1 and 2 map to unprocessed, processing and processed, each with its own text
        // colour. Any other value leaves the text and colour as they were.
        if (reportDetail.status == 0) {
            statusView.setText(getResources().getString(R.string.complaint_unprocessed));
            statusView.setTextColor(getResources().getColor(R.color.complaint_font_red_v16));
        } else if (reportDetail.status == 1) {
            statusView.setText(getResources().getString(R.string.complaint_processing));
            statusView.setTextColor(getResources().getColor(R.color.complaint_font_yellow));
        } else if (reportDetail.status == 2) {
            statusView.setText(getResources().getString(R.string.complaint_processed));
            statusView.setTextColor(getResources().getColor(R.color.complaint_font_blue_v18));
        }

        // The reporter row is shown only to an organisation viewer, and only when the report is
        // not secret (isSecret 0). It is hidden for a non-organisation viewer, and for anyone
        // viewing a secret report.
        if (isOrg && reportDetail.isSecret == 0) {
            reporterLayout.setVisibility(View.VISIBLE);
        } else {
            reporterLayout.setVisibility(View.GONE);
        }

        // The numeric uid is turned into a string so it can be compared with the string userId.
        // The privacy row appears only to the user who filed the report.
        String currUid = String.valueOf(AccountHelper.getCurrentUser().getUid());
        if (currUid.equals(reportDetail.userId)) {
            privacyLayout.setVisibility(View.VISIBLE);
        } else {
            privacyLayout.setVisibility(View.GONE);
        }

        // Both flags read 0 as no and any other value as yes.
        anonymousView.setText(reportDetail.isSecret == 0 ? getResources().getString(R.string.complaint_post_no) : getResources().getString(R.string.complaint_post_yes));
        allowPublishView.setText(reportDetail.isPublish == 0 ? getResources().getString(R.string.complaint_post_no) : getResources().getString(R.string.complaint_post_yes));
        itemComplaintView.setReportInfo(reportDetail);
    }

    /**
     * A null name is shown as an empty string.
     */
    public void setSubmitterName(String submitterName) {
        reporterView.setText(submitterName == null ? "" : submitterName);
    }
}
