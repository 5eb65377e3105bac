/*
 * Screen listing the current user's own voices. start launches it only when goLogin reports a
 * logged-in user. onCreate repeats the check and closes the screen if the login page had to be
 * opened. The list is a VoiceListFragment built with argument 1 and placed in the activity_sounds
 * layout.
 */
package nd.huayu.zongzhi.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import nd.huayu.zongzhi.ui.R;
import nd.huayu.zongzhi.ui.service.UcService;
import nd.huayu.zongzhi.ui.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;

public class MyVoiceActivity  extends BaseRxActivity {

    public static void start(Context context) {
        // true means the login page was opened instead, so this screen is not started.
        if (!UcService.goLogin(context)) {
            context.startActivity(new Intent(context, MyVoiceActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's page wrapper starts this screen without start()'s login check.
        if (UcService.goLogin(this)) {
            // The login page is already showing; the return stops any layout or fragment setup on
            // a finishing activity.
            finish();
            return;
        }
        setContentView(R.layout.activity_sounds);
        SimpleHeader header = findViewById(R.id.header);
        header.setCenterText(R.string.title_my_voice);
        header.bindLeftView(R.drawable.ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager has brought the list back already.
        if (savedInstanceState == null) {
            showMySoundsFragment();
        }
    }

    /**
     * 显示我的乡声
     */
    private void showMySoundsFragment() {
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost on restore.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        VoiceListFragment soundsFragment = VoiceListFragment.getInstance(1);
        ft.add(R.id.ll_people_sounds, soundsFragment);
        ft.show(soundsFragment);
        ft.commitAllowingStateLoss();
    }

}
