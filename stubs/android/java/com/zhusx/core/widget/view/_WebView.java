// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A plain WebView for layouts, with a client that keeps web links inside the view. */
public class _WebView extends WebView {
    public _WebView(Context context) {
        super(context);
    }

    public _WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads http(s) links in the view and hands other schemes (tel:, mailto:, ...) to the system. */
    public static class _WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) return false;
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }
    }
}
