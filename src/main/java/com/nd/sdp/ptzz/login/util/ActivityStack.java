/*
 * Keeps a process-wide list of activities, oldest at the head and newest at the tail, held through
 * weak references so the list alone does not keep them alive. add appends each activity once,
 * remove drops one, getFirst and getLast search from either end by class, and finishAll finishes
 * everything and empties the list. All methods synchronize on the class, so list changes from
 * different threads do not interleave.
 */
package com.nd.sdp.ptzz.login.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class ActivityStack {

	private static LinkedList<WeakReference<Activity>> list = new LinkedList<>();

	public static synchronized void finishAll() {
		for (WeakReference<Activity> wrf : list) {
			if (null != wrf) {
				Activity activity = wrf.get();
				if (null != activity && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
		// Cleared after the loop, so entries for activities that were already finishing are
		// dropped too.
		list.clear();
	}

	public static synchronized void add(Activity activity) {
		if (null != activity) {
			boolean containsActivity = false;
			// Scanning newest-first prunes cleared or finishing entries until the activity is
			// found; entries older than a match are left unpruned.
			Iterator<WeakReference<Activity>> it = list.descendingIterator();
			while (it.hasNext()) {
				WeakReference<Activity> wrf = it.next();
				if (null != wrf) {
					Activity temp = wrf.get();
					if (null != temp && !temp.isFinishing()) {
						if (activity.equals(temp)) {
							containsActivity = true;
							break;
						}
					} else {
						it.remove();
					}
				} else {
					it.remove();
				}
			}

			// If the same activity is already finishing, its entry was pruned above, so it counts
			// as absent and is re-added.
			if (!containsActivity) {
				WeakReference<Activity> wrf = new WeakReference<>(activity);
				list.add(wrf);
			}
		}
	}

	public static synchronized void remove(Activity activity) {
		if (null != activity) {
			Iterator<WeakReference<Activity>> it = list.descendingIterator();
			while (it.hasNext()) {
				WeakReference<Activity> wrf = it.next();
				// Only the newest matching entry is removed; add keeps duplicates out, so one is
				// normally all there is.
				if (null != wrf && activity.equals(wrf.get())) {
					it.remove();
					wrf.clear();
					break;
				}
			}
		}
	}

	public static synchronized <T> T getFirst(Class<T> targetClass) {
		T target = null;
		if (null != targetClass) {
			for (Iterator<WeakReference<Activity>> it = list.iterator(); it.hasNext();) {
				WeakReference<Activity> wrf = it.next();
				if (null != wrf) {
					Activity activity = wrf.get();
					// isAssignableFrom matches subclasses too, so getFirst(Activity.class) returns
					// the oldest live activity of any type.
					if (null != activity && !activity.isFinishing() && targetClass.isAssignableFrom(activity.getClass())) {
						target = (T) activity;
						break;
					}
				}
			}
		}
		return target;
	}

	public static synchronized <T> T getLast(Class<T> targetClass) {
		T target = null;
		if (null != targetClass) {
			// Same match rules as getFirst, but scanning from the tail returns the most recently
			// added match.
			for (Iterator<WeakReference<Activity>> it = list.descendingIterator(); it.hasNext();) {
				WeakReference<Activity> wrf = it.next();
				if (null != wrf) {
					Activity activity = wrf.get();
					if (null != activity && !activity.isFinishing() && targetClass.isAssignableFrom(activity.getClass())) {
						target = (T) activity;
						break;
					}
				}
			}
		}
		return target;
	}

}
