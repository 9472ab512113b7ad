// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.network;

/** Callbacks of a request, delivered on the main thread. */
public interface OnHttpLoadingListener<Id, Result> {
    void onLoadStart(Id id, HttpRequest request);

    /** result is null for a network failure; isAPIError is true when the server answered with a failure. */
    void onLoadError(Id id, HttpRequest request, Result result, boolean isAPIError, String error_message);

    void onLoadComplete(Id id, HttpRequest request, Result result);
}
