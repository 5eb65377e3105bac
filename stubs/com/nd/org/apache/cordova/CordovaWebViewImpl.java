// Stand-in for Cordova's web view, repackaged by the vendor (cannot be had: Cordova on Maven Central starts at v10,
// which needs AndroidX): holds its engine and destroys it.
package com.nd.org.apache.cordova;

import com.nd.org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaWebViewImpl {

    private final SystemWebViewEngine engine;

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    public SystemWebViewEngine getEngine() {
        return engine;
    }

    public void handleDestroy() {
        engine.destroy();
    }
}
