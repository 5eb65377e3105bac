// Stand-in for the host framework's own screen (the host cannot be had): a plain activity that pages open from.
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
