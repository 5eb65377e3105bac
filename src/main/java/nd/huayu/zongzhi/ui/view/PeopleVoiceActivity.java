/*
 * Screen listing all voices through a VoiceListFragment built with argument 0, in the same
 * activity_sounds layout MyVoiceActivity uses. Unlike that screen, it does no login check. The
 * back button is bound only when the launching intent carries hasBackIcon true.
 */
package nd.huayu.zongzhi.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import nd.huayu.zongzhi.ui.R;
import nd.huayu.zongzhi.ui.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;

public class PeopleVoiceActivity extends BaseRxActivity {
    /**
     * Built from the class name, so the key is unique to this activity.
     */
    static final String KEY_HAS_BACK_ICON = PeopleVoiceActivity.class.getName() + ".KEY_HAS_BACK_ICON";

    public static void start(Context context, boolean hasBackIcon) {
        Intent intent = new Intent(context, PeopleVoiceActivity.class);
        intent.putExtra(KEY_HAS_BACK_ICON, hasBackIcon);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent, as when the activity is launched without
        // start().
        boolean hasBackIcon = getIntent().getBooleanExtra(KEY_HAS_BACK_ICON, false);
        setContentView(R.layout.activity_sounds);
        SimpleHeader header = findViewById(R.id.header);
        header.setCenterText(R.string.title_people_sounds);
        // Without the icon the header's left view stays unbound, and the system back key still
        // finishes the activity.
        if (hasBackIcon) {
            header.bindLeftView(R.drawable.ic_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // After a recreation the fragment manager has brought the list back already.
        if (savedInstanceState == null) {
            showPeopleSoundsFragment();
        }
    }

    /**
     * 显示全部乡声
     */
    private void showPeopleSoundsFragment() {
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost on restore.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        VoiceListFragment soundsFragment = VoiceListFragment.getInstance(0);
        ft.add(R.id.ll_people_sounds, soundsFragment);
        ft.show(soundsFragment);
        ft.commitAllowingStateLoss();
    }
}
