// Stand-in for the store SDK's bean (the store SDK cannot be had): a self-pickup point.
package com.nd.android.storesdk.bean.selftakes;

import java.io.Serializable;

public class SelfTakesInfo implements Serializable {
    private String id;
    private boolean enabled;
    private String title;
    private String address;
    private String locateShot;
    private String contactPhone;
    private String contactName;

    public String getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getLocateShot() {
        return locateShot;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactName() {
        return contactName;
    }
}
