// Stand-in for the vendor IM transport's operation types, which cannot be had: the operations the SDK asks of
// the transport service, each with its int code.
package com.nd.sdp.core;

public enum IMTransportOperationType {
    SendNormalMessage(1);

    private final int value;

    IMTransportOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
