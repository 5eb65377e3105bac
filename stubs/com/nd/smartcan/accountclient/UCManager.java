// Stand-in for the vendor's sign-in service (UC), which cannot be had: the user is a guest until the login
// component's hand-off signs one in; the host then tells every component. Users are looked up in the UC
// server's user list, users.json beside this file (uid → nickname).
package com.nd.smartcan.accountclient;

import com.google.gson.Gson;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.InputStreamReader;
import java.util.Map;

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

    /** Fetches a user from the UC server's list (the signed-in user included) and caches it. */
    public User getUserById(long uid, String orgName) throws DaoException {
        User user = null;
        if (currentUser != null && currentUser.getUser().getUid() == uid) {
            user = currentUser.getUser();
        } else {
            Map<?, ?> users = new Gson().fromJson(new InputStreamReader(UCManager.class.getResourceAsStream("users.json")), Map.class);
            Object nickName = users.get(String.valueOf(uid));
            if (nickName != null) {
                user = new User(uid);
                user.setNickName((String) nickName);
            }
        }
        if (user == null) {
            throw new DaoException("user " + uid + " not found");
        }
        User.cache(user);
        return user;
    }
}
