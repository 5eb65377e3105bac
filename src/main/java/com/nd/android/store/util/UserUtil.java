/*
 * Looks up user records for a set of uids in two stages and reports them through one callback.
 * getUser starts a task that reads the local user cache off the main thread and hands the cached
 * map to the listener on the main thread. While reading, it also collects uids whose record is
 * absent or has an empty nickname. Those uids go to a second task that asks UCManager for each
 * user and, if anything came back, calls the same listener again with only those entries. A
 * listener can therefore be called up to twice per request.
 */
package com.nd.android.store.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserUtil {

    public interface UserListener {
        public void getUser(Map<Long, User> userMap);
    }

    /**
     * A null or empty array returns at once and the listener is never called. Otherwise this
     * returns immediately and results arrive later on the main thread.
     */
    public void getUser(long[] uids, UserListener userListener) {
        if (uids == null || uids.length == 0) {
            return;
        }

        new CachedUserLoadTask(uids, userListener).execute();
    }

    // 取缓存内用户信息的任务
    private static class CachedUserLoadTask extends AsyncTask<Integer, Void, Map<Long, User>> {

        long[] uids;
        UserListener listener;
        /**
         * Filled by loadUsers on the background thread and read by deliverUsers on the main
         * thread; AsyncTask runs onPostExecute only after doInBackground has returned.
         */
        List<Long> missingUids;

        CachedUserLoadTask(long[] uids, UserListener listener) {
            this.uids = uids;
            this.listener = listener;
            this.missingUids = new ArrayList();
        }

        @Override
        protected Map<Long, User> doInBackground(Integer... params) {
            return loadUsers(params);
        }

        protected Map<Long, User> loadUsers(Integer... params) {
            Map<Long, User> userMap = loadCachedUsers(uids);

            // 缓存内没有的，需要再向网络取一次
            for (int i = 0; i < uids.length; i++) {
                User u = userMap.get(uids[i]);
                if (u == null || TextUtils.isEmpty(u.getNickName())) {
                    missingUids.add(uids[i]);
                }
            }

            return userMap;
        }

        private Map<Long, User> loadCachedUsers(long[] uids) {
            Map<Long, User> data = new HashMap<Long, User>();

            if (uids != null && uids.length > 0) {
                List<User> userList = User.getUserInfoDetailCacheList(uids);
                if (userList != null && !userList.isEmpty()) {
                    for (User user : userList) {
                        // If the cache list holds the same uid twice, the later entry wins.
                        data.put(user.getUid(), user);
                    }
                }
            }

            return data;
        }

        @Override
        protected void onPostExecute(Map<Long, User> result) {
            deliverUsers(result);
        }

        /**
         * The cached map is delivered first, even when it is empty, so a listener may see a uid
         * twice: once cached with an empty nickname, then again as fetched.
         */
        protected void deliverUsers(Map<Long, User> users) {
            if (listener != null) {
                listener.getUser(users);

            }

            if (!missingUids.isEmpty()) {
                new UserFetchTask(missingUids, listener).execute();
            }
        }
    }

    // 取网络用户信息的任务
    private static class UserFetchTask extends AsyncTask<Integer, Void, Map<Long, User>> {

        List<Long> ids;
        UserListener listener;

        UserFetchTask(List<Long> ids, UserListener listener) {
            this.ids = ids;
            this.listener = listener;
        }

        @Override
        protected Map<Long, User> doInBackground(Integer... params) {
            return fetchUsers(params);
        }

        /**
         * Each uid is requested in turn on the background thread. A DaoException for one uid is
         * printed and that uid is left out, while the rest are still fetched.
         */
        protected Map<Long, User> fetchUsers(Integer... params) {
            Map<Long, User> userMap = null;

            if (ids != null) {
                userMap = new HashMap<Long, User>();
                for (int i = 0; i < ids.size(); i++) {
                    try {
                        long uId = ids.get(i);
                        User user = UCManager.getInstance().getUserById(uId, null);
                        userMap.put(uId, user);
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                }
            }
            return userMap;
        }

        @Override
        protected void onPostExecute(Map<Long, User> result) {
            deliverResult(result);
        }


        /**
         * Nothing is delivered when no lookup succeeded, so a fetch where every uid failed
         * produces no second callback.
         */
        protected void deliverResult(Map<Long, User> users) {
            super.onPostExecute(users);
            if (users != null && !users.isEmpty()) {
                if (listener != null) {
                    listener.getUser(users);
                }
            }
        }
    }

}
