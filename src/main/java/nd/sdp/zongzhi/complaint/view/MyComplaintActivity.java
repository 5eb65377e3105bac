/*
 * Screen listing the signed-in user's own complaints. It reuses the complaint list layout with the
 * category row hidden and always shows a back button. It adds a list fragment of the "my" kind
 * through ComplaintActivity.showList.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.AccountHelper;
import nd.sdp.zongzhi.complaint.widget.SimpleHeader;

/**
 * The signed-in user's own complaints.
 */
public class MyComplaintActivity extends BaseRxActivity {
    /** The list kind the event server gives the asking user's own complaints for. */
    static final String KIND_MINE = "my";

    public static void start(Context context) {
        // When goLoginIfGuest returns true, the screen is not started.
        if (!AccountHelper.goLoginIfGuest(context)) {
            context.startActivity(new Intent(context, MyComplaintActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's page wrapper starts this screen without start()'s login check.
        if (AccountHelper.goLoginIfGuest(this)) {
            // Finishing before setContentView means a guest never sees the list or triggers its
            // request.
            finish();
            return;
        }
        setContentView(R.layout.complaint_activity_list);
        SimpleHeader header = findViewById(R.id.header);
        header.setCenterText(R.string.complaint_my_title);
        header.setLeftButton(R.drawable.complaint_ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared layout's category row is hidden, because posting is not offered from this
        // screen.
        findViewById(R.id.complaint_categories).setVisibility(View.GONE);
        if (savedInstanceState == null) {
            ComplaintActivity.showList(this, ComplaintListFragment.newInstance(KIND_MINE, null));
        }
    }
}
