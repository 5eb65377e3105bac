// Stand-in for the host framework's ProtocolUtils (the host cannot be had).
package com.nd.smartcan.appfactory.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProtocolUtils {

    /** Encodes a value for a page URL's query as UTF-8. */
    public static String URLEncoder(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
