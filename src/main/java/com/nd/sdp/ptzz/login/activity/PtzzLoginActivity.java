package com.nd.sdp.ptzz.login.activity;

import android.os.Bundle;

public class PtzzLoginActivity extends CommonBaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
    }
}
