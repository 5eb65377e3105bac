/*
 * Lets the user type a comment on one complaint, whose id comes in the launching intent through
 * start. The header's right button runs send, which checks the network and then the trimmed text,
 * and shows the loading dialog around the request. On success it posts two refresh events on the
 * bus and closes the screen. On failure the screen stays open and keeps the text.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.utils.NetworkUtils;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.ReportCommentRepository;
import nd.sdp.zongzhi.complaint.model.ReportComment;
import nd.sdp.zongzhi.complaint.widget.LoadingDialog;
import nd.sdp.zongzhi.complaint.widget.SimpleHeader;

/**
 * Writes a comment on a complaint; once sent, the detail and the lists refresh and the screen closes.
 */
public class PostCommentActivity extends BaseRxActivity {
    /**
     * Extra key for the complaint id; send reads it back with getStringExtra, which gives null
     * when the activity was started without it.
     */
    static final String EXTRA_REPORT_ID = "report_id";

    EditText contentEdit;

    public static void start(Context context, String reportId) {
        context.startActivity(new Intent(context, PostCommentActivity.class).putExtra(EXTRA_REPORT_ID, reportId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_activity_comment);
        contentEdit = findViewById(R.id.et_content);
        SimpleHeader header = findViewById(R.id.header);
        header.setCenterText(R.string.complaint_comment_title);
        header.setLeftButton(R.drawable.complaint_ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setRightButton(0, getString(R.string.complaint_post_post), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Checks run in order: with no network the text is never read, then text that trims to empty
     * (e.g. "   ") is refused, so neither case opens the loading dialog.
     */
    void send() {
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, R.string.complaint_network_is_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String text = contentEdit.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.complaint_comment_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request body has the single key "comment", holding the trimmed text.
        Map<String, String> comment = new HashMap<>();
        comment.put("comment", text);
        // Shown before the request, so both callbacks below must dismiss it, and each does so
        // first.
        LoadingDialog.show(this);
        request(ReportCommentRepository.addReportComment(getIntent().getStringExtra(EXTRA_REPORT_ID), comment),
                new RequestCallback<ReportComment>() {
                    @Override
                    public void onSuccess(ReportComment data) {
                        LoadingDialog.dismiss();
                        // These two event names are the only link to the screens that refresh;
                        // renaming them here alone leaves those screens stale.
                        EventBus2.postSticky("refresh_event_detail");
                        EventBus2.postSticky("refresh_complaint_list");
                        finish();
                    }

                    @Override
                    public void onError(RequestError error) {
                        LoadingDialog.dismiss();
                        // There is no finish here, so the typed comment stays in the field for
                        // another try.
                        Toast.makeText(PostCommentActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
