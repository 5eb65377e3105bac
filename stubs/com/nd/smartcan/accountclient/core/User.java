// Stand-in for the vendor's sign-in service (UC), which cannot be had: a user.
package com.nd.smartcan.accountclient.core;

public class User {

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
}
