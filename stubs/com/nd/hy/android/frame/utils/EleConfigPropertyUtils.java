// Stand-in for the elearning frame's server-host settings (vendor code that cannot be had): a host set in the
// host config as property "<key>.<sub>" of component cmp; null when none is set, so the caller's default applies.
package com.nd.hy.android.frame.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public final class EleConfigPropertyUtils {

    private EleConfigPropertyUtils() {
    }

    public static String getServerHost(String cmp, String key, String sub) {
        ComponentBase component = AppFactory.instance().getComponent(cmp);
        return component == null ? null : component.getProperty(key + "." + sub);
    }
}
