// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.network;

/** One request: its parameters and whether it refreshes (page 1) or loads the next page. */
public class HttpRequest {
    private final boolean isRefresh;
    private final Object[] params;

    public HttpRequest(boolean isRefresh, Object[] params) {
        this.isRefresh = isRefresh;
        this.params = params;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public Object[] getParams() {
        return params;
    }
}
