// Stand-in for the vendor's sign-in service (UC), which cannot be had: the user is a guest until the login
// component's hand-off signs one in; the host then tells every component.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.appfactory.AppFactory;

public class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    private CurrentUser currentUser;

    public static UCManager getInstance() {
        return INSTANCE;
    }

    public boolean isGuest() {
        return currentUser == null;
    }

    /** The signed-in user, or null for a guest. */
    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    /** The sign-in hand-off: the user is signed in and every component is told. */
    public void login(CurrentUser user) {
        currentUser = user;
        AppFactory.instance().loginStateChanged(true);
    }

    public void logout() {
        currentUser = null;
        AppFactory.instance().loginStateChanged(false);
    }
}
