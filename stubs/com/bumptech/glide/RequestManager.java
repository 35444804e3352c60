/* Stand-in for Glide's RequestManager: starts a load of a URL or a drawable resource. */
package com.bumptech.glide;

public class RequestManager {
    RequestManager() {}

    public RequestBuilder load(String url) {
        return new RequestBuilder(url, null);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(null, resourceId);
    }
}
