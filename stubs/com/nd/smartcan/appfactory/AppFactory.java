// Stand-in for the host framework's AppFactory (the host cannot be had). It reads the app's component config
// (assets/host/components.json: environment, and per component its id, class and properties), creates and starts
// every component, opens page URLs through them and routes registered events to them.
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppFactory {

    static final String TAG = "AppFactory";
    static final String CONFIG = "host/components.json";
    /** The vendor's login page, served here by the app's own login component. */
    static final String VENDOR_LOGIN = "cmp://com.nd.sdp.uc_component/login";
    static final String LOGIN_PAGE = "cmp://com.nd.social.socialgovernancelogin/loginpage";

    static final String LOCATION_SEARCH = "com.nd.social.lbs/SearchLocation";

    private static final AppFactory INSTANCE = new AppFactory();

    private Context applicationContext;
    private ProtocolConstant.ENV_TYPE environment = ProtocolConstant.ENV_TYPE.UNKNOWN;
    private final Map<String, ComponentBase> components = new LinkedHashMap<>();
    /** event name → {component id, method name} */
    private final Map<String, String[]> events = new HashMap<>();

    public static AppFactory instance() {
        return INSTANCE;
    }

    public void init(Application app) {
        applicationContext = app;
        components.clear();
        events.clear();
        try {
            JSONObject config = new JSONObject(readAsset(app, CONFIG));
            environment = ProtocolConstant.ENV_TYPE.valueOf(config.getString("environment"));
            JSONArray list = config.getJSONArray("components");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Map<String, String> properties = new HashMap<>();
                JSONObject props = item.optJSONObject("properties");
                if (props != null) {
                    for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        properties.put(key, props.getString(key));
                    }
                }
                ComponentBase component = (ComponentBase) Class.forName(item.getString("class")).newInstance();
                component.attach(app, item.getString("id"), environment, properties);
                components.put(item.getString("id"), component);
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad component config " + CONFIG, e);
        }
        for (ComponentBase component : components.values()) {
            component.onInit();
        }
        for (ComponentBase component : components.values()) {
            component.afterInit();
        }
        for (ComponentBase component : components.values()) {
            component.afterInitByAsyn();
        }
    }

    static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return environment;
    }

    public ComponentBase getComponent(String id) {
        return components.get(id);
    }

    /**
     * Opens a page: the component's wrapper activity when its getPage gives one, else its goPage.
     * An http(s) URL with no component opens in a browser; any other is logged and dropped.
     */
    public void goPage(Context context, String url) {
        if (url == null) {
            Log.w(TAG, "goPage: no url");
            return;
        }
        if (url.startsWith(VENDOR_LOGIN)) {
            url = LOGIN_PAGE;
        }
        // Parameters named _maf_… are the host's own: the component gets the page URL without them.
        PageUri uri = new PageUri(url.replaceAll("(?<=[?&])_maf_[^&#]*&?", "").replaceAll("[?&]$", ""));
        ComponentBase component = components.get(uri.getPluginId());
        if (component == null) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                Log.w(TAG, "goPage: no component for " + url);
            }
            return;
        }
        PageWrapper wrapper = component.getPage(context, uri);
        if (wrapper == null) {
            component.goPage(context, uri);
        } else {
            Intent intent = new Intent().setClassName(context, wrapper.getClassName());
            for (Map.Entry<String, String> param : uri.getParams().entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
            start(context, intent);
        }
    }

    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PageWrapper getPage(Context context, PageUri uri) {
        ComponentBase component = components.get(uri.getPluginId());
        return component == null ? null : component.getPage(context, uri);
    }

    /**
     * The location search page starts the location-picker stand-in for the listener's result; other pages go to
     * their component.
     */
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
        if (LOCATION_SEARCH.equals(uri.getPluginId() + "/" + uri.getPageName())) {
            Activity activity = listener.getActivityContext();
            Intent intent = new Intent(activity, LocationPickerActivity.class)
                    .putExtra(LocationPickerActivity.EXTRA_KEYWORD, uri.getParamHaveURLDecoder("keyword"));
            activity.startActivityForResult(intent, listener.getRequestCode());
            return;
        }
        ComponentBase component = components.get(uri.getPluginId());
        if (component == null) {
            Log.w(TAG, "goPageForResult: no page for " + uri.getPageUrl());
        } else {
            component.goPageForResult(uri, listener);
        }
    }

    /** Tells every component that a user signed in (true) or out. */
    public void loginStateChanged(boolean signedIn) {
        for (ComponentBase component : components.values()) {
            if (signedIn) {
                component.loginInEvent(new MapScriptable());
            } else {
                component.logOutEvent(new MapScriptable());
            }
        }
    }

    public void registerEvent(Context context, String event, String componentId, String method, boolean sync) {
        events.put(event, new String[]{componentId, method});
    }

    /** Calls the method registered for the event; null when none is. */
    public MapScriptable triggerEvent(Context context, String event, MapScriptable data) {
        String[] target = events.get(event);
        ComponentBase component = target == null ? null : components.get(target[0]);
        return component == null ? null : component.dispatchEvent(context, target[1], data);
    }
}
