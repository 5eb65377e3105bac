// Stand-in for the vendor's sign-in service (UC), which cannot be had: a user, and the cache of the users that
// UCManager.getUserById has fetched.
package com.nd.smartcan.accountclient.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class User {

    private static final Map<Long, User> CACHE = new ConcurrentHashMap<>();

    private final long uid;
    private String nickName;

    public User(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** Keeps the user in the cache; called by UCManager when it fetches one. */
    public static void cache(User user) {
        CACHE.put(user.getUid(), user);
    }

    public static User getUserInfoFromCache(long uid) {
        return CACHE.get(uid);
    }

    /** The cached users among the uids. */
    public static List<User> getUserInfoDetailCacheList(long[] uids) {
        List<User> users = new ArrayList<>();
        for (long uid : uids) {
            User user = CACHE.get(uid);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }
}
