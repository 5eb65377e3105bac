// Stand-in for the exam SDK's QTI ref-path model (vendor code that cannot be had).
package com.nd.hy.android.ele.exam.data.model;

public class QtiRefPath {

    private final String refPath;

    public QtiRefPath(String refPath) {
        this.refPath = refPath;
    }

    public String getRefPath() {
        return refPath;
    }
}
