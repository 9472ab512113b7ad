/*
 * Ends a SmartRefreshLayout's pull-down refresh when loadData's request finishes and hands
 * successful results to the subclass's __onComplete. The caller must set this object as loadData's
 * loading listener.
 */
package com.rendazo.meizanyouxuan.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhusx.core.interfaces.IHttpResult;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.OnHttpLoadingListener;

/** Pull-down repeats the request; a completed request ends the refresh and goes to __onComplete. */
public abstract class SimpleRefreshRequestListener<T> implements OnHttpLoadingListener<Api, IHttpResult<T>> {
    private final SmartRefreshLayout refreshLayout;

    public SimpleRefreshRequestListener(SmartRefreshLayout refreshLayout, LoadData<T> loadData) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(layout -> {
            // False means a request is still running and no callback will end this pull, so it is
            // ended here.
            if (!loadData._reLoadData(true)) layout.finishRefresh();
        });
    }

    @Override
    public void onLoadStart(Api api, HttpRequest request) {
    }

    @Override
    public void onLoadError(Api api, HttpRequest request, IHttpResult<T> result, boolean isAPIError, String error_message) {
        // Failures never reach the subclass; they only end the refresh as failed and toast the
        // message.
        refreshLayout.finishRefresh(false);
        if (!TextUtils.isEmpty(error_message)) Toast.makeText(refreshLayout.getContext(), error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadComplete(Api api, HttpRequest request, IHttpResult<T> result) {
        refreshLayout.finishRefresh();
        __onComplete(request, result);
    }

    protected abstract void __onComplete(HttpRequest request, IHttpResult<T> result);
}
