// Stand-in for the vendor's analytics service (cannot be had): records the events it is given, in order.
package com.nd.social.nnv.library.jscall;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnlysisTools {

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;
        public final int value;

        Event(String name, Map<String, String> params, int value) {
            this.name = name;
            this.params = params;
            this.value = value;
        }
    }

    private static final AnlysisTools INSTANCE = new AnlysisTools();

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static AnlysisTools getInstance(Context context) {
        return INSTANCE;
    }

    public void onEventValue(String name, Map<String, String> params, int value) {
        Log.d("AnlysisTools", name + " " + params + " " + value);
        events.add(new Event(name, new HashMap<>(params), value));
    }

    public List<Event> getEvents() {
        return events;
    }
}
