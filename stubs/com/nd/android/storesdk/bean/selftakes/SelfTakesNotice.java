// Stand-in for the store SDK's bean (the store SDK cannot be had): the self-pickup notice (HTML).
package com.nd.android.storesdk.bean.selftakes;

public class SelfTakesNotice {
    private String content;

    public String getContent() {
        return content;
    }
}
