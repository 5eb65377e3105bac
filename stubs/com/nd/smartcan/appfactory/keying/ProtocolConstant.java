// Stand-in for the host framework's ProtocolConstant (the host cannot be had): the environments a component runs in.
package com.nd.smartcan.appfactory.keying;

public class ProtocolConstant {

    public enum ENV_TYPE {
        UNKNOWN, DEV, TEST, PRESSUER_TEST, PRE_FORMAL, FORMAL, AWS
    }
}
