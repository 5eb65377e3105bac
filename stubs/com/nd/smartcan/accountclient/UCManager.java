// Stand-in for the vendor's sign-in service (UC), which cannot be had: the user is a guest until signed in.
package com.nd.smartcan.accountclient;

public class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    private boolean guest = true;

    public static UCManager getInstance() {
        return INSTANCE;
    }

    public boolean isGuest() {
        return guest;
    }

    /** The sign-in hand-off: true signs the user in, false back out to a guest. */
    public void setSignedIn(boolean signedIn) {
        guest = !signedIn;
    }
}
