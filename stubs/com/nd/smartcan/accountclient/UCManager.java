// Stand-in for the vendor's sign-in service (UC), which cannot be had: the user is a guest until the login
// component's hand-off signs one in; the host then tells every component. Users are looked up in the UC
// server's user list, users.json beside this file (uid → nickname).
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    /** The host event that tells the outcome of a third-party sign-in, and the page shown after it. */
    static final String THIRD_PARTY_DONE = "exchange_thirdparty_token_done";
    static final String HOME_PAGE = "cmp://nd.sdp.common.leafh5/first";
    static final long FIRST_UID = 10001;

    private CurrentUser currentUser;
    /** open_id of a third-party account → the uid given to it */
    private final Map<String, Long> uids = new HashMap<>();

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

    /**
     * The third-party sign-in hand-off: the account open_id of the third party signs in with its token (each
     * open_id keeps one numeric uid); then the host event exchange_thirdparty_token_done tells the outcome, with the
     * page to go to, or the exception.
     */
    public void loginWithThirdParty(Context context, Map<String, String> params) {
        MapScriptable done = new MapScriptable();
        String openId = params.get("open_id");
        String token = params.get("third_access_token");
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            done.put("result", false);
            done.put("exception", new AccountException(null, null, "第三方账号信息不完整").toString());
        } else {
            Long uid = uids.get(openId);
            if (uid == null) {
                uid = FIRST_UID + uids.size();
                uids.put(openId, uid);
            }
            User user = new User(uid);
            user.setNickName(openId);
            login(new CurrentUser(user, new MacToken(token, UUID.randomUUID().toString())));
            done.put("result", true);
            done.put("goPage", HOME_PAGE);
        }
        AppFactory.instance().triggerEvent(context, THIRD_PARTY_DONE, done);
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
