// Stand-in for the vendor's content service client (CS), which cannot be had: a user's avatar is served by the
// vendor-server stand-in (CsServer) at the URL given here.
package com.nd.smartcan.content;

public class CsManager {

    public static final String HOST = "cs.dev.example";

    /** The avatar URL of a user at the given size in pixels. */
    public static String getRealAvatar(long uid, String realm, int size) {
        return "http://" + HOST + "/v0.1/static/avatar/" + uid + "?size=" + size;
    }
}
