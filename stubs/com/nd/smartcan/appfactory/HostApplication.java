// Stand-in for the host framework's Application (the host cannot be had): starts the host on app start.
package com.nd.smartcan.appfactory;

import android.app.Application;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppFactory.instance().init(this);
    }
}
