// Stand-in for the vendor's sign-in service (UC), which cannot be had: a user's MAC token.
package com.nd.smartcan.accountclient.core;

public class MacToken {

    private final String accessToken;
    private final String macKey;

    public MacToken(String accessToken, String macKey) {
        this.accessToken = accessToken;
        this.macKey = macKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }
}
