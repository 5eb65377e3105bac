// Stand-in for the elearning frame's configuration (vendor code that cannot be had); nothing here reads it.
package com.nd.hy.android.frame;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public final class ElearningConfigs {

    private ElearningConfigs() {
    }

    public static void init(ProtocolConstant.ENV_TYPE env) {
    }
}
