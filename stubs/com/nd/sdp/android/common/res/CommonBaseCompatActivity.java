// Stand-in for the vendor's common-res base activity (cannot be had): an AppCompatActivity.
package com.nd.sdp.android.common.res;

import android.support.v7.app.AppCompatActivity;

public class CommonBaseCompatActivity extends AppCompatActivity {
}
