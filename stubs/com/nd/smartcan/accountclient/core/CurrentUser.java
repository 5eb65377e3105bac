// Stand-in for the vendor's sign-in service (UC), which cannot be had: the signed-in user and its token.
package com.nd.smartcan.accountclient.core;

public class CurrentUser {

    private final User user;
    private final MacToken macToken;

    public CurrentUser(User user, MacToken macToken) {
        this.user = user;
        this.macToken = macToken;
    }

    public User getUser() {
        return user;
    }

    public MacToken getMacToken() {
        return macToken;
    }
}
