// Stand-in for the host framework's ComponentBase (the host cannot be had): the base of every component the host
// loads. The host gives it its context, id, environment and properties, then calls onInit, afterInit and
// afterInitByAsyn; later goPage / getPage for its page URLs and receiveEvent for the events it registered.
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ComponentBase {

    private Context context;
    private String id;
    private ProtocolConstant.ENV_TYPE environment;
    private Map<String, String> properties;

    /** Called by the host before onInit. */
    public final void attach(Context context, String id, ProtocolConstant.ENV_TYPE environment, Map<String, String> properties) {
        this.context = context;
        this.id = id;
        this.environment = environment;
        this.properties = properties;
    }

    public abstract void onInit();

    public void afterInit() {
    }

    public void afterInitByAsyn() {
    }

    public abstract void onDestroy();

    public abstract void goPage(Context context, PageUri uri);

    public abstract PageWrapper getPage(Context context, PageUri uri);

    public abstract void goPageForResult(PageUri uri, ICallBackListener listener);

    public void loginInEvent(MapScriptable mapScriptable) {
    }

    public void logOutEvent(MapScriptable mapScriptable) {
    }

    /**
     * Calls the public method of that name that takes (Context, MapScriptable) or (MapScriptable);
     * null when there is none.
     */
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable data) {
        try {
            try {
                Method m = getClass().getMethod(methodName, Context.class, MapScriptable.class);
                return (MapScriptable) m.invoke(this, context, data);
            } catch (NoSuchMethodException e) {
                Method m = getClass().getMethod(methodName, MapScriptable.class);
                return (MapScriptable) m.invoke(this, data);
            }
        } catch (NoSuchMethodException e) {
            Log.w("ComponentBase", id + " has no method " + methodName);
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }

    /** Lets the host deliver an event to this component. */
    public final MapScriptable dispatchEvent(Context context, String methodName, MapScriptable data) {
        return receiveEvent(context, methodName, data);
    }

    public Context getContext() {
        return context;
    }

    public String getId() {
        return id;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return environment;
    }

    /** The component's property from the host config, or null. */
    public String getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }
}
