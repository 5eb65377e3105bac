// Stand-in for the vendor's contacts library (it cannot be had): a user's display name, the nickname or else
// the uid.
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

public class UserHelper {

    public static String getUserDisplayName(User user) {
        return TextUtils.isEmpty(user.getNickName()) ? String.valueOf(user.getUid()) : user.getNickName();
    }
}
