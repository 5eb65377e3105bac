// Stand-in for the host framework's PageWrapper (the host cannot be had): the activity that shows a page.
package com.nd.smartcan.appfactory.vm;

public class PageWrapper {

    private final String className;

    public PageWrapper(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
