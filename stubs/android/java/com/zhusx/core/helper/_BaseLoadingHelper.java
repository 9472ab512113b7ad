// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhusx.core.interfaces.IHttpResult;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.OnHttpLoadingListener;

/**
 * Swaps a content view with a loading view while a request runs and with an error view when it
 * fails. The content view is put into a FrameLayout that takes its place in its parent.
 */
public abstract class _BaseLoadingHelper<Id, T> implements OnHttpLoadingListener<Id, IHttpResult<T>> {
    private final View resView;
    private FrameLayout frame;
    private View loadingView;
    private View errorView;
    private boolean hasContent;

    public _BaseLoadingHelper(View resView) {
        this.resView = resView;
    }

    public void _setLoadingView(View view) {
        loadingView = addToFrame(view);
    }

    public void _setErrorView(View view) {
        errorView = addToFrame(view);
    }

    private View addToFrame(View view) {
        if (frame == null) {
            frame = new FrameLayout(resView.getContext());
            ViewGroup.LayoutParams lp = resView.getLayoutParams();
            ViewGroup parent = (ViewGroup) resView.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(resView);
                parent.removeView(resView);
                parent.addView(frame, index, lp);
            }
            int w = lp == null || lp.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
            int h = lp == null || lp.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height;
            frame.addView(resView, new FrameLayout.LayoutParams(w, h));
        }
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view.setVisibility(View.GONE);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void show(View shown) {
        resView.setVisibility(shown == resView ? View.VISIBLE : View.GONE);
        if (loadingView != null) loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        if (errorView != null) errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadStart(Id id, HttpRequest request) {
        // content that is already shown stays while it reloads
        if (!hasContent && loadingView != null) show(loadingView);
    }

    @Override
    public void onLoadError(Id id, HttpRequest request, IHttpResult<T> result, boolean isAPIError, String error_message) {
        hasContent = false;
        if (errorView != null) show(errorView);
        __onError(errorView, request, result, isAPIError, error_message);
    }

    @Override
    public void onLoadComplete(Id id, HttpRequest request, IHttpResult<T> result) {
        hasContent = true;
        show(resView);
        __onComplete(request, result);
    }

    protected abstract void __onComplete(HttpRequest request, IHttpResult<T> result);

    protected void __onError(View errorView, HttpRequest request, IHttpResult<T> data, boolean isAPIError, String error_message) {
    }
}
