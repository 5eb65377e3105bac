// Stand-in for the vendor REST client's failure, which cannot be had: a request that did not succeed.
package com.nd.smartcan.core.restful;

public class ResourceException extends Exception {
    public ResourceException(String message) {
        super(message);
    }
}
