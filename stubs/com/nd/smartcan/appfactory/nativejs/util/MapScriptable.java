// Stand-in for the host framework's MapScriptable (the host cannot be had): the key-value map of event data.
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;

public class MapScriptable extends HashMap<String, Object> {
}
