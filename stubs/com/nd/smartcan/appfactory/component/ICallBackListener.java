// Stand-in for the host framework's ICallBackListener (the host cannot be had): who asks a page for a result.
package com.nd.smartcan.appfactory.component;

import android.app.Activity;

public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}
