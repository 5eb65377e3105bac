// Stand-in for the vendor content service's stored-file data, which cannot be had: md5 and size.
package com.nd.smartcan.content.model;

public class INode {
    private String md5;
    private long size;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
