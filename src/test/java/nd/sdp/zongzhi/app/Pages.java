/*
 * Test helpers that open pages the way the host app does and then describe them as plain text.
 * open starts from a fresh host activity, asks the app factory to go to a URL and lets follow
 * create, one after another, every activity of this app that each page starts. idle and idleUntil
 * drive the main looper so posted work and server replies land, and screen with texts turns an
 * activity, its dialogs, its pending start and the latest toast into lines that tests search with
 * contains.
 */
package nd.sdp.zongzhi.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.HostActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Opens pages as the host does, under Robolectric, and reads what they show. */
public final class Pages {

    private Pages() {
    }

    /**
     * Each call builds a new HostActivity taken through create, start and resume, so every caller
     * gets its own host ready to start pages.
     */
    public static Activity host() {
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Opens the URL from the host's screen and follows the activities it starts; gives the last one. */
    public static Activity open(String url) {
        Activity host = host();
        AppFactory.instance().goPage(host, url);
        return follow(host);
    }

    /** Starts each activity of this app that the given one starts, in turn; gives the last one. */
    public static Activity follow(Activity from) {
        Activity current = from;
        while (true) {
            // Idling first lets starts that the page posted to the main looper reach the shadow
            // before it is read.
            idle();
            Intent next = shadowOf(current).peekNextStartedActivity();
            ComponentName target = next == null ? null : next.getComponent();
            // Stops on no start, on an intent with no explicit component, or on an activity from
            // another package, and gives back the page reached so far; such a start stays pending
            // for the caller to inspect.
            if (target == null || !target.getPackageName().equals(current.getPackageName())) {
                return current;
            }
            // The peeked intent is consumed only now, once it is known to be followed, so screen
            // no longer reports it as pending.
            shadowOf(current).getNextStartedActivity();
            try {
                Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
                // Building with the started intent passes its data and extras to the new page,
                // which becomes the one whose starts are followed next.
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        // The thirty-second limit is real time, as is the 10 ms sleep below, which gives other
        // threads a chance to finish between idles.
        long end = System.currentTimeMillis() + 30000;
        try {
            // The condition is checked before any idling, so one that already holds returns at
            // once.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // The latest toast goes into the message since the pages here report refusals
                    // and failures as toasts.
                    throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(10);
                idle();
            }
        } catch (Exception e) {
            // Exceptions from the condition or the sleep come out as IllegalStateException; the
            // timeout AssertionError is an Error, not an Exception, so it passes this catch
            // unchanged.
            throw new IllegalStateException(e);
        }
    }

    /** The activity, its title, the texts of its visible views, its dialogs and the last toast. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(activity.getClass().getName());
        // The finished mark tells a test that the page has called finish, which is how a closed
        // screen shows.
        out.append(activity.isFinishing() ? " (finished)" : "").append('\n');
        out.append("title: ").append(activity.getTitle()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        // ShadowDialog keeps every dialog shown so far, so those dismissed since are skipped by
        // the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("dialog:\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        // Peeked, not taken, so printing a screen leaves the start for follow or the test to
        // consume.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            out.append("started: ").append(started).append('\n');
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        // A view that is invisible or gone hides its whole subtree, since its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is checked before TextView because it is one; it prints its text in brackets,
        // or its hint in brackets when the text is empty.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.append("  [").append(edit.getText().length() > 0 ? edit.getText() : edit.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
