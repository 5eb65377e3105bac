/*
 * Tracks activities in a static list of weak references so groups of them can be closed together.
 * putFragmentActivity registers an activity once, pullFragmentActivity unregisters it, and
 * closeActivities or closeActivitiesBut finish the tracked activities and empty the list. Entries
 * whose activity has been collected are skipped but stay in the list until one of the close
 * methods clears it.
 */
package com.nd.sdp.ptzz.login.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StackManager {
    private static List<WeakReference<Activity>> fragmentActivityList = new ArrayList<>();

    public static void putFragmentActivity(Activity fragmentActivity) {
        if (null != fragmentActivity) {
            // Duplicates are checked by equals over live entries, so a second call with the same
            // activity adds nothing.
            boolean contains = false;
            try {
                Iterator<WeakReference<Activity>> it = fragmentActivityList.iterator();
                while (it.hasNext()) {
                    WeakReference<Activity> wrf = it.next();
                    if (null != wrf) {
                        Activity temp = wrf.get();
                        if (null != temp && temp.equals(fragmentActivity)) {
                            contains = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions during the scan are printed, and the activity is still added when no
                // match was seen.
                e.printStackTrace();
            }

            if (!contains) {
                WeakReference<Activity> wrf = new WeakReference<>(fragmentActivity);
                fragmentActivityList.add(wrf);
            }
        }
    }

    public static void closeActivities() {
        try {
            Iterator<WeakReference<Activity>> it = fragmentActivityList.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> wrf = it.next();
                if (null != wrf) {
                    Activity temp = wrf.get();
                    if (null != temp) {
                        // Finishes every live tracked activity, including ones already finishing.
                        temp.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so the list ends empty even if finishing one activity threw an
        // Exception.
        fragmentActivityList.clear();
    }

    public static void closeActivitiesBut(Activity fragmentActivity) {
        try {
            Iterator<WeakReference<Activity>> it = fragmentActivityList.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> wrf = it.next();
                if (null != wrf) {
                    Activity temp = wrf.get();
                    // A null argument closes everything, as closeActivities does; otherwise the
                    // given activity stays open.
                    if (null != temp && (null == fragmentActivity || !temp.equals(fragmentActivity))) {
                        temp.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spared activity is dropped from tracking too, so a later closeActivities will not
        // finish it unless it is put back.
        fragmentActivityList.clear();
    }

    public static void pullFragmentActivity(Activity fragmentActivity) {
        if (null != fragmentActivity) {
            try {
                Iterator<WeakReference<Activity>> it = fragmentActivityList.iterator();
                while (it.hasNext()) {
                    WeakReference<Activity> wrf = it.next();
                    if (null != wrf) {
                        Activity temp = wrf.get();
                        if (null != temp && temp.equals(fragmentActivity)) {
                            // Removes through the list rather than the iterator and then breaks at
                            // once; advancing the iterator after this change would throw
                            // ConcurrentModificationException.
                            fragmentActivityList.remove(wrf);
                            wrf.clear();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
