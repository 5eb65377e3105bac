// Stand-in for the vendor content service's upload options (com.nd.smartcan.content), which cannot be had.
package com.nd.smartcan.content.model;

public class ExtendUploadData {
    private String otherName;
    private int expireDays;

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public String getOtherName() {
        return otherName;
    }
}
