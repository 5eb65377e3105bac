// Stand-in for the vendor framework's app-context holder (com.nd.smartcan.frame), which cannot be had: the host's
// application context.
package com.nd.smartcan.frame.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

public class AppContextUtils {
    public static Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }
}
