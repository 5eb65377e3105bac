// Stand-in for the vendor content service's file node (com.nd.smartcan.content), which cannot be had.
package com.nd.smartcan.content.model;

public class INode {
    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
