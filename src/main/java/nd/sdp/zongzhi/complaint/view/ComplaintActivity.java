/*
 * Screen listing every complaint, with a row of buttons that each open PostComplaintActivity for
 * one category. onCreate adds the "all" list fragment, loads the categories and then registers
 * with EventBus2. onDestroy unregisters. loadCategories is also marked to receive the
 * "refresh_complaint_activity" event. showList is shared with MyComplaintActivity so both screens
 * put their list in the same container.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.ReportRepository;
import nd.sdp.zongzhi.complaint.model.ReportCategory;
import nd.sdp.zongzhi.complaint.widget.SimpleHeader;

/**
 * All complaints, with the categories to post a new one under.
 */
public class ComplaintActivity extends BaseRxActivity {
    /**
     * Prefixing the extra key with the class name keeps it from colliding with other extras.
     */
    static final String KEY_HAS_BACK_ICON = ComplaintActivity.class.getName() + ".KEY_HAS_BACK_ICON";

    LinearLayout categoriesView;

    public static void start(Context context, boolean hasBackIcon) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra(KEY_HAS_BACK_ICON, hasBackIcon);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_activity_list);
        SimpleHeader header = findViewById(R.id.header);
        header.setCenterText(R.string.complaint_title);
        // The back button is shown only when the starter asked for it. The default is false.
        if (getIntent().getBooleanExtra(KEY_HAS_BACK_ICON, false)) {
            header.setLeftButton(R.drawable.complaint_ic_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        categoriesView = findViewById(R.id.complaint_categories);
        // On recreation the fragment manager restores the list fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showList(this, ComplaintListFragment.newInstance("all", null));
        }
        loadCategories();
        EventBus2.register(this);
    }

    static void showList(BaseRxActivity activity, ComplaintListFragment fragment) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.complaint_list_container, fragment);
        // Allowing state loss avoids the IllegalStateException a plain commit throws after the
        // activity's state has been saved.
        ft.commitAllowingStateLoss();
    }

    @ReceiveEvents({"refresh_complaint_activity"})
    void loadCategories() {
        // Removes any sticky event of that name before loading.
        EventBus2.removeStickyEvent("refresh_complaint_activity");
        request(ReportRepository.getReportCategories(), new RequestCallback<ArrayList<ReportCategory>>() {
            @Override
            public void onSuccess(ArrayList<ReportCategory> categories) {
                // Old buttons are removed first, so a repeated load replaces the row rather than
                // appending to it.
                categoriesView.removeAllViews();
                for (final ReportCategory category : categories) {
                    Button button = new Button(ComplaintActivity.this);
                    button.setText(category.name);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PostComplaintActivity.start(ComplaintActivity.this, category);
                        }
                    });
                    categoriesView.addView(button);
                }
            }

            @Override
            public void onError(RequestError error) {
                // Shows the text prepared by RequestError, such as the server's message or the
                // HTTP status line.
                Toast.makeText(ComplaintActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that events are no longer delivered to this
        // finished screen.
        EventBus2.unregister(this);
        super.onDestroy();
    }
}
