/*
 * Feeds a recycler adapter from loadData's paged results and ends the SmartRefreshLayout indicator
 * that each request began with. Results arrive only after the caller sets this object as
 * loadData's loading listener; the constructor does not do that.
 */
package com.rendazo.meizanyouxuan.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhusx.core.adapter._BaseRecyclerAdapter;
import com.zhusx.core.interfaces.IHttpResult;
import com.zhusx.core.interfaces.IPageData;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.OnHttpLoadingListener;

import java.util.List;

/**
 * Drives a paged list: pull-down reloads page 1, pull-up loads the next page. A result's page
 * replaces the adapter's rows on a refresh and is appended otherwise; loading more stays possible
 * while the page data reports a next page.
 */
public class SimpleListRequestListener<T> implements OnHttpLoadingListener<Api, IHttpResult<T>> {
    private final SmartRefreshLayout refreshLayout;
    private final LoadData<T> loadData;
    /**
     * Kept raw so that rows of any element type can be handed to it without a cast.
     */
    @SuppressWarnings("rawtypes")
    private final _BaseRecyclerAdapter adapter;

    public SimpleListRequestListener(SmartRefreshLayout refreshLayout, LoadData<T> loadData, _BaseRecyclerAdapter<?> adapter) {
        this.refreshLayout = refreshLayout;
        this.loadData = loadData;
        this.adapter = adapter;
        refreshLayout.setOnRefreshListener(layout -> {
            // A false return means a request is already running, so no callback will end this pull
            // and the spinner is stopped here.
            if (!loadData._reLoadData(true)) layout.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (!loadData._reLoadData(false)) layout.finishLoadMore();
        });
    }

    @Override
    public void onLoadStart(Api api, HttpRequest request) {
    }

    @Override
    public void onLoadError(Api api, HttpRequest request, IHttpResult<T> result, boolean isAPIError, String error_message) {
        // request.isRefresh() tells which indicator this failed request started, and false marks
        // it as ended in failure.
        if (request.isRefresh()) refreshLayout.finishRefresh(false);
        else refreshLayout.finishLoadMore(false);
        if (!TextUtils.isEmpty(error_message)) Toast.makeText(refreshLayout.getContext(), error_message, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadComplete(Api api, HttpRequest request, IHttpResult<T> result) {
        Object data = result.getData();
        // Rows come from page data or from a bare list; any other data gives null.
        List<?> list = data instanceof IPageData ? ((IPageData<?>) data).getListData() : data instanceof List ? (List<?>) data : null;
        if (request.isRefresh()) {
            adapter._setItemToUpdate(list);
            refreshLayout.finishRefresh();
        } else {
            adapter._addItemToUpdate(list);
            refreshLayout.finishLoadMore();
        }
        // Load more stays on only for page data that reports a next page. In BaseRetrofitLoadData,
        // once page 1 has loaded, _getNextPage() gives 2, so hasNextPage(2) decides.
        refreshLayout.setEnableLoadMore(data instanceof IPageData && ((IPageData<?>) data).hasNextPage(loadData._getNextPage()));
    }
}
