// Stand-in for the vendor photo viewer's item (com.nd.android.sdp.common.photoviewpager), which cannot be had.
package com.nd.android.sdp.common.photoviewpager.pojo;

import java.io.Serializable;

public class Info implements Serializable {

    String url;

    public String getUrl() {
        return url;
    }
}
